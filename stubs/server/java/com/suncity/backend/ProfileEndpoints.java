/*
 * Registers the profile routes on the server, each reading and writing the store. It handles edits
 * to the signed-in user, including a new mobile number, which gets a generated OTP in the reply.
 * It also handles family, servant and general-detail records tied to the user through "id_user",
 * and the approved-members list of a society the caller belongs to.
 */
package com.suncity.backend;

import com.suncity.backend.BackendServer.Call;
import com.suncity.backend.BackendServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

/**
 * The profile screens' endpoints: the user's own details and avatar, personal info, family members,
 * servants and general details, the society's approved members directory and the home taxonomies.
 * Families, servants and general details live in "user_families", "user_servants" and
 * "user_general_details" (keyed by "id_user", which the account reply also reads); avatars in
 * "user_avatars"; taxonomies in "taxonomies".
 */
public class ProfileEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(BackendServer server) {
        Store store = server.store;

        server.route("PUT", "/api/users", call -> updateUser(store, call));
        server.route("GET", "/api/users/personal_info", call -> Reply.ok(profile(call.user)));

        server.route("POST", "/user_families\\.json", call -> addMany(store, call, "user_families", "user_family"));
        server.route("PUT", "/user_families/(\\d+)\\.json", call -> updateOne(store, call, "user_families", "user_family"));
        server.route("DELETE", "/user_families/(\\d+)\\.json", call -> deleteOne(store, call, "user_families", "user_family"));

        server.route("POST", "/user_servants\\.json", call -> addMany(store, call, "user_servants", "user_servants"));
        server.route("PUT", "/user_servants/(\\d+)\\.json", call -> updateOne(store, call, "user_servants", "user_servant"));
        server.route("DELETE", "/user_servants/(\\d+)\\.json", call -> deleteOne(store, call, "user_servants", "user_servants"));

        server.route("POST", "/user_general_details\\.json", call -> saveGeneralDetail(store, call, 0));
        server.route("PUT", "/user_general_details/(\\d+)\\.json", call -> saveGeneralDetail(store, call, call.pathId(1)));

