package com.suncity.backend;

import com.suncity.backend.BackendServer.Call;
import com.suncity.backend.BackendServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.OffsetDateTime;
import java.util.List;

/**
 * Documents, referrals, video-call status and member approval:
 * - the society's common files and a flat's files as a folder tree ("document_folders", "documents"),
 * - referred contacts ("referrals"),
 * - the status of a video call ("video_calls"),
 * - a society's rejected members, and the approval or rejection of a member (its user_societies
 *   record's "status" and "approve"), which only an admin of that society may do.
 */
public class DocsPushEndpoints {

    public static void register(BackendServer server) {
        Store store = server.store;

        server.route("GET", "/+common_attachments\\.json", call -> commonDocuments(store, call));
        server.route("GET", "/+flat_attachments\\.json", call -> flatDocuments(store, call));
        server.route("POST", "/+referrals\\.json", call -> refer(store, call));
        server.route("GET", "/+videocalls/([^/]+)\\.json", call -> videoCall(store, call));
        server.route("GET", "/+rejected_user_societies\\.json", call -> rejectedMembers(store, call));
        server.route("PUT", "/+user_societies/(\\d+)(\\.json)?", call -> changeMemberState(store, call));
    }

    // ---- documents ----

    private static Reply commonDocuments(Store store, Call call) throws Exception {
        String societyId = call.param("society_id");
        if (!memberOf(store, call.user, societyId)) {
            return Reply.error(403, "You are not a member of this society");
        }
        return Reply.ok(tree(store, 0, r -> String.valueOf(r.opt("society_id")).equals(societyId) && r.isNull("society_flat_id")));
    }

    private static Reply flatDocuments(Store store, Call call) throws Exception {
        String flatId = call.param("society_flat_id");
        int userId = call.user.optInt("id");
        boolean holdsFlat = !store.where("user_societies", us -> us.optInt("user_id") == userId
                && String.valueOf(us.optInt("society_flat_id")).equals(flatId)).isEmpty();
        if (!holdsFlat) {
            return Reply.error(403, "This flat is not yours");
        }
        return Reply.ok(tree(store, 0, r -> !r.isNull("society_flat_id") && String.valueOf(r.opt("society_flat_id")).equals(flatId)));
    }

    /** The folders and files under one folder (0: the top), each folder with its own contents. */
    private static JSONObject tree(Store store, int parentId, java.util.function.Predicate<JSONObject> owned) throws Exception {
        JSONArray folders = new JSONArray();
        for (JSONObject folder : store.where("document_folders", f -> owned.test(f) && f.optInt("parent_id") == parentId)) {
            JSONObject contents = tree(store, folder.optInt("id"), owned);
            folders.put(new JSONObject()
                    .put("id", folder.optInt("id"))
                    .put("name", folder.optString("name"))
                    .put("folders", contents.getJSONArray("folders"))
                    .put("flat_documents", contents.getJSONArray("flat_documents")));
        }
        JSONArray files = new JSONArray();
        for (JSONObject document : store.where("documents", d -> owned.test(d) && d.optInt("folder_id") == parentId)) {
            files.put(new JSONObject()
                    .put("id", document.optInt("id"))
                    .put("name", document.optString("name"))
                    .put("url", document.optString("url"))
                    .put("content_type", document.optString("content_type")));
        }
        return new JSONObject().put("folders", folders).put("flat_documents", files);
    }

    // ---- referrals ----

    private static Reply refer(Store store, Call call) throws Exception {
        JSONArray referrals = call.body.optJSONArray("referrals");
        if (referrals == null || referrals.length() == 0) {
            return Reply.error(422, "Select at least one contact");
        }
        for (int i = 0; i < referrals.length(); i++) {
            JSONObject referral = referrals.optJSONObject(i);
            if (referral == null || referral.optString("ref_phone", "").isEmpty()) {
                return Reply.error(422, "Every referral needs a phone number");
            }
        }
        for (int i = 0; i < referrals.length(); i++) {
            JSONObject referral = referrals.getJSONObject(i);
            store.insert("referrals", new JSONObject()
                    .put("user_id", call.user.optInt("id"))
                    .put("ref_name", referral.optString("ref_name"))
                    .put("ref_phone", referral.optString("ref_phone"))
                    .put("created_at", OffsetDateTime.now().toString()));
        }
        int count = referrals.length();
        return Reply.created(new JSONObject().put("message",
                "Thank you for referring " + count + (count == 1 ? " contact." : " contacts.")));
    }

