package com.suncity.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend: a small working replacement on the JDK's HTTP server, with its
 * state in memory (a {@link Store}) seeded from stubs/server/seed.json. It checks the token, stores what
 * is posted, and lists, filters, pages, updates and deletes what it holds. Each area of the app adds its
 * endpoints in an XxxEndpoints class, registered in {@link #AREAS}.
 */
public class BackendServer {

    /** Each area's endpoints: a class with a static register(BackendServer) method. */
    private static final String[] AREAS = {
            "com.suncity.backend.StaffEndpoints",
            "com.suncity.backend.NoticeEndpoints",
            "com.suncity.backend.SessionEndpoints",
            "com.suncity.backend.RestaurantEndpoints",
            "com.suncity.backend.FacilityEndpoints",
            "com.suncity.backend.HelpdeskEndpoints",
            "com.suncity.backend.ProfileEndpoints",
            "com.suncity.backend.TabsEndpoints",
            "com.suncity.backend.HomeEndpoints",
            "com.suncity.backend.PollsEventsEndpoints",
            "com.suncity.backend.ServicesEndpoints",
            "com.suncity.backend.DocsPushEndpoints",
            "com.suncity.backend.VisitorEndpoints",
    };

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean needsToken;
        final Handler handler;

        Route(String method, String path, boolean needsToken, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    public final Store store;
    /** Every call answered, oldest first: tests read what reached the server. */
    public final List<Call> calls = new ArrayList<>();

    private BackendServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Starts on 127.0.0.1 at the given port (0: any free port), seeded from the seed file. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(http, Store.load(seedFile()));
        for (String area : AREAS) {
            try {
                Class.forName(area).getMethod("register", BackendServer.class).invoke(null, backend);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + area, e);
            }
        }
        http.createContext("/", backend::serve);
        http.start();
        return backend;
    }

    static Path seedFile() {
        String configured = System.getProperty("suncity.seed");
        if (configured != null) {
            return Paths.get(configured);
        }
        Path path = Paths.get("stubs/server/seed.json").toAbsolutePath();
        return Files.exists(path) ? path : Paths.get(System.getProperty("user.dir"), "..", "stubs/server/seed.json");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An endpoint that needs a valid token (query parameter or JSON body key "token"). */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, pathRegex, true, handler));
    }

    /** An endpoint open without a token (sign in, sign up, OTP). */
    public void open(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, pathRegex, false, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = Call.read(exchange, store);
            synchronized (this) {
                calls.add(call);
                reply = dispatch(call);
            }
        } catch (Exception e) {
            reply = Reply.error(500, "server error: " + e);
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Reply dispatch(Call call) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(call.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(call.method)) {
                continue;
            }
            call.match = m;
            if (route.needsToken && call.user == null) {
                return Reply.error(401, "You need to sign in or sign up before continuing.");
            }
            return route.handler.handle(call);
        }
        return pathKnown ? Reply.error(405, "method not allowed") : Reply.error(404, "not found: " + call.path);
    }

    /** A number as sent (surrounding blanks allowed), or fallback when there is none or it is no number. */
    static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** One request as the endpoints see it. */
    public static final class Call {
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        /** The JSON body, or the multipart fields as a flat object; empty when there is none. */
        public JSONObject body = new JSONObject();
        /** Multipart files by field name. */
        public final Map<String, List<Part>> files = new LinkedHashMap<>();
        /** The signed-in user the token names, or null. */
        public JSONObject user;
        public String token;
        public Matcher match;

        /** A query parameter, else a body key (top level), else null. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            return body.has(name) ? body.optString(name) : null;
        }

        /** The n-th group of the matched path as an int. */
        public int pathId(int group) {
            return Integer.parseInt(match.group(group));
        }

        static Call read(HttpExchange exchange, Store store) throws Exception {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    call.query.put(key, value);
                }
            }
            byte[] data = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(data, type, call);
            } else if (data.length > 0) {
                String text = new String(data, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    try {
                        call.body = new JSONObject(text);
                    } catch (Exception ignored) {
                        // not JSON: no body
                    }
                } else if (!text.isEmpty()) {
                    for (String pair : text.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            call.body.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                }
            }
            call.token = call.query.get("token");
            if (call.token == null || call.token.isEmpty()) {
                call.token = call.body.optString("token", null);
            }
            if (call.token == null || call.token.isEmpty()) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                if (auth != null) {
                    call.token = auth.replaceFirst("^(Bearer|Token)\\s+", "");
                }
            }
            if (call.token != null && !call.token.isEmpty()) {
                call.user = store.first("users", "token", call.token);
            }
            return call;
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A file sent in a multipart body. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public static final class Reply {
        public final int status;
        public final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(JSONObject json) {
            return new Reply(200, json.toString());
        }

        public static Reply ok(JSONArray json) {
            return new Reply(200, json.toString());
        }

        /** {"key": [the records]}, the app's usual list reply. */
        public static Reply list(String key, List<JSONObject> records) {
            try {
                return ok(new JSONObject().put(key, Store.array(records)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public static Reply created(JSONObject json) {
            return new Reply(201, json.toString());
        }

        public static Reply error(int status, String message) {
            try {
                return new Reply(status, new JSONObject().put("message", message).put("error", message).toString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Reads multipart/form-data: text fields go into the body, files into files. */
    static final class Multipart {
        static void parse(byte[] data, String contentType, Call call) throws Exception {
            String boundary = contentType.replaceFirst(".*boundary=", "").replace("\"", "").trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            List<Integer> starts = new ArrayList<>();
            for (int i = 0; i <= data.length - delimiter.length; i++) {
                if (matchesAt(data, delimiter, i)) {
                    starts.add(i);
                    i += delimiter.length - 1;
                }
            }
            for (int k = 0; k + 1 < starts.size(); k++) {
                int from = starts.get(k) + delimiter.length + 2; // CRLF after the delimiter
                int to = starts.get(k + 1) - 2;                   // CRLF before the next one
                int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
                if (headerEnd < 0 || headerEnd > to) continue;
                String headers = new String(data, from, headerEnd - from, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(data, headerEnd + 4, Math.max(headerEnd + 4, to));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                Matcher type = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(headers);
                if (!name.find()) continue;
                if (file.find()) {
                    call.files.computeIfAbsent(name.group(1), n -> new ArrayList<>())
                            .add(new Part(file.group(1), type.find() ? type.group(1) : "application/octet-stream", content));
                } else {
                    call.body.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }

        private static boolean matchesAt(byte[] data, byte[] pattern, int at) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[at + j] != pattern[j]) return false;
            }
            return true;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            for (int i = from; i <= data.length - pattern.length; i++) {
                if (matchesAt(data, pattern, i)) return i;
            }
            return -1;
        }
    }

    /** Runs the backend alone until the process ends: java ... com.suncity.backend.BackendServer [port] */
    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend at " + backend.url());
        Thread.currentThread().join();
    }
}