        server.route("GET", "/+approved_user_societies\\.json", call -> approvedMembers(store, call));
        server.route("GET", "/api/taxonomies", call -> Reply.list("taxonomies", store.all("taxonomies")));
    }

    // ---- the user ----

    /** The user as the profile screens read it: a reply with "id", names, email, mobile and the avatar. */
    private static JSONObject profile(JSONObject user) throws Exception {
        JSONObject out = new JSONObject();
        out.put("id", user.optInt("id"));
        out.put("firstname", user.optString("firstname"));
        out.put("lastname", user.optString("lastname"));
        out.put("email", user.optString("email"));
        out.put("mobile", user.optString("mobile"));
        out.put("country_code", user.optString("country_code"));
        out.put("country_code_name", user.optString("country_code_name"));
        if (!user.optString("avatar_url", "").isEmpty()) {
            out.put("avatar", new JSONObject().put("url", user.optString("avatar_url")));
        }
        return out;
    }

    /**
     * Updates the signed-in user from {"user": {...}}. An avatar (base64) is stored and the user's
     * avatar URL changes; names and email change at once; a new mobile number is not stored but
     * answered with an OTP (the verify-code endpoint then stores it). Refusals come back as
     * {"error", "code"}, as the edit screen reads them.
     */
    private static Reply updateUser(Store store, Call call) throws Exception {
        JSONObject user = call.user;
        JSONObject fields = call.body.optJSONObject("user");
        if (fields == null) {
            return Reply.error(422, "user is required");
        }
        for (String key : new String[]{"firstname", "lastname", "email"}) {
            if (fields.has(key) && fields.optString(key).trim().isEmpty()) {
                return refused(422, key + " can't be blank");
            }
        }
        if (fields.has("email")) {
            for (JSONObject other : store.where("users", u -> u.optString("email").equalsIgnoreCase(fields.optString("email").trim()))) {
                if (other.optInt("id") != user.optInt("id")) {
                    return refused(409, "Email has already been taken");
                }
            }
        }
        JSONObject changes = new JSONObject();
        for (String key : new String[]{"firstname", "lastname", "email", "country_code", "country_code_name"}) {
            if (fields.has(key)) changes.put(key, fields.optString(key).trim());
        }
        if (fields.has("avatar")) {
            String data = fields.optString("avatar", "");
            if (data.isEmpty()) {
                changes.put("avatar_url", "");
            } else {
                try {
                    Base64.getMimeDecoder().decode(data);
                } catch (IllegalArgumentException e) {
                    return refused(422, "Avatar is not a valid image");
                }
                JSONObject avatar = new JSONObject();
                avatar.put("user_id", user.optInt("id"));
                avatar.put("data", data);
                avatar = store.insert("user_avatars", avatar);
                changes.put("avatar_url", "https://www.portal.example/uploads/avatars/" + avatar.optInt("id") + ".jpg");
            }
        }
        store.update("users", user.optInt("id"), changes);

        String mobile = fields.optString("mobile", "").trim();
        if (!mobile.isEmpty() && !mobile.equals(user.optString("mobile"))) {
            JSONObject owner = store.first("users", "mobile", mobile);
            if (owner != null && owner.optInt("id") != user.optInt("id")) {
                return refused(409, "This mobile number is already registered");
            }
            for (JSONObject old : store.where("otps", "user_id", user.optInt("id"))) {
                if ("verify".equals(old.optString("purpose"))) store.delete("otps", old.optInt("id"));
            }
            JSONObject otp = new JSONObject();
            otp.put("user_id", user.optInt("id"));
            otp.put("mobile", mobile);
            otp.put("purpose", "verify");
            otp.put("otp", String.format("%06d", RANDOM.nextInt(1_000_000)));
            otp.put("country_code", fields.optString("country_code", ""));
            otp.put("country_code_name", fields.optString("country_code_name", ""));
            store.insert("otps", otp);
            return Reply.ok(new JSONObject().put("message", "An OTP has been sent to " + mobile).put("otp", otp.optString("otp")));
        }
        return Reply.ok(profile(user));
    }

    private static Reply refused(int code, String message) throws Exception {
        return Reply.ok(new JSONObject().put("code", code).put("error", message));
    }

    // ---- family members and servants ----

    /** Adds each record of the posted array for the user; answers the user's whole list. */
    private static Reply addMany(Store store, Call call, String collection, String key) throws Exception {
        JSONArray posted = call.body.optJSONArray(key);
        if (posted == null || posted.length() == 0) {
            return Reply.error(422, key + " is required");
        }
        for (int i = 0; i < posted.length(); i++) {
            JSONObject fields = posted.getJSONObject(i);
            if (fields.optString("name").trim().isEmpty()) {
                return Reply.error(422, "Name can't be blank");
            }
        }
        int userId = call.user.optInt("id");
        for (int i = 0; i < posted.length(); i++) {
            JSONObject record = copyWithoutId(posted.getJSONObject(i));
            record.put("id_user", userId);
            store.insert(collection, record);
        }
        return Reply.list(key, store.where(collection, "id_user", userId));
    }

    /** Updates one of the user's records from {key: {...}}; answers the record. */
    private static Reply updateOne(Store store, Call call, String collection, String key) throws Exception {
        JSONObject record = owned(store, call, collection);
        if (record == null) {
            return Reply.error(404, "Not found");
        }
        JSONObject fields = call.body.optJSONObject(key);
        if (fields == null) {
            return Reply.error(422, key + " is required");
        }
        if (fields.has("name") && fields.optString("name").trim().isEmpty()) {
            return Reply.error(422, "Name can't be blank");
        }
        fields = copyWithoutId(fields);
        fields.remove("id_user");
        return Reply.ok(store.update(collection, record.optInt("id"), fields));
    }

    /** Deletes one of the user's records; answers the user's remaining list. */
    private static Reply deleteOne(Store store, Call call, String collection, String key) throws Exception {
        JSONObject record = owned(store, call, collection);
        if (record == null) {
            return Reply.error(404, "Not found");
        }
        store.delete(collection, record.optInt("id"));
        int userId = call.user.optInt("id");
        return Reply.list(key, store.where(collection, "id_user", userId));
    }

    private static JSONObject owned(Store store, Call call, String collection) {
        JSONObject record = store.find(collection, call.pathId(1));
        return record != null && record.optInt("id_user") == call.user.optInt("id") ? record : null;
    }

    private static JSONObject copyWithoutId(JSONObject fields) throws Exception {
        JSONObject out = new JSONObject();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String k = keys.next();
            if (!k.equals("id") && !k.equals("token")) out.put(k, fields.get(k));
        }
        return out;
    }

    // ---- general details ----

    /** Adds (id 0) or updates the user's general details from the top-level keys; answers the record. */
    private static Reply saveGeneralDetail(Store store, Call call, int id) throws Exception {
        JSONObject record = new JSONObject();
        for (String key : new String[]{"doc_name", "doc_phone", "emergency_contact_person", "ecp_phone", "veh_reg_number"}) {
            if (call.body.has(key)) record.put(key, call.body.optString(key));
        }
        for (String key : new String[]{"pets", "vehicle"}) {
            if (call.body.has(key)) record.put(key, Integer.parseInt(call.body.optString(key, "0").trim()));
        }
        if (id == 0) {
            if (record.optString("doc_name").trim().isEmpty() || record.optString("emergency_contact_person").trim().isEmpty()) {
                return Reply.error(422, "Doctor and emergency contact can't be blank");
            }
            record.put("id_user", call.user.optInt("id"));
            return Reply.ok(store.insert("user_general_details", record));
        }
        JSONObject existing = store.find("user_general_details", id);
        if (existing == null || existing.optInt("id_user") != call.user.optInt("id")) {
            return Reply.error(404, "Not found");
        }
        return Reply.ok(store.update("user_general_details", id, record));
    }

    // ---- members directory ----

    /** The approved members of a society the user belongs to: id, user and flat of each. */
    private static Reply approvedMembers(Store store, Call call) throws Exception {
        String societyId = call.param("society_id");
        if (societyId == null || societyId.isEmpty()) {
            return Reply.error(422, "society_id is required");
        }
        int userId = call.user.optInt("id");
        boolean member = !store.where("user_societies",
                us -> us.optInt("user_id") == userId && String.valueOf(us.optInt("society_id")).equals(societyId)).isEmpty();
        if (!member) {
            return Reply.error(403, "You are not a member of this society");
        }
        JSONArray members = new JSONArray();
        List<JSONObject> approved = store.where("user_societies",
                us -> String.valueOf(us.optInt("society_id")).equals(societyId) && "approved".equals(us.optString("status")));
        for (JSONObject us : approved) {
            JSONObject user = store.find("users", us.optInt("user_id"));
            if (user == null) continue;
            JSONObject entry = new JSONObject();
            entry.put("id", us.optInt("id"));
            entry.put("user", new JSONObject().put("id", user.optInt("id"))
                    .put("firstname", user.optString("firstname")).put("lastname", user.optString("lastname")));
            JSONObject flat = store.find("society_flats", us.optInt("society_flat_id"));
            JSONObject userFlat = new JSONObject();
            if (flat != null) {
                userFlat.put("flat", flat.optString("flat_no"));
                userFlat.put("block", flat.optString("block_no"));
            }
            entry.put("user_flat", userFlat);
            members.put(entry);
        }
        return Reply.ok(new JSONObject().put("user_societies", members));
    }
}
