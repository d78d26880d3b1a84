package com.suncity.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Visitor endpoints of the backend stand-in: expected visitors ("gatekeepers": created by a
 * resident, listed by society and flat, updated by the resident (approve, reject, accompany, edit)
 * or by the gate (entry and exit times), deleted), the customer visit each one belongs to
 * (cancel), their host flats (approve or reject per host), visit purposes, support staff
 * categories, favourite visitors and expected cabs (kept as gatekeepers of guest type "Cab").
 *
 * Collections: "gatekeepers", "customer_visits", "visitor_hosts", "soc_visit_purposes",
 * "support_staff_categories", "favourite_visitors"; flats and the user's flat come from
 * "society_flats" and "user_societies".
 */
public class VisitorEndpoints {

    private static final ZoneOffset ZONE = ZoneOffset.ofHoursMinutes(5, 30);
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx");

    public static void register(BackendServer server) {
        Store store = server.store;

        server.route("GET", "/purposes\\.json", call -> {
            JSONArray purposes = new JSONArray();
            for (JSONObject purpose : store.where("soc_visit_purposes", "society_id", call.param("society_id"))) {
                purposes.put(purpose.optString("name"));
            }
            return BackendServer.Reply.ok(new JSONObject().put("soc_visit_purposes", purposes));
        });

        server.route("GET", "/support_staff_category_listing\\.json", call -> {
            String society = call.param("society_id");
            List<JSONObject> categories = society == null ? store.all("support_staff_categories")
                    : store.where("support_staff_categories", "society_id", society);
            return BackendServer.Reply.list("support_staff_category", categories);
        });

        // The flat's expected visitors in the society, newest first; guest_type narrows them.
        server.route("GET", "/gatekeepers\\.json", call -> {
            JSONObject userSociety = store.userSocietyOf(call.user);
            if (userSociety == null) return BackendServer.Reply.error(422, "no flat for this user");
            String society = call.param("society_id");
            String guestType = call.param("guest_type");
            List<JSONObject> found = store.where("gatekeepers", g ->
                    g.optInt("society_flat_id") == userSociety.optInt("society_flat_id")
                            && (society == null || g.optString("id_society").equals(society))
                            && (guestType == null || g.optString("guest_type").equals(guestType)));
            List<JSONObject> list = new ArrayList<>(found);
            Collections.reverse(list);
            JSONArray gatekeepers = new JSONArray();
            for (JSONObject gatekeeper : list) gatekeepers.put(gatekeeperJson(store, gatekeeper));
            return BackendServer.Reply.ok(new JSONObject().put("gatekeepers", gatekeepers));
        });

        server.route("POST", "/gatekeepers\\.json", call -> {
            JSONObject fields = call.body.optJSONObject("gatekeeper");
            if (fields == null) return BackendServer.Reply.error(422, "gatekeeper is required");
            JSONObject userSociety = store.find("user_societies", fields.optInt("user_society_id"));
            if (userSociety == null) userSociety = store.userSocietyOf(call.user);
            if (userSociety == null) return BackendServer.Reply.error(422, "user society not found");
            if (fields.optString("guest_name").trim().isEmpty() || fields.optString("guest_number").trim().isEmpty()) {
                return BackendServer.Reply.error(422, "guest name and number are required");
            }
            return BackendServer.Reply.created(gatekeeperJson(store, create(store, call, userSociety, fields)));
        });

        server.route("GET", "/gatekeepers/(\\d+)\\.json", call -> {
            JSONObject gatekeeper = store.find("gatekeepers", call.pathId(1));
            if (gatekeeper == null) return BackendServer.Reply.error(404, "visitor not found");
            return BackendServer.Reply.ok(gatekeeperJson(store, gatekeeper));
        });

        // The resident answers (approve "1"/"2", accompany) or edits; the gate records the entry or
        // exit time.
        server.route("PUT", "/gatekeepers/(\\d+)\\.json", call -> {
            JSONObject gatekeeper = store.find("gatekeepers", call.pathId(1));
            if (gatekeeper == null) return BackendServer.Reply.error(404, "visitor not found");
            JSONObject fields = call.body.optJSONObject("gatekeeper");
            if (fields == null) return BackendServer.Reply.error(422, "gatekeeper is required");
            JSONObject changes = new JSONObject();
            for (String key : new String[]{"guest_name", "guest_number", "guest_vehicle_number", "notes", "accompany", "visit_purpose"}) {
                if (fields.has(key)) changes.put(key, fields.optString(key));
            }
            if (fields.has("guest_name") && fields.optString("guest_name").trim().isEmpty()) {
                return BackendServer.Reply.error(422, "guest name can't be blank");
            }
            if (fields.has("approve")) changes.put("approve", fields.optInt("approve"));
            if (fields.has("plus_person")) changes.put("plus_person", BackendServer.parseInt(fields.optString("plus_person"), 0));
            if (fields.has("expected_at")) {
                String expectedAt = time(fields.optString("expected_at"));
                if (expectedAt == null) return BackendServer.Reply.error(422, "expected_at is invalid");
                changes.put("expected_at", expectedAt);
            }
            if (fields.has("guest_entry_time")) {
                String entry = time(fields.optString("guest_entry_time"));
                if (entry == null) return BackendServer.Reply.error(422, "guest_entry_time is invalid");
                changes.put("guest_entry_time", entry).put("vstatus", "In");
            }
            if (fields.has("guest_exit_time")) {
                String exit = time(fields.optString("guest_exit_time"));
                if (exit == null) return BackendServer.Reply.error(422, "guest_exit_time is invalid");
                changes.put("guest_exit_time", exit).put("vstatus", "Out");
            }
            return BackendServer.Reply.ok(gatekeeperJson(store, store.update("gatekeepers", gatekeeper.optInt("id"), changes)));
        });

        server.route("DELETE", "/gatekeepers/(\\d+)\\.json", call -> {
            int id = call.pathId(1);
            if (!store.delete("gatekeepers", id)) return BackendServer.Reply.error(404, "visitor not found");
            for (JSONObject host : store.where("visitor_hosts", "gatekeeper_id", id)) store.delete("visitor_hosts", host.optInt("id"));
            return BackendServer.Reply.ok(new JSONObject().put("code", 200).put("message", "Visitor deleted"));
        });

        // Cancel (status "Cancelled") or otherwise update the customer visit of an expected visitor.
        server.route("PUT", "/update_customer_visit\\.json", call -> {
            JSONObject visit = store.find("customer_visits", BackendServer.parseInt(call.param("id"), 0));
            if (visit == null) return BackendServer.Reply.error(404, "customer visit not found");
            if (call.body.has("status")) {
                String status = call.body.optString("status");
                store.update("customer_visits", visit.optInt("id"), new JSONObject().put("status", status));
                store.update("gatekeepers", visit.optInt("gatekeeper_id"), new JSONObject().put("vstatus", status));
            }
            return BackendServer.Reply.ok(new JSONObject(visit.toString()));
        });

        // One host flat's answer to a visitor asking for several flats.
        server.route("PUT", "/update_visitor_host/(\\d+)\\.json", call -> {
            JSONObject gatekeeper = store.find("gatekeepers", call.pathId(1));
            if (gatekeeper == null) return BackendServer.Reply.error(404, "visitor not found");
            JSONObject fields = call.body.optJSONObject("gatekeeper");
            if (fields == null || !fields.has("approve")) return BackendServer.Reply.error(422, "approve is required");
            int approve = fields.optInt("approve");
            JSONObject host = store.find("visitor_hosts", BackendServer.parseInt(call.param("host_id"), 0));
            if (host != null && host.optInt("gatekeeper_id") == gatekeeper.optInt("id")) {
                store.update("visitor_hosts", host.optInt("id"), new JSONObject().put("approve", approve)
                        .put("status", approve == 1 ? "Approved" : "Rejected"));
            } else {
                store.update("gatekeepers", gatekeeper.optInt("id"), new JSONObject().put("approve", approve));
            }
            return BackendServer.Reply.ok(gatekeeperJson(store, gatekeeper));
        });

        server.route("GET", "/favourite_visitors\\.json", call -> {
            JSONArray favourites = new JSONArray();
            for (JSONObject favourite : store.where("favourite_visitors", "user_id", call.user.optInt("id"))) {
                favourites.put(new JSONObject(favourite.toString()).put("visitor_hosts", new JSONArray()));
            }
            return BackendServer.Reply.ok(new JSONObject().put("favourite_visitors", favourites));
        });

        server.route("POST", "/favourite_visitors\\.json", call -> {
            JSONObject fields = call.body.optJSONObject("favourite_visitor");
            if (fields == null) return BackendServer.Reply.error(422, "favourite_visitor is required");
            if (fields.optString("guest_name").trim().isEmpty()) return BackendServer.Reply.error(422, "guest name can't be blank");
            JSONObject favourite = new JSONObject();
            for (String key : new String[]{"guest_name", "guest_number", "guest_vehicle_number", "visit_purpose", "guest_type", "image"}) {
                favourite.put(key, fields.optString(key));
            }
            favourite.put("user_id", call.user.optInt("id")).put("created_at", now());
            store.insert("favourite_visitors", favourite);
            return BackendServer.Reply.created(new JSONObject().put("message", "Favourite visitor created")
                    .put("favourite_visitor", favourite));
        });

        // A cab the resident expects: kept as a gatekeeper of guest type "Cab", its row showing the
        // company and, as its category, the vehicle number.
        server.route("POST", "/vehicle_inouts/create_expected_vehicle\\.json", call -> {
            JSONObject fields = call.body.optJSONObject("vehicle_inout");
            if (fields == null) return BackendServer.Reply.error(422, "vehicle_inout is required");
            if (fields.optString("vehicle_number").trim().isEmpty()) return BackendServer.Reply.error(422, "vehicle number can't be blank");
            JSONObject userSociety = store.find("user_societies", fields.optInt("user_society_id"));
            if (userSociety == null) userSociety = store.userSocietyOf(call.user);
            if (userSociety == null) return BackendServer.Reply.error(422, "user society not found");
            JSONObject gatekeeper = new JSONObject().put("guest_name", fields.optString("company_name"))
                    .put("guest_vehicle_number", fields.optString("vehicle_number"))
                    .put("guest_type", fields.optString("vehicle_type", "Cab"))
                    .put("delivery_service_provider", fields.optString("company_name"))
                    .put("approve", "1");
            JSONObject cab = create(store, call, userSociety, gatekeeper).put("support_staff_category", fields.optString("vehicle_number"));
            return BackendServer.Reply.created(gatekeeperJson(store, cab));
        });
    }