    // ---- video call ----

    private static Reply videoCall(Store store, Call call) throws Exception {
        JSONObject videoCall = store.first("video_calls", "conv_id", call.match.group(1));
        int userId = call.user.optInt("id");
        if (videoCall == null || (videoCall.optInt("caller_id") != userId && videoCall.optInt("recipient_id") != userId)) {
            return Reply.error(404, "No such call");
        }
        return Reply.ok(new JSONObject(videoCall.toString()));
    }

    // ---- members ----

    private static Reply rejectedMembers(Store store, Call call) throws Exception {
        String societyId = call.param("society_id");
        if (!memberOf(store, call.user, societyId)) {
            return Reply.error(403, "You are not a member of this society");
        }
        JSONArray out = new JSONArray();
        for (JSONObject us : store.where("user_societies", u -> String.valueOf(u.optInt("society_id")).equals(societyId)
                && "rejected".equals(u.optString("status")))) {
            out.put(member(store, us));
        }
        return Reply.ok(new JSONObject().put("user_societies", out));
    }

    private static Reply changeMemberState(Store store, Call call) throws Exception {
        JSONObject us = store.find("user_societies", call.pathId(1));
        if (us == null) {
            return Reply.error(404, "No such member");
        }
        if (!adminOf(store, call.user, us.optInt("society_id"))) {
            return Reply.error(403, "Only the society's admin can do this");
        }
        JSONObject form = call.body.optJSONObject("user_society");
        String status = form == null ? "" : form.optString("status", "");
        if (!status.equals("approved") && !status.equals("rejected")) {
            return Reply.error(422, "Status must be approved or rejected");
        }
        store.update("user_societies", us.optInt("id"), new JSONObject()
                .put("status", status)
                .put("approve", status.equals("approved") ? 1 : 0)
                .put("updated_at", OffsetDateTime.now().toString()));
        return Reply.ok(new JSONObject().put("user_society", member(store, us)));
    }

    private static JSONObject member(Store store, JSONObject us) throws Exception {
        JSONObject item = new JSONObject(us.toString());
        JSONObject flat = store.find("society_flats", us.optInt("society_flat_id"));
        JSONObject user = store.find("users", us.optInt("user_id"));
        if (flat != null) item.put("society_flat", flat);
        if (user != null) {
            item.put("user", new JSONObject()
                    .put("id", user.optInt("id"))
                    .put("firstname", user.optString("firstname"))
                    .put("lastname", user.optString("lastname"))
                    .put("mobile", user.optString("mobile"))
                    .put("email", user.optString("email")));
        }
        return item;
    }

    private static boolean memberOf(Store store, JSONObject user, String societyId) {
        int userId = user.optInt("id");
        return !store.where("user_societies", us -> us.optInt("user_id") == userId
                && String.valueOf(us.optInt("society_id")).equals(societyId)
                && "approved".equals(us.optString("status"))).isEmpty();
    }

    /** An admin of the society: an approved member whose role (of the membership, else of the user) is admin. */
    private static boolean adminOf(Store store, JSONObject user, int societyId) {
        int userId = user.optInt("id");
        List<JSONObject> memberships = store.where("user_societies", us -> us.optInt("user_id") == userId
                && us.optInt("society_id") == societyId && "approved".equals(us.optString("status")));
        for (JSONObject us : memberships) {
            JSONObject role = store.find("roles", us.optInt("role_id", user.optInt("role_id")));
            if (role != null && "admin".equals(role.optString("name"))) {
                return true;
            }
        }
        return false;
    }
}
