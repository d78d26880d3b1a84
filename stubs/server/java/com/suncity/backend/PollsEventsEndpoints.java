package com.suncity.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Polls, events and construction updates of the backend stand-in.
 * Polls ("polls", "poll_options", "poll_votes"): the society's published polls with each option's
 * share of the votes and whether this user voted; voting once per poll; creating a poll (it waits
 * as "pending"); the admin's pending and approved lists; publish and deny.
 * Events ("events", "event_documents", "event_rsvps"): creating one with attachments (multipart);
 * upcoming and past lists for residents (published, in their audience) and admins (all); one event;
 * RSVP; publish and deny.
 * Construction updates ("construction_updates", "construction_documents"): the residents' list
 * (published), the admin's list (all), one update, create and edit (a new one is a "draft"),
 * publish and disable.
 * Admin actions need the role's "spree_society_admin" permission.
 */
public class PollsEventsEndpoints {

    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx", Locale.ENGLISH);
    private static final ZoneOffset ZONE = ZoneOffset.ofHoursMinutes(5, 30);

    public static void register(BackendServer server) {
        Store store = server.store;

        // ---- polls ----
        server.route("GET", "/polls\\.json", call -> pollList(store, call, "publish", false));
        server.route("GET", "/pending_polls\\.json", call -> pollList(store, call, "pending", true));
        server.route("GET", "/admin_polls\\.json", call -> pollList(store, call, "publish", true));

        server.route("POST", "/polls\\.json", call -> {
            JSONObject poll = call.body.optJSONObject("poll");
            if (poll == null) {
                return BackendServer.Reply.error(422, "poll is missing");
            }
            String societyId = poll.optString("society_id");
            JSONObject membership = store.membership(call.user, societyId);
            if (membership == null) {
                return BackendServer.Reply.error(422, "not a member of this society");
            }
            String subject = poll.optString("subject").trim();
            if (subject.isEmpty()) {
                return BackendServer.Reply.error(422, "Subject can't be blank");
            }
            JSONArray options = poll.optJSONArray("poll_options_attributes");
            List<String> names = new ArrayList<>();
            for (int i = 0; options != null && i < options.length(); i++) {
                String name = options.optJSONObject(i) == null ? "" : options.optJSONObject(i).optString("name").trim();
                if (!name.isEmpty()) names.add(name);
            }
            if (names.size() < 2) {
                return BackendServer.Reply.error(422, "A poll needs at least two options");
            }
            JSONObject record = store.insert("polls", new JSONObject()
                    .put("society_id", Integer.parseInt(societyId))
                    .put("subject", subject)
                    .put("start", time(poll.optString("start")))
                    .put("end", time(poll.optString("end")))
                    .put("user_id", call.user.optInt("id"))
                    .put("user_society_id", membership.optInt("id"))
                    .put("status", "pending")
                    .put("created_at", now()));
            for (String name : names) {
                store.insert("poll_options", new JSONObject().put("poll_id", record.optInt("id")).put("name", name));
            }
            return BackendServer.Reply.created(pollView(store, record, call.user));
        });

        server.route("POST", "/poll_votes\\.json", call -> {
            JSONObject poll = store.find("polls", BackendServer.parseInt(call.param("poll_id"), 0));
            JSONObject option = store.find("poll_options", BackendServer.parseInt(call.param("poll_option_id"), 0));
            if (poll == null || !"publish".equals(poll.optString("status"))
                    || store.membership(call.user, poll.optString("society_id")) == null) {
                return BackendServer.Reply.error(404, "poll not found");
            }
            if (option == null || option.optInt("poll_id") != poll.optInt("id")) {
                return BackendServer.Reply.error(422, "option does not belong to this poll");
            }
            for (JSONObject vote : store.where("poll_votes", "poll_id", poll.optInt("id"))) {
                if (vote.optInt("user_id") == call.user.optInt("id")) {
                    return BackendServer.Reply.error(422, "You have already voted in this poll");
                }
            }
            JSONObject vote = store.insert("poll_votes", new JSONObject()
                    .put("poll_id", poll.optInt("id"))
                    .put("poll_option_id", option.optInt("id"))
                    .put("user_id", call.user.optInt("id"))
                    .put("created_at", now()));
            JSONObject out = new JSONObject(vote.toString());
            out.put("poll", pollView(store, poll, call.user));
            return BackendServer.Reply.created(out);
        });

        server.route("GET", "/publish_polls\\.json", call -> reviewPoll(store, call, "publish"));
        server.route("GET", "/deny_polls\\.json", call -> reviewPoll(store, call, "denied"));

        // ---- events ----
        server.route("POST", "/events\\.json", call -> {
            String societyId = call.param("id_society");
            if (!isAdmin(store, call.user) || store.membership(call.user, societyId) == null) {
                return BackendServer.Reply.error(403, "You are not authorized to create events.");
            }
            String name = call.param("event_name");
            if (name == null || name.trim().isEmpty()) {
                return BackendServer.Reply.error(422, "Event name can't be blank");
            }
            JSONArray individuals = new JSONArray();
            for (Iterator<String> keys = call.body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.startsWith("swusersoc_android[]")) individuals.put(call.body.optString(key));
            }
            JSONArray listed = call.param("swusersoc") == null ? new JSONArray() : new JSONArray(call.param("swusersoc"));
            for (int i = 0; i < listed.length(); i++) individuals.put(listed.optString(i));
            JSONObject event = store.insert("events", new JSONObject()
                    .put("id_society", Integer.parseInt(societyId))
                    .put("event_name", name.trim())
                    .put("event_at", String.valueOf(call.param("event_at")))
                    .put("event_type", String.valueOf(call.param("event_type")))
                    .put("from_time", time(String.valueOf(call.param("from_time"))))
                    .put("to_time", time(String.valueOf(call.param("to_time"))))
                    .put("description", String.valueOf(call.param("description")))
                    .put("created_by", String.valueOf(call.param("created_by")))
                    .put("publish", BackendServer.parseInt(call.param("publish"), 0))
                    .put("rsvp_action", BackendServer.parseInt(call.param("rsvp_action"), 0))
                    .put("shared", BackendServer.parseInt(call.param("shared"), 0))
                    .put("group_id", BackendServer.parseInt(call.param("group_id"), 0))
                    .put("user_society_ids", individuals)
                    .put("user_society_id", BackendServer.parseInt(call.param("user_society_id"), 0))
                    .put("created_at", now()));
            List<BackendServer.Part> parts = call.files.get("attachments[]");
            for (int i = 0; parts != null && i < parts.size(); i++) {
                BackendServer.Part part = parts.get(i);
                String fileName = part.fileName.substring(part.fileName.lastIndexOf('/') + 1);
                JSONObject document = store.insert("event_documents", new JSONObject()
                        .put("event_id", event.optInt("id"))
                        .put("file_name", fileName)
                        .put("doctype", part.contentType)
                        .put("document_size", String.valueOf(part.data.length)));
                document.put("document", "/uploads/event_documents/" + document.optInt("id") + "/" + fileName);
            }
            return BackendServer.Reply.created(eventView(store, event, call.user));
        });