    private static JSONObject create(Store store, BackendServer.Call call, JSONObject userSociety, JSONObject fields) throws Exception {
        JSONObject flat = store.find("society_flats", userSociety.optInt("society_flat_id"));
        String expectedAt = fields.has("expected_at") ? time(fields.optString("expected_at")) : null;
        JSONObject category = fields.has("support_staff_id")
                ? store.find("support_staff_categories", fields.optInt("support_staff_id")) : null;
        JSONObject gatekeeper = new JSONObject()
                .put("user_society_id", userSociety.optInt("id"))
                .put("society_flat_id", userSociety.optInt("society_flat_id"))
                .put("id_society", userSociety.optInt("society_id"))
                .put("flat", flat == null ? "" : flat.optString("block_no") + "-" + flat.optString("flat_no"))
                .put("guest_name", fields.optString("guest_name"))
                .put("guest_number", fields.optString("guest_number"))
                .put("guest_vehicle_number", fields.optString("guest_vehicle_number"))
                .put("visit_to", fields.optString("visit_to"))
                .put("visit_purpose", category != null ? category.optString("name") : fields.optString("visit_purpose"))
                .put("plus_person", BackendServer.parseInt(fields.optString("plus_person"), 0))
                .put("notes", fields.optString("notes"))
                .put("approve", BackendServer.parseInt(fields.optString("approve"), 0))
                .put("accompany", "0")
                .put("guest_type", fields.optString("guest_type", "Guest"))
                .put("delivery_service_provider", fields.optString("delivery_service_provider"))
                .put("expected_at", expectedAt == null ? now() : expectedAt)
                .put("created_by", (call.user.optString("firstname") + " " + call.user.optString("lastname")).trim())
                .put("created_by_id", String.valueOf(call.user.optInt("id")))
                .put("otp_string", String.format(Locale.ENGLISH, "%04d", (store.all("gatekeepers").size() * 7919 + 1234) % 10000))
                .put("vstatus", "Expected")
                .put("image", fields.optString("image").startsWith("http") ? fields.optString("image") : "")
                .put("created_at", now());
        if (category != null) {
            gatekeeper.put("support_staff_id", String.valueOf(category.optInt("id")))
                    .put("support_staff_category", category.optString("name"))
                    .put("support_staff_estimated_time", fields.optString("support_staff_estimated_time"));
        }
        JSONObject mimo = fields.optJSONObject("mimo");
        if (mimo != null) {
            gatekeeper.put("mimo", new JSONObject().put("mimo_type", mimo.optString("mimo_type"))
                    .put("item_number", BackendServer.parseInt(mimo.optString("item_number"), 0)).put("details", mimo.optString("details")));
        }
        store.insert("gatekeepers", gatekeeper);
        JSONObject visit = store.insert("customer_visits", new JSONObject()
                .put("gatekeeper_id", gatekeeper.optInt("id")).put("status", "Scheduled"));
        gatekeeper.put("customer_visit_id", visit.optInt("id"));
        return gatekeeper;
    }

