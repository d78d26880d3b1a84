package com.suncity.backend;

import com.suncity.backend.BackendServer.Call;
import com.suncity.backend.BackendServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Services (on-site service appointments, "OSR") and the builder's other projects: the resident's
 * bookings and the society's appointments, one appointment, its update (second visit, rating,
 * cancellation), the OTP sent to the resident and the staff check-in and check-out with it, the free
 * slots of a service on a day, the builder's projects with their documents, and likes with counts.
 *
 * Collections: "osr_categories", "osr_schedules" (slots of a category), "osr_appointments" (stored:
 * the OTP last sent is kept on the appointment under "otp" and never sent back), "estate_builders",
 * "builder_projects" (with their "documents"), "like_things" (user_id, thing, thing_id).
 */
public class ServicesEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(BackendServer server) {
        Store store = server.store;

        server.route("GET", "/crm/osr_bookings\\.json", call -> residentList(store, call));
        server.route("GET", "/crm/admin/osr_appointments\\.json", call -> societyList(store, call));
        server.route("GET", "/crm/osr_bookings/(\\d+)\\.json", call -> detail(store, call));
        server.route("PUT", "/crm/osr_bookings/(\\d+)\\.json", call -> update(store, call));
        server.route("GET", "/osr_send_otp\\.json", call -> sendOtp(store, call));
        server.route("PUT", "/osr_staff_check_in\\.json", call -> checkIn(store, call, true));
        server.route("PUT", "/osr_staff_check_out\\.json", call -> checkIn(store, call, false));
        server.route("GET", "/get_schedules\\.json", call -> freeSlots(store, call));
        server.route("GET", "/estate_builders/(\\d+)\\.json", call -> builderProjects(store, call));
        server.route("POST", "/like_things\\.json", call -> like(store, call));
    }

    // ---- appointments ----

    /** The signed-in user's own appointments, newest first. */
    private static Reply residentList(Store store, Call call) throws Exception {
        int userId = call.user.optInt("id");
        return list(store, store.where("osr_appointments", "user_id", userId));
    }

    /** Every appointment of the user's society (or of ?society_id=), newest first. */
    private static Reply societyList(Store store, Call call) throws Exception {
        String societyId = call.query.get("society_id");
        if (societyId == null || societyId.isEmpty()) {
            societyId = store.societyIdOf(call.user);
        }
        return list(store, store.where("osr_appointments", "society_id", societyId));
    }

    private static Reply list(Store store, List<JSONObject> found) throws Exception {
        List<JSONObject> sorted = new ArrayList<>(found);
        Collections.reverse(sorted);
        JSONArray out = new JSONArray();
        for (JSONObject appointment : sorted) {
            out.put(render(store, appointment));
        }
        return Reply.ok(new JSONObject().put("osr_appointments", out));
    }

    private static Reply detail(Store store, Call call) throws Exception {
        JSONObject appointment = store.find("osr_appointments", call.pathId(1));
        if (appointment == null) {
            return Reply.error(404, "Appointment not found");
        }
        return Reply.ok(render(store, appointment));
    }

    /**
     * {"osr_appointment":{..}}: stores the keys sent (second visit, rating, cancellation). A second
     * visit must take a free slot of the service on that day; a cancellation sets the status.
     */
    private static Reply update(Store store, Call call) throws Exception {
        int id = call.pathId(1);
        JSONObject appointment = store.find("osr_appointments", id);
        if (appointment == null) {
            return Reply.error(404, "Appointment not found");
        }
        JSONObject changes = call.body.optJSONObject("osr_appointment");
        if (changes == null) {
            return Reply.error(422, "osr_appointment is missing");
        }
        if (changes.has("second_visit_schedule_id")) {
            String date = changes.optString("second_visit_date", "");
            int slotId = changes.optInt("second_visit_schedule_id");
            JSONObject slot = store.find("osr_schedules", slotId);
            if (slot == null || slot.optInt("osr_category_id") != appointment.optInt("osr_category_id")) {
                return Reply.error(422, "Slot not found");
            }
            if (isTaken(store, slotId, date, id)) {
                return Reply.error(422, "The slot is already booked");
            }
        }
        if (changes.has("rating")) {
            int rating = changes.optInt("rating", -1);
            if (rating < 0 || rating > 5) {
                return Reply.error(422, "Rating must be from 1 to 5");
            }
        }
        JSONObject stored = new JSONObject();
        for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("otp") && !key.equals("staff_check_in") && !key.equals("staff_check_out")) {
                stored.put(key, changes.get(key));
            }
        }
        if (changes.has("cancelled_by")) {
            stored.put("current_status", "Cancelled");
        }
        stored.put("updated_at", now());
        store.update("osr_appointments", id, stored);
        return Reply.ok(render(store, appointment));
    }

    /** ?id=: a new 4-digit OTP for the visit, "sent" to the resident (kept on the appointment). */
    private static Reply sendOtp(Store store, Call call) throws Exception {
        JSONObject appointment = store.find("osr_appointments", BackendServer.parseInt(call.param("id"), 0));
        if (appointment == null) {
            return Reply.error(404, "Appointment not found");
        }
        String otp = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        store.update("osr_appointments", appointment.optInt("id"), new JSONObject().put("otp", otp));
        JSONObject user = store.find("users", appointment.optInt("user_id"));
        String mobile = user == null ? "" : user.optString("mobile");
        return Reply.ok(new JSONObject().put("id", appointment.optInt("id")).put("otp_sent_to", mobile));
    }

    /**
     * ?id=&otp=: the staff's check-in (or check-out) with the OTP the resident holds. A refusal
     * answers {"code":..,"message":..} as the app reads it; success answers the appointment.
     */
    private static Reply checkIn(Store store, Call call, boolean in) throws Exception {
        JSONObject appointment = store.find("osr_appointments", BackendServer.parseInt(call.param("id"), 0));
        if (appointment == null) {
            return Reply.error(404, "Appointment not found");
        }
        String otp = call.param("otp");
        String sent = appointment.optString("otp", "");
        if ("Cancelled".equals(appointment.optString("current_status"))) {
            return refusal(422, "The appointment is cancelled");
        }
        if (sent.isEmpty() || otp == null || !sent.equals(otp.trim())) {
            return refusal(401, "Invalid OTP");
        }
        boolean checkedIn = !appointment.optString("staff_check_in", "").isEmpty();
        boolean checkedOut = !appointment.optString("staff_check_out", "").isEmpty();
        JSONObject changes = new JSONObject().put("otp", "").put("updated_at", now());
        if (in) {
            if (checkedIn) {
                return refusal(422, "Staff already checked in");
            }
            changes.put("staff_check_in", now()).put("current_status", "Checked In");
        } else {
            if (!checkedIn || checkedOut) {
                return refusal(422, checkedOut ? "Staff already checked out" : "Staff has not checked in");
            }
            changes.put("staff_check_out", now()).put("current_status", "Completed");
        }
        store.update("osr_appointments", appointment.optInt("id"), changes);
        return Reply.ok(render(store, appointment));
    }

    private static Reply refusal(int code, String message) throws Exception {
        return Reply.ok(new JSONObject().put("code", code).put("message", message));
    }

    /** ?q[osr_category_id]=&q[on_date]=: the category's slots not yet booked on that day. */
    private static Reply freeSlots(Store store, Call call) throws Exception {
        String categoryId = call.query.get("q[osr_category_id]");
        String date = call.query.get("q[on_date]");
        JSONArray out = new JSONArray();
        if (date != null && !date.isEmpty()) {
            for (JSONObject slot : store.where("osr_schedules", "osr_category_id", categoryId)) {
                if (!isTaken(store, slot.optInt("id"), date, 0)) {
                    out.put(new JSONObject().put("id", slot.optInt("id")).put("ampm", slot.optString("ampm")));
                }
            }
        }
        return Reply.ok(new JSONObject().put("osr_schedules", out));
    }

    /** Whether another live appointment holds the slot on that day, as its visit or second visit. */
    private static boolean isTaken(Store store, int slotId, String date, int exceptId) {
        return !store.where("osr_appointments", a -> a.optInt("id") != exceptId
                && !"Cancelled".equals(a.optString("current_status"))
                && ((a.optInt("osr_schedule_id") == slotId && date.equals(a.optString("on_date")))
                || (a.optInt("second_visit_schedule_id") == slotId && date.equals(a.optString("second_visit_date"))))).isEmpty();
    }

    /** The appointment as the app reads it: names of the service, slots and resident; no OTP. */
    private static JSONObject render(Store store, JSONObject appointment) throws Exception {
        JSONObject out = new JSONObject(appointment.toString());
        out.remove("otp");
        JSONObject category = store.find("osr_categories", appointment.optInt("osr_category_id"));
        out.put("category_name", category == null ? "" : category.optString("name"));
        out.put("schedule", slotTime(store, appointment.optInt("osr_schedule_id")));
        out.put("second_visit_schedule", slotTime(store, appointment.optInt("second_visit_schedule_id")));
        JSONObject user = store.find("users", appointment.optInt("user_id"));
        out.put("user_name", user == null ? "" : (user.optString("firstname") + " " + user.optString("lastname")).trim());
        JSONObject userSociety = store.find("user_societies", appointment.optInt("user_society_id"));
        JSONObject flat = userSociety == null ? null : store.find("society_flats", userSociety.optInt("society_flat_id"));
        out.put("flat", flat == null ? "" : flat.optString("block_no") + "-" + flat.optString("flat_no"));
        return out;
    }

    private static String slotTime(Store store, int slotId) {
        JSONObject slot = store.find("osr_schedules", slotId);
        return slot == null ? "" : slot.optString("ampm");
    }

    // ---- other projects ----

    /** The builder's projects with their documents, each with its like count and the user's like. */
    private static Reply builderProjects(Store store, Call call) throws Exception {
        int userId = call.user.optInt("id");
        JSONArray out = new JSONArray();
        for (JSONObject project : store.where("builder_projects", "estate_builder_id", call.pathId(1))) {
            JSONObject p = new JSONObject(project.toString());
            if (!p.has("documents")) {
                p.put("documents", new JSONArray());
            }
            List<JSONObject> likes = likes(store, "BuilderProject", project.optInt("id"));
            p.put("total_likes", likes.size());
            p.put("is_liked", likedBy(likes, userId) ? 1 : 0);
            out.put(p);
        }
        return Reply.ok(new JSONObject().put("builder_projects", out));
    }

    /** {"like_thing":{thing,thing_id}}: likes the thing, or takes the user's like back. */
    private static Reply like(Store store, Call call) throws Exception {
        JSONObject likeThing = call.body.optJSONObject("like_thing");
        if (likeThing == null) {
            return Reply.error(422, "like_thing is missing");
        }
        String thing = likeThing.optString("thing", "");
        int thingId = BackendServer.parseInt(likeThing.optString("thing_id"), 0);
        if (!thing.equals("BuilderProject") || store.find("builder_projects", thingId) == null) {
            return Reply.error(404, "Nothing to like");
        }
        int userId = call.user.optInt("id");
        List<JSONObject> likes = likes(store, thing, thingId);
        JSONObject mine = null;
        for (JSONObject like : likes) {
            if (like.optInt("user_id") == userId) {
                mine = like;
            }
        }
        if (mine != null) {
            store.delete("like_things", mine.optInt("id"));
        } else {
            store.insert("like_things", new JSONObject().put("user_id", userId).put("thing", thing)
                    .put("thing_id", thingId).put("created_at", now()));
        }
        List<JSONObject> now = likes(store, thing, thingId);
        return Reply.ok(new JSONObject().put("thing", thing).put("thing_id", thingId)
                .put("is_liked", likedBy(now, userId) ? 1 : 0).put("total_likes", now.size()));
    }

    private static List<JSONObject> likes(Store store, String thing, int thingId) {
        return store.where("like_things", l -> thing.equals(l.optString("thing")) && l.optInt("thing_id") == thingId);
    }

    private static boolean likedBy(List<JSONObject> likes, int userId) {
        for (JSONObject like : likes) {
            if (like.optInt("user_id") == userId) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date());
    }
}