        server.route("GET", "/upcoming_events_new\\.json", call -> eventList(store, call, false, false));
        server.route("GET", "/past_events_new\\.json", call -> eventList(store, call, true, false));
        server.route("GET", "/new_admin_upcoming_events\\.json", call -> eventList(store, call, false, true));
        server.route("GET", "/new_admin_past_events\\.json", call -> eventList(store, call, true, true));

        server.route("GET", "/new_event/(\\d+)\\.json", call -> {
            JSONObject event = store.find("events", call.pathId(1));
            if (event == null || store.membership(call.user, event.optString("id_society")) == null
                    || (!isAdmin(store, call.user) && !visible(store, event, call.user))) {
                return BackendServer.Reply.error(404, "event not found");
            }
            return BackendServer.Reply.ok(eventView(store, event, call.user));
        });

        server.route("PUT", "/new_event/(\\d+)\\.json", call -> {
            JSONObject event = store.find("events", call.pathId(1));
            if (event == null || store.membership(call.user, event.optString("id_society")) == null) {
                return BackendServer.Reply.error(404, "event not found");
            }
            if (!isAdmin(store, call.user)) {
                return BackendServer.Reply.error(403, "You are not authorized to change events.");
            }
            JSONObject changes = call.body.optJSONObject("event");
            for (String key : new String[]{"event_name", "event_at", "from_time", "to_time", "description"}) {
                if (changes != null && changes.has(key)) event.put(key, key.endsWith("_time") ? time(changes.optString(key)) : changes.optString(key));
            }
            for (String key : new String[]{"publish", "rsvp_action"}) {
                if (changes != null && changes.has(key)) event.put(key, BackendServer.parseInt(changes.optString(key), 0));
            }
            return BackendServer.Reply.ok(eventView(store, event, call.user));
        });

