/*
 * Assembles the whole multipart body in memory each time getBody runs: text parts from getParams,
 * then the token part, then one part per file of getAttachmentParts, then the closing delimiter.
 * Subclasses supply getAttachmentParts and may override getParams. The reply is not parsed;
 * parseNetworkResponse hands back the NetworkResponse with its cache entry, and deliverResponse
 * passes it to the listener.
 */
package com.android.suncity.core.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * A multipart/form-data request: the text fields of getParams (plus the session token as field
 * "token", when given) and the files of getAttachmentParts, each list under its field name. The
 * reply reaches the listener as the raw NetworkResponse. The URL goes through
 * RequestManager.resolveUrl, so the backend setting reaches it.
 */
public abstract class MultipartNoticeRequest extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * Fixed per request from the clock in milliseconds; getBodyContentType and every part
     * delimiter must use this same string, or the server cannot split the parts.
     */
    private final String boundary = "suncity-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;
    private final String token;

    public MultipartNoticeRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener, String token) {
        // The backend setting is read here, once, when the request is built.
        super(method, RequestManager.resolveUrl(url), errorListener);
        this.listener = listener;
        this.token = token;
    }

    public MultipartNoticeRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        this(method, url, listener, errorListener, null);
    }

    /** The files to send, by field name (e.g. "attachments[]"). */
    protected abstract Map<String, ArrayList<AttachmentPart>> getAttachmentParts();

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    writeField(body, entry.getKey(), entry.getValue());
                }
            }
            // A token field the caller put in getParams wins, so "token" is never sent twice; with
            // no token given, none is added.
            if (token != null && (params == null || !params.containsKey("token"))) {
                writeField(body, "token", token);
            }
            Map<String, ArrayList<AttachmentPart>> files = getAttachmentParts();
            if (files != null) {
                for (Map.Entry<String, ArrayList<AttachmentPart>> entry : files.entrySet()) {
                    // Each file of a list becomes its own part under the same field name; two
                    // files under "attachments[]" make two parts, both named attachments[].
                    for (AttachmentPart part : entry.getValue()) {
                        writeFile(body, entry.getKey(), part);
                    }
                }
            }
            // The final delimiter carries two trailing hyphens to mark the end of the body.
            write(body, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a write failure is wrapped in one.
            throw new AuthFailureError("Could not write the multipart body", e);
        }
        return body.toByteArray();
    }

    private void writeField(ByteArrayOutputStream out, String name, String value) throws IOException {
        write(out, TWO_HYPHENS + boundary + LINE_END);
        write(out, "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
        // A null value is sent as an empty field rather than left out.
        write(out, (value == null ? "" : value) + LINE_END);
    }

    private void writeFile(ByteArrayOutputStream out, String name, AttachmentPart part) throws IOException {
        write(out, TWO_HYPHENS + boundary + LINE_END);
        write(out, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END);
        write(out, "Content-Type: " + part.getType() + LINE_END + LINE_END);
        // A part with null data is still sent, with its headers and no content.
        if (part.getData() != null) {
            out.write(part.getData());
        }
        write(out, LINE_END);
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // Headers, field names and text values are all encoded as UTF-8.
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
