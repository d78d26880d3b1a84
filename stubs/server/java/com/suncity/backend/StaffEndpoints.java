/*
 * Registers HTTP routes that answer domestic staff requests from the in-memory Store: each handler
 * reads path, query or body values from the call, looks up or changes records in the staff, work
 * type, working, in/out, rating and flat collections, and returns a JSON reply or an error status.
 * Shared helpers build the list summary with an average rating formatted to one decimal, the
 * fuller detail with working days, documents and each working's flat, and rating views carrying
 * the reviewer's name and block-flat label.
 */
package com.suncity.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Iterator;
import java.util.List;

/**
 * Domestic staff endpoints of the backend stand-in: staff types and work types, society staff
 * (create, show, search), staff workings (associate with a flat, de-associate), blacklisting,
 * the flat's staff, the in/out register and ratings.
 *
 * Collections: "staff_types", "staff_work_types", "society_staffs", "staff_workings",
 * "staff_inouts", "staff_ratings"; flats and the user's flat come from "society_flats" and
 * "user_societies".
 */
public class StaffEndpoints {

    public static void register(BackendServer server) {
        Store store = server.store;

        server.route("GET", "/society_staff_types\\.json", call ->
                BackendServer.Reply.list("staff_types", store.all("staff_types")));

        // Work types of the society for one kind of staff (q[related_to_eq]); the app reads each
        // one's name under "staff_type".
        server.route("GET", "/staffworktypelist\\.json", call -> {
            String society = call.param("society_id");
            String relatedTo = call.param("q[related_to_eq]");
            JSONArray types = new JSONArray();
            for (JSONObject type : store.all("staff_work_types")) {
                if (society != null && !type.optString("society_id").equals(society)) continue;
                if (relatedTo != null && !type.optString("related_to").equals(relatedTo)) continue;
                types.put(new JSONObject().put("id", type.optInt("id")).put("staff_type", type.optString("name"))
                        .put("related_to", type.optString("related_to")));
            }
            return BackendServer.Reply.ok(new JSONObject().put("staff_type", types));
        });

        server.route("POST", "/society_staffs(\\.json)?", call -> createStaff(store, call));

        // The detail, with every rating of the staff member and the caller's own one (or null),
        // which the app offers to update.
        server.route("GET", "/society_staffs/(\\d+)\\.json", call -> {
            JSONObject staff = store.find("society_staffs", call.pathId(1));
            if (staff == null) return BackendServer.Reply.error(404, "staff not found");
            JSONObject detail = staffDetail(store, staff);
            JSONArray ratings = new JSONArray();
            Object own = JSONObject.NULL;
            for (JSONObject rating : store.where("staff_ratings", "staff_id", staff.optInt("id"))) {
                ratings.put(ratingView(store, rating));
                if (rating.optInt("user_id") == call.user.optInt("id")) {
                    own = new JSONObject().put("review_id", rating.optInt("id"))
                            .put("ratings", rating.optInt("ratings")).put("reviews", rating.optString("comments"));
                }
            }
            return BackendServer.Reply.ok(detail.put("ratings", ratings).put("user_ratings", own));
        });

        server.route("GET", "/search_society_staff\\.json", call -> {
            String society = call.param("society_id");
            if (society == null || society.isEmpty()) return BackendServer.Reply.error(422, "society_id is required");
            JSONArray staffs = new JSONArray();
            for (JSONObject staff : store.where("society_staffs", "society_id", society)) {
                JSONObject entry = staffSummary(store, staff);
                entry.put("staff_workings", workingsOf(store, staff.optInt("id"), false));
                staffs.put(entry);
            }
            return BackendServer.Reply.ok(new JSONObject().put("society_staffs", staffs));
        });

        // The staff working on the signed-in user's flat.
        server.route("GET", "/staffworkingsonflat\\.json", call -> {
            int flatId = flatOf(store, call);
            JSONArray workings = new JSONArray();
            for (JSONObject working : store.where("staff_workings", "flat_id", flatId)) {
                JSONObject staff = store.find("society_staffs", working.optInt("staff_id"));
                if (staff == null) continue;
                workings.put(new JSONObject(working.toString()).put("staff", staffSummary(store, staff)));
            }
            return BackendServer.Reply.ok(new JSONObject().put("staff_workings", workings));
        });

        // Associate a staff member with a flat.
        server.route("POST", "/staff_workings\\.json", call -> {
            JSONObject staff = store.find("society_staffs", call.body.optInt("staff_id"));
            JSONObject flat = store.find("society_flats", call.body.optInt("flat_id"));
            if (staff == null) return BackendServer.Reply.error(422, "staff not found");
            if (flat == null) return BackendServer.Reply.error(422, "flat not found");
            for (JSONObject working : store.where("staff_workings", "staff_id", staff.optInt("id"))) {
                if (working.optInt("flat_id") == flat.optInt("id")) {
                    return BackendServer.Reply.error(422, "staff already works on this flat");
                }
            }
            JSONObject working = new JSONObject()
                    .put("staff_id", staff.optInt("id"))
                    .put("flat_id", flat.optInt("id"))
                    .put("active", call.body.optBoolean("active", true))
                    .put("created_by_id", call.user.optInt("id"))
                    .put("created_at", now());
            return BackendServer.Reply.ok(store.insert("staff_workings", working));
        });

        // De-associate: the app sends the working's id in the query of a GET.
        server.route("GET", "/staff_workings_destroy\\.json", call -> {
            int id;
            try {
                id = Integer.parseInt(call.param("id"));
            } catch (NumberFormatException | NullPointerException e) {
                return BackendServer.Reply.error(422, "id is required");
            }
            if (!store.delete("staff_workings", id)) return BackendServer.Reply.error(404, "staff working not found");
            return BackendServer.Reply.ok(new JSONObject().put("code", 200).put("message", "Staff deassociated"));
        });

        server.route("POST", "/blockstaff/(\\d+)\\.json", call -> {
            JSONObject staff = store.find("society_staffs", call.pathId(1));
            if (staff == null) return BackendServer.Reply.error(404, "staff not found");
            String reason = call.body.optString("block_reason").trim();
            if (reason.isEmpty()) return BackendServer.Reply.error(422, "block_reason is required");
            staff.put("is_blocked", true);
            staff.put("block_reason", reason);
            staff.put("blocked_by_id", call.user.optInt("id"));
            return BackendServer.Reply.ok(staffDetail(store, staff));
        });

        // In/out register of one staff member, oldest first.
        server.route("GET", "/staff_info\\.json", call -> {
            String id = call.param("id");
            if (id == null || id.isEmpty()) return BackendServer.Reply.error(422, "id is required");
            return BackendServer.Reply.ok(new JSONObject().put("staff_id", Integer.parseInt(id))
                    .put("staff_inouts", Store.array(store.where("staff_inouts", "staff_id", id))));
        });

        server.route("POST", "/society_staffs/(\\d+)/create_ratings\\.json", call -> {
            JSONObject staff = store.find("society_staffs", call.pathId(1));
            if (staff == null) return BackendServer.Reply.error(404, "staff not found");
            int stars = call.body.optInt("ratings");
            if (stars < 1 || stars > 5) return BackendServer.Reply.error(422, "ratings must be 1 to 5");
            JSONObject rating = new JSONObject()
                    .put("staff_id", staff.optInt("id"))
                    .put("user_id", call.user.optInt("id"))
                    .put("ratings", stars)
                    .put("comments", call.body.optString("comments"))
                    .put("created_at", now());
            store.insert("staff_ratings", rating);
            return BackendServer.Reply.ok(new JSONObject().put("rating", ratingView(store, rating)));
        });

        // Update addresses the rating by its own id; only its author may change it.
        server.route("PUT", "/society_staffs/(\\d+)/update_rating\\.json", call -> {
            JSONObject rating = store.find("staff_ratings", call.pathId(1));
            if (rating == null) return BackendServer.Reply.error(404, "rating not found");
            if (rating.optInt("user_id") != call.user.optInt("id")) return BackendServer.Reply.error(403, "not your rating");
            int stars = call.body.optInt("ratings");
            if (stars < 1 || stars > 5) return BackendServer.Reply.error(422, "ratings must be 1 to 5");
            rating.put("ratings", stars);
            rating.put("comments", call.body.optString("comments"));
            rating.put("updated_at", now());
            return BackendServer.Reply.ok(new JSONObject().put("rating", ratingView(store, rating)));
        });
    }