        server.route("GET", "/deny_events\\.json", call -> {
            JSONObject event = store.find("events", BackendServer.parseInt(call.param("id"), 0));
            if (event == null || store.membership(call.user, event.optString("id_society")) == null) {
                return BackendServer.Reply.error(404, "event not found");
            }
            if (!isAdmin(store, call.user)) {
                return BackendServer.Reply.error(403, "You are not authorized to deny events.");
            }
            event.put("publish", 2);
            return BackendServer.Reply.ok(eventView(store, event, call.user));
        });

        server.route("POST", "/event_rsvps\\.json", call -> {
            JSONObject rsvp = call.body.optJSONObject("event_rsvp");
            JSONObject event = rsvp == null ? null : store.find("events", BackendServer.parseInt(rsvp.optString("event_id"), 0));
            if (event == null || store.membership(call.user, event.optString("id_society")) == null
                    || !visible(store, event, call.user)) {
                return BackendServer.Reply.error(404, "event not found");
            }
            if (event.optInt("rsvp_action") != 1) {
                return BackendServer.Reply.error(422, "This event does not take RSVPs");
            }
            String answer = rsvp.optString("rsvp");
            if (!answer.equals("yes") && !answer.equals("no")) {
                return BackendServer.Reply.error(422, "RSVP must be yes or no");
            }
            JSONObject membership = store.membership(call.user, event.optString("id_society"));
            for (JSONObject existing : store.where("event_rsvps", "event_id", event.optInt("id"))) {
                if (existing.optInt("user_society_id") == membership.optInt("id")) {
                    existing.put("rsvp", answer);
                    return BackendServer.Reply.ok(existing);
                }
            }
            return BackendServer.Reply.created(store.insert("event_rsvps", new JSONObject()
                    .put("event_id", event.optInt("id"))
                    .put("user_society_id", membership.optInt("id"))
                    .put("rsvp", answer)
                    .put("created_at", now())));
        });

        // ---- construction updates ----
        server.route("GET", "/api/construction_updates\\.json", call -> updateList(store, call, false));
        server.route("GET", "/api/admin_construction_updates\\.json", call -> updateList(store, call, true));

        server.route("GET", "/api/construction_updates/(\\d+)\\.json", call -> {
            JSONObject update = store.find("construction_updates", call.pathId(1));
            if (update == null || store.membership(call.user, update.optString("society_id")) == null
                    || (!isAdmin(store, call.user) && !"publish".equals(update.optString("status")))) {
                return BackendServer.Reply.error(404, "update not found");
            }
            return BackendServer.Reply.ok(updateView(store, update));
        });

        server.route("POST", "/api/construction_updates\\.json", call -> {
            JSONObject fields = call.body.optJSONObject("construction_update");
            String societyId = fields == null ? null : fields.optString("society_id");
            if (!isAdmin(store, call.user) || store.membership(call.user, societyId) == null) {
                return BackendServer.Reply.error(403, "You are not authorized to write updates.");
            }
            if (fields.optString("title").trim().isEmpty()) {
                return BackendServer.Reply.error(422, "Title can't be blank");
            }
            JSONObject update = store.insert("construction_updates", new JSONObject()
                    .put("society_id", Integer.parseInt(societyId))
                    .put("title", fields.optString("title").trim())
                    .put("description", fields.optString("description"))
                    .put("shared", 0)
                    .put("status", "draft")
                    .put("user_id", call.user.optInt("id"))
                    .put("created_at", now()));
            return BackendServer.Reply.created(updateView(store, update));
        });