    /** The visitor as the app reads it: unset times as null, its customer visit, hosts and move-in/out entry. */
    private static JSONObject gatekeeperJson(Store store, JSONObject gatekeeper) throws Exception {
        JSONObject json = new JSONObject(gatekeeper.toString());
        json.remove("mimo");
        json.remove("customer_visit_id");
        for (String key : new String[]{"guest_entry_time", "guest_exit_time"}) {
            if (!json.has(key)) json.put(key, JSONObject.NULL);
        }
        JSONObject visit = store.find("customer_visits", gatekeeper.optInt("customer_visit_id"));
        if (visit != null) json.put("customer_visit", new JSONObject(visit.toString()));
        JSONArray hosts = new JSONArray();
        for (JSONObject host : store.where("visitor_hosts", "gatekeeper_id", gatekeeper.optInt("id"))) {
            hosts.put(new JSONObject().put("id", String.valueOf(host.optInt("id")))
                    .put("approve", String.valueOf(host.optInt("approve"))).put("status", host.optString("status")));
        }
        json.put("visitor_hosts", hosts);
        JSONArray mimos = new JSONArray();
        JSONObject mimo = gatekeeper.optJSONObject("mimo");
        if (mimo != null) {
            mimos.put(new JSONObject(mimo.toString()).put("id", gatekeeper.optInt("id"))
                    .put("gatekeeper_id", gatekeeper.optInt("id")).put("documents", new JSONArray()));
        }
        json.put("gatekeeper_mimos", mimos);
        return json;
    }

    /**
     * A time as sent by the app's pickers ("2026-12-20T18:30"), already stored ("...:00.000+0530",
     * the form the app's parsers read) or as shown on the detail screen ("20 Dec 2026T06:30 PM"), in
     * the stored form; null when it is none of them.
     */
    private static String time(String value) {
        String[] patterns = {"yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy'T'hh:mm a"};
        try {
            return OffsetDateTime.parse(value, OUT).format(OUT);
        } catch (Exception ignored) {
            // not a full timestamp
        }
        for (String pattern : patterns) {
            try {
                return LocalDateTime.parse(value, DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)).atOffset(ZONE).format(OUT);
            } catch (Exception ignored) {
                // try the next form
            }
        }
        return null;
    }

    private static String now() {
        return OffsetDateTime.now(ZONE).format(OUT);
    }
}