    /**
     * Multipart create: plain fields, helpdesk_operations_attributes[i][...] for the working days
     * and attachments[] files. First and last name, mobile, staff type, work type and society are
     * required.
     */
    private static BackendServer.Reply createStaff(Store store, BackendServer.Call call) throws Exception {
        JSONObject body = call.body;
        for (String key : new String[]{"first_name", "last_name", "mobile", "staff_type", "type_id", "society_id"}) {
            if (body.optString(key).trim().isEmpty()) {
                return BackendServer.Reply.error(422, key + " can't be blank");
            }
        }
        JSONObject workType = store.find("staff_work_types", body.optInt("type_id"));
        if (workType == null) return BackendServer.Reply.error(422, "unknown work type");

        JSONObject staff = new JSONObject()
                .put("society_id", body.optInt("society_id"))
                .put("first_name", body.optString("first_name").trim())
                .put("last_name", body.optString("last_name").trim())
                .put("mobile", body.optString("mobile").trim())
                .put("email", body.optString("email"))
                .put("staff_type", body.optString("staff_type"))
                .put("type_id", workType.optInt("id"))
                .put("work_type", workType.optString("name"))
                .put("valid_from", body.optString("valid_from"))
                .put("expiry", body.optString("expiry"))
                .put("expiry_type", body.optString("expiry_type"))
                .put("expiry_value", body.optString("expiry_value"))
                .put("active", body.optString("active").isEmpty() ? JSONObject.NULL : (Object) body.optInt("active"))
                .put("is_blocked", false)
                .put("created_by_id", call.user.optInt("id"))
                .put("created_at", now());
        String document = body.optString("document");
        staff.put("document", document.isEmpty() ? "" : "data:image/jpeg;base64," + document.replaceAll("\\s", ""));
        if (!body.optString("associate_flat_id").isEmpty()) {
            staff.put("associate_flat_id", body.optInt("associate_flat_id"));
        }

        JSONArray operations = new JSONArray();
        for (int i = 0; body.has("helpdesk_operations_attributes[" + i + "][dayofweek]"); i++) {
            JSONObject operation = new JSONObject();
            String prefix = "helpdesk_operations_attributes[" + i + "][";
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.startsWith(prefix)) {
                    operation.put(key.substring(prefix.length(), key.length() - 1), body.optString(key));
                }
            }
            operation.put("id", i + 1);
            operations.put(operation);
        }
        staff.put("helpdesk_operations", operations);

        JSONArray attachments = new JSONArray();
        List<BackendServer.Part> parts = call.files.get("attachments[]");
        if (parts != null) {
            for (BackendServer.Part part : parts) {
                attachments.put(new JSONObject().put("document", part.fileName)
                        .put("doctype", part.contentType).put("size", part.data.length));
            }
        }
        staff.put("documents", attachments);
        return BackendServer.Reply.ok(store.insert("society_staffs", staff));
    }

    /** The staff member as lists show it, with its average rating (null when unrated). */
    private static JSONObject staffSummary(Store store, JSONObject staff) throws Exception {
        JSONObject summary = new JSONObject();
        for (String key : new String[]{"id", "society_id", "first_name", "last_name", "mobile", "document",
                "staff_type", "work_type", "active", "is_blocked"}) {
            summary.put(key, staff.opt(key) == null ? JSONObject.NULL : staff.opt(key));
        }
        List<JSONObject> ratings = store.where("staff_ratings", "staff_id", staff.optInt("id"));
        if (ratings.isEmpty()) {
            summary.put("average_rating", JSONObject.NULL);
        } else {
            double sum = 0;
            for (JSONObject rating : ratings) sum += rating.optInt("ratings");
            summary.put("average_rating", String.format(java.util.Locale.US, "%.1f", sum / ratings.size()));
        }
        return summary;
    }

    /** Everything the detail screen reads, with each working's flat under "society_flat". */
    private static JSONObject staffDetail(Store store, JSONObject staff) throws Exception {
        JSONObject detail = staffSummary(store, staff);
        for (String key : new String[]{"valid_from", "expiry", "created_at", "block_reason", "email"}) {
            detail.put(key, staff.opt(key) == null ? JSONObject.NULL : staff.opt(key));
        }
        JSONArray operations = staff.optJSONArray("helpdesk_operations");
        detail.put("helpdesk_operations", operations == null ? new JSONArray() : operations);
        JSONArray documents = staff.optJSONArray("documents");
        detail.put("documents", documents == null ? new JSONArray() : documents);
        detail.put("staff_workings", workingsOf(store, staff.optInt("id"), true));
        return detail;
    }

    private static JSONArray workingsOf(Store store, int staffId, boolean withFlat) throws Exception {
        JSONArray workings = new JSONArray();
        for (JSONObject working : store.where("staff_workings", "staff_id", staffId)) {
            JSONObject copy = new JSONObject(working.toString());
            if (withFlat) {
                JSONObject flat = store.find("society_flats", working.optInt("flat_id"));
                copy.put("society_flat", flat == null ? JSONObject.NULL : new JSONObject()
                        .put("id", flat.optInt("id")).put("flat_no", flat.optString("flat_no"))
                        .put("block_no", flat.optString("block_no")));
            }
            workings.put(copy);
        }
        return workings;
    }

    private static JSONObject ratingView(Store store, JSONObject rating) throws Exception {
        JSONObject view = new JSONObject(rating.toString());
        JSONObject user = store.find("users", rating.optInt("user_id"));
        view.put("reviewer_full_name", user == null ? "" : (user.optString("firstname") + " " + user.optString("lastname")).trim());
        JSONObject userSociety = user == null ? null : store.userSocietyOf(user);
        JSONObject flat = userSociety == null ? null : store.find("society_flats", userSociety.optInt("society_flat_id"));
        view.put("flat_name", flat == null ? "" : flat.optString("block_no") + "-" + flat.optString("flat_no"));
        return view;
    }

    /** The signed-in user's flat (their first user society's flat), or 0. */
    private static int flatOf(Store store, BackendServer.Call call) {
        JSONObject userSociety = store.userSocietyOf(call.user);
        return userSociety == null ? 0 : userSociety.optInt("society_flat_id");
    }

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString();
    }
}