        server.route("PUT", "/api/construction_updates/(\\d+)\\.json", call -> {
            JSONObject update = store.find("construction_updates", call.pathId(1));
            if (update == null || store.membership(call.user, update.optString("society_id")) == null) {
                return BackendServer.Reply.error(404, "update not found");
            }
            if (!isAdmin(store, call.user)) {
                return BackendServer.Reply.error(403, "You are not authorized to edit updates.");
            }
            JSONObject fields = call.body.optJSONObject("construction_update");
            if (fields == null || fields.optString("title").trim().isEmpty()) {
                return BackendServer.Reply.error(422, "Title can't be blank");
            }
            update.put("title", fields.optString("title").trim());
            update.put("description", fields.optString("description"));
            return BackendServer.Reply.ok(updateView(store, update));
        });

        server.route("PUT", "/api/construction_updates/(\\d+)/(publish|disable)", call -> {
            JSONObject update = store.find("construction_updates", call.pathId(1));
            if (update == null || store.membership(call.user, update.optString("society_id")) == null) {
                return BackendServer.Reply.error(404, "update not found");
            }
            if (!isAdmin(store, call.user)) {
                return BackendServer.Reply.error(403, "You are not authorized to change updates.");
            }
            update.put("status", call.match.group(2));
            return BackendServer.Reply.ok(updateView(store, update));
        });
    }

    // ---- polls ----

    private static BackendServer.Reply pollList(Store store, BackendServer.Call call, String status, boolean adminOnly) throws Exception {
        String societyId = call.param("society_id");
        if (store.membership(call.user, societyId) == null) {
            return BackendServer.Reply.error(422, "not a member of this society");
        }
        if (adminOnly && !isAdmin(store, call.user)) {
            return BackendServer.Reply.error(403, "You are not authorized to review polls.");
        }
        List<JSONObject> found = store.where("polls", p -> p.optString("society_id").equals(societyId)
                && status.equals(p.optString("status")));
        found.sort(Comparator.comparing((JSONObject p) -> p.optString("created_at")).reversed());
        JSONArray items = new JSONArray();
        for (JSONObject poll : found) {
            items.put(pollView(store, poll, call.user));
        }
        return BackendServer.Reply.ok(new JSONObject().put("all_polls", items));
    }

    private static BackendServer.Reply reviewPoll(Store store, BackendServer.Call call, String status) throws Exception {
        JSONObject poll = store.find("polls", BackendServer.parseInt(call.param("id"), 0));
        if (poll == null || store.membership(call.user, poll.optString("society_id")) == null) {
            return BackendServer.Reply.error(404, "poll not found");
        }
        if (!isAdmin(store, call.user)) {
            return BackendServer.Reply.error(403, "You are not authorized to review polls.");
        }
        poll.put("status", status);
        poll.put("reviewed_by", call.user.optInt("id"));
        return BackendServer.Reply.ok(pollView(store, poll, call.user));
    }

    /** The poll as the app reads it: author, flat, options with vote counts and shares, has_voted. */
    private static JSONObject pollView(Store store, JSONObject poll, JSONObject user) throws Exception {
        JSONObject out = new JSONObject(poll.toString());
        JSONObject author = store.find("users", poll.optInt("user_id"));
        out.put("alluser", author == null ? new JSONObject() : new JSONObject()
                .put("id", author.optInt("id"))
                .put("firstname", author.optString("firstname"))
                .put("lastname", author.optString("lastname")));
        JSONObject userSociety = store.find("user_societies", poll.optInt("user_society_id"));
        JSONObject flat = userSociety == null ? null : store.find("society_flats", userSociety.optInt("society_flat_id"));
        out.put("flat", flat == null ? JSONObject.NULL : flat.optString("block_no") + "-" + flat.optString("flat_no"));
        List<JSONObject> votes = store.where("poll_votes", "poll_id", poll.optInt("id"));
        JSONArray options = new JSONArray();
        for (JSONObject option : store.where("poll_options", "poll_id", poll.optInt("id"))) {
            int count = 0;
            boolean mine = false;
            for (JSONObject vote : votes) {
                if (vote.optInt("poll_option_id") == option.optInt("id")) {
                    count++;
                    mine |= vote.optInt("user_id") == user.optInt("id");
                }
            }
            options.put(new JSONObject(option.toString())
                    .put("votes", count)
                    .put("vote_share", String.valueOf(votes.isEmpty() ? 0 : Math.round(100.0 * count / votes.size())))
                    .put("has_voted", String.valueOf(mine)));
        }
        out.put("all_poll_options", options);
        out.put("total_votes", votes.size());
        return out;
    }

    // ---- events ----

    private static BackendServer.Reply eventList(Store store, BackendServer.Call call, boolean past, boolean admin) throws Exception {
        String societyId = call.param("id_society");
        if (store.membership(call.user, societyId) == null) {
            return BackendServer.Reply.error(422, "not a member of this society");
        }
        if (admin && !isAdmin(store, call.user)) {
            return BackendServer.Reply.error(403, "You are not authorized to manage events.");
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH));
        List<JSONObject> found = store.where("events", e -> e.optString("id_society").equals(societyId)
                && (e.optString("to_time").compareTo(now) < 0) == past
                && (admin || visible(store, e, call.user)));
        found.sort(Comparator.comparing((JSONObject e) -> e.optString("from_time")));
        JSONArray items = new JSONArray();
        for (JSONObject event : found) {
            items.put(eventView(store, event, call.user));
        }
        return BackendServer.Reply.ok(new JSONObject().put("events", items));
    }

    /** A resident sees a published event shared with everyone, with a group of theirs, or with them. */
    private static boolean visible(Store store, JSONObject event, JSONObject user) {
        if (event.optInt("publish") != 1) return false;
        if (event.optInt("shared") == 0) return true;
        JSONObject membership = store.membership(user, event.optString("id_society"));
        return membership != null && store.sharedWith(event, membership);
    }

    /** The event with its documents, the RSVP counts and this user's answer. */
    private static JSONObject eventView(Store store, JSONObject event, JSONObject user) throws Exception {
        JSONObject out = new JSONObject(event.toString());
        out.put("documents", Store.array(store.where("event_documents", "event_id", event.optInt("id"))));
        JSONObject membership = store.membership(user, event.optString("id_society"));
        int yes = 0;
        int no = 0;
        Object mine = JSONObject.NULL;
        for (JSONObject rsvp : store.where("event_rsvps", "event_id", event.optInt("id"))) {
            if ("yes".equals(rsvp.optString("rsvp"))) yes++; else no++;
            if (membership != null && rsvp.optInt("user_society_id") == membership.optInt("id")) mine = rsvp.optString("rsvp");
        }
        out.put("rsvp_yes", yes).put("rsvp_no", no).put("my_rsvp", mine);
        return out;
    }

    // ---- construction updates ----

    private static BackendServer.Reply updateList(Store store, BackendServer.Call call, boolean admin) throws Exception {
        String societyId = call.param("society_id");
        if (store.membership(call.user, societyId) == null) {
            return BackendServer.Reply.error(422, "not a member of this society");
        }
        if (admin && !isAdmin(store, call.user)) {
            return BackendServer.Reply.error(403, "You are not authorized to manage updates.");
        }
        List<JSONObject> found = store.where("construction_updates", u -> u.optString("society_id").equals(societyId)
                && (admin || "publish".equals(u.optString("status"))));
        found.sort(Comparator.comparing((JSONObject u) -> u.optString("created_at")).reversed());
        JSONArray items = new JSONArray();
        for (JSONObject update : found) {
            items.put(updateView(store, update));
        }
        return BackendServer.Reply.ok(new JSONObject().put("construction_updates", items));
    }

    private static JSONObject updateView(Store store, JSONObject update) throws Exception {
        return new JSONObject(update.toString()).put("construction_attachments",
                Store.array(store.where("construction_documents", "construction_update_id", update.optInt("id"))));
    }

    // ---- shared ----

    private static boolean isAdmin(Store store, JSONObject user) {
        JSONObject role = store.find("roles", user.optInt("role_id"));
        JSONObject permissions = role == null ? null : role.optJSONObject("permissions");
        JSONObject admin = permissions == null ? null : permissions.optJSONObject("spree_society_admin");
        return admin != null && admin.optBoolean("index");
    }

    private static String now() {
        return LocalDateTime.now().atOffset(ZoneOffset.UTC).format(OUT);
    }

    /**
     * A time as the app's pickers send it ("2030-11-01T18:00", the society's local time) in the
     * form the app's lists read ("2030-11-01T18:00:00.000+0530"); any other text as sent.
     */
    private static String time(String value) {
        try {
            return LocalDateTime.parse(value).atOffset(ZONE).format(OUT);
        } catch (Exception e) {
            return value;
        }
    }
}
