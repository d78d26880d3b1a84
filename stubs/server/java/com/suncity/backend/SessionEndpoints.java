package com.suncity.backend;

import com.suncity.backend.BackendServer.Call;
import com.suncity.backend.BackendServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.List;

/**
 * Sign-in, sign-up, account, roles, modules, OTP, password and the user's societies and flats:
 * the endpoints of the app's start. Users, OTPs and tokens live in the store ("users", "otps").
 */
public class SessionEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(BackendServer server) {
        Store store = server.store;

        server.open("POST", "/api/users/sign_in", call -> signIn(store, call));
        server.open("POST", "/api/users/sign_up", call -> signUp(store, call));
        server.route("GET", "/api/users/account", call -> Reply.ok(account(store, call.user)));
        server.route("GET", "/admin/get_role\\.json", call -> role(store, call.user));
        server.route("GET", "/active_society_modules\\.json", call -> modules(store, call));
        server.route("POST", "/generate_code", call -> generateCode(store, call));
        server.route("POST", "/verify_code", call -> verifyCode(store, call));
        server.open("POST", "/api/users/forgot_password_otp", call -> forgotPassword(store, call));
        server.open("GET", "/api/societies/search", call -> searchSocieties(store, call));
        server.open("GET", "/get_society_blocks\\.json", call -> blocks(store, call));
        server.open("GET", "/+get_society_flats\\.json", call -> flats(store, call));
        server.route("GET", "/user_societies\\.json", call -> userSocieties(store, call));
        server.route("POST", "/user_societies\\.json", call -> addUserSociety(store, call));
        server.route("GET", "/user_flats\\.json", call -> userFlats(store, call));
    }

    // ---- sign in / sign up ----

    private static Reply signIn(Store store, Call call) throws Exception {
        JSONObject credentials = call.body.optJSONObject("user");
        if (credentials == null) {
            return Reply.error(422, "Email and password are required.");
        }
        String email = credentials.optString("email", "").trim();
        String password = credentials.optString("password", "");
        JSONObject user = email.isEmpty() ? null : firstIgnoreCase(store, "email", email);
        if (user == null || !user.optString("password").equals(password)) {
            return Reply.error(401, "Invalid email or password.");
        }
        if (user.optString("token", "").isEmpty()) {
            user.put("token", newToken());
        }
        return Reply.ok(session(store, user));
    }

    private static Reply signUp(Store store, Call call) throws Exception {
        JSONObject form = call.body.optJSONObject("user");
        if (form == null) {
            return Reply.error(422, "User details are required.");
        }
        String[] required = {"firstname", "lastname", "email", "mobile", "password"};
        for (String key : required) {
            if (form.optString(key, "").trim().isEmpty()) {
                return Reply.error(422, key + " can't be blank");
            }
        }
        String email = form.optString("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.error(422, "Email is invalid");
        }
        if (firstIgnoreCase(store, "email", email) != null) {
            return Reply.error(422, "Email has already been taken");
        }
        if (form.has("password_confirmation") && !form.optString("password_confirmation").equals(form.optString("password"))) {
            return Reply.error(422, "Password confirmation doesn't match Password");
        }
        JSONObject user = new JSONObject();
        user.put("email", email);
        user.put("password", form.optString("password"));
        user.put("firstname", form.optString("firstname").trim());
        user.put("lastname", form.optString("lastname").trim());
        user.put("mobile", form.optString("mobile").trim());
        user.put("country_code", form.optString("country_code", ""));
        user.put("country_code_name", form.optString("country_code_name", ""));
        user.put("number_verified", 0);
        user.put("role_id", 1);
        user.put("user_staff_id", 0);
        user.put("avatar_url", "");
        user.put("token", newToken());
        store.insert("users", user);
        return Reply.created(session(store, user));
    }

    /** What sign-in and sign-up answer: the token, the user and the app's maintenance state. */
    private static JSONObject session(Store store, JSONObject user) throws Exception {
        JSONObject settings = store.object("app_settings");
        JSONObject reply = new JSONObject();
        reply.put("token", user.optString("token"));
        reply.put("user", publicUser(user));
        reply.put("android_maintenance", settings.optBoolean("android_maintenance", false));
        reply.put("file_url", settings.optString("file_url", ""));
        return reply;
    }

    private static JSONObject publicUser(JSONObject user) throws Exception {
        JSONObject out = new JSONObject();
        out.put("id", user.optInt("id"));
        out.put("email", user.optString("email"));
        out.put("firstname", user.optString("firstname"));
        out.put("lastname", user.optString("lastname"));
        out.put("mobile", user.optString("mobile"));
        out.put("country_code", user.optString("country_code"));
        out.put("country_code_name", user.optString("country_code_name"));
        out.put("number_verified", user.optInt("number_verified"));
        return out;
    }

    // ---- account, role, modules ----

    /** The account: the user, the selected user society with its society and flat, and every residence. */
    static JSONObject account(Store store, JSONObject user) throws Exception {
        int userId = user.optInt("id");
        JSONObject account = publicUser(user);
        JSONObject avatar = new JSONObject();
        avatar.put("url", user.optString("avatar_url", ""));
        account.put("avatar", avatar);
        account.put("user_staff_id", user.optInt("user_staff_id"));

        List<JSONObject> userSocieties = store.where("user_societies", "user_id", userId);
        JSONObject selected = null;
        if (user.has("selected_user_society")) {
            for (JSONObject us : userSocieties) {
                if (us.optInt("id") == user.optInt("selected_user_society")) selected = us;
            }
        }
        for (JSONObject us : userSocieties) {
            if (selected == null && "approved".equals(us.optString("status"))) selected = us;
        }
        if (selected == null && !userSocieties.isEmpty()) selected = userSocieties.get(0);

        JSONArray residences = new JSONArray();
        for (JSONObject us : userSocieties) {
            residences.put(residence(store, us));
        }
        account.put("residences", residences);

        if (selected != null) {
            JSONObject society = store.find("societies", selected.optInt("society_id"));
            JSONObject flat = store.find("society_flats", selected.optInt("society_flat_id"));
            account.put("is_approve", "approved".equals(selected.optString("status")));
            account.put("is_primary", selected.optBoolean("is_primary", false));
            account.put("ownership", selected.optString("ownership", ""));
            account.put("selected_user_society", String.valueOf(selected.optInt("id")));
            if (society != null) {
                account.put("society", society);
                account.put("display_view", society.optString("display_view", null));
                account.put("society_splash_screen", society.optString("society_splash_screen", ""));
                account.put("project_type", society.optString("project_type", ""));
            }
            if (flat != null) {
                JSONObject userFlat = new JSONObject();
                userFlat.put("id", selected.optInt("id"));
                userFlat.put("society_flat_id", flat.optInt("id"));
                userFlat.put("block", flat.optString("block_no"));
                userFlat.put("flat", flat.optString("flat_no"));
                account.put("user_flat", userFlat);
            }
        } else {
            account.put("is_approve", false);
            account.put("is_primary", false);
        }
        account.put("family", Store.array(store.where("user_families", "id_user", userId)));
        account.put("servants", Store.array(store.where("user_servants", "id_user", userId)));
        account.put("general_details", Store.array(store.where("user_general_details", "id_user", userId)));
        return account;
    }

    private static JSONObject residence(Store store, JSONObject us) throws Exception {
        JSONObject society = store.find("societies", us.optInt("society_id"));
        JSONObject flat = store.find("society_flats", us.optInt("society_flat_id"));
        JSONObject residence = new JSONObject();
        residence.put("id", us.optInt("id"));
        residence.put("society_id", us.optInt("society_id"));
        residence.put("society_flat_id", us.optInt("society_flat_id"));
        residence.put("status", us.optString("status"));
        residence.put("ownership", us.optString("ownership"));
        residence.put("block", flat == null ? "" : flat.optString("block_no"));
        residence.put("flat", flat == null ? "" : flat.optString("flat_no"));
        if (society != null) residence.put("society", society);
        return residence;
    }

    /**
     * The user's role in the selected society (a user society may carry its own role_id), with its
     * rights as the app reads them: an array of {"section": .., "permission": {..}}.
     */
    private static Reply role(Store store, JSONObject user) throws Exception {
        JSONObject selected = HomeEndpoints.selectedUserSociety(store, user);
        int roleId = selected != null && selected.has("role_id") ? selected.optInt("role_id") : user.optInt("role_id");
        JSONObject role = store.find("roles", roleId);
        if (role == null) {
            return Reply.error(404, "No role for this user");
        }
        JSONObject reply = new JSONObject();
        reply.put("id", role.optInt("id"));
        reply.put("name", role.optString("name"));
        JSONArray permissions = new JSONArray();
        JSONObject sections = role.optJSONObject("permissions");
        for (String section : sections == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(sections.keySet())) {
            permissions.put(new JSONObject().put("section", section).put("permission", sections.getJSONObject(section)));
        }
        reply.put("permissions", permissions);
        return Reply.ok(reply);
    }

    private static Reply modules(Store store, Call call) throws Exception {
        String societyId = call.param("society_id");
        List<JSONObject> fees = societyId == null ? store.all("lock_fees") : store.where("lock_fees", "society_id", societyId);
        return Reply.list("lock_fees", fees);
    }

    // ---- OTP and password ----

    private static Reply generateCode(Store store, Call call) throws Exception {
        String mobile = call.body.optString("mobile", "").trim();
        if (mobile.isEmpty()) {
            return Reply.ok(new JSONObject().put("error", "Mobile number is required"));
        }
        JSONObject owner = store.first("users", "mobile", mobile);
        if (owner != null && owner.optInt("id") != call.user.optInt("id")) {
            return Reply.ok(new JSONObject().put("error", "This mobile number is already registered"));
        }
        JSONObject otp = newOtp(store, call.user, mobile, "verify");
        otp.put("country_code", call.body.optString("country_code", ""));
        otp.put("country_code_name", call.body.optString("country_code_name", ""));
        return Reply.ok(new JSONObject().put("message", "An OTP has been sent to " + mobile));
    }

    private static Reply verifyCode(Store store, Call call) throws Exception {
        String mobile = call.body.optString("mobile", "").trim();
        String code = call.body.optString("otp", "").trim();
        JSONObject otp = findOtp(store, call.user.optInt("id"), mobile, "verify", code);
        if (otp == null) {
            return Reply.ok(new JSONObject().put("verified", false));
        }
        store.delete("otps", otp.optInt("id"));
        JSONObject changes = new JSONObject();
        changes.put("mobile", mobile);
        changes.put("number_verified", 1);
        if (!otp.optString("country_code").isEmpty()) changes.put("country_code", otp.optString("country_code"));
        if (!otp.optString("country_code_name").isEmpty()) changes.put("country_code_name", otp.optString("country_code_name"));
        store.update("users", call.user.optInt("id"), changes);
        return Reply.ok(new JSONObject().put("verified", true));
    }

    /**
     * With request_otp "1": sends an OTP to the user with that mobile number and answers it with a
     * code and message. Without: checks the OTP and sets the new password.
     */
    private static Reply forgotPassword(Store store, Call call) throws Exception {
        String mobile = call.body.optString("mobile", "").trim();
        JSONObject user = mobile.isEmpty() ? null : store.first("users", "mobile", mobile);
        if (user == null) {
            return Reply.error(404, "No user with this mobile number");
        }
        if ("1".equals(call.body.optString("request_otp"))) {
            JSONObject otp = newOtp(store, user, mobile, "password");
            JSONObject reply = new JSONObject();
            reply.put("code", 200);
            reply.put("message", "An OTP has been sent to " + mobile);
            reply.put("otp", otp.optString("otp"));
            return Reply.ok(reply);
        }
        String password = call.body.optString("password", "");
        if (password.isEmpty()) {
            return Reply.error(422, "Password can't be blank");
        }
        if (call.body.has("password_confirmation") && !password.equals(call.body.optString("password_confirmation"))) {
            return Reply.error(422, "Password confirmation doesn't match Password");
        }
        JSONObject otp = findOtp(store, user.optInt("id"), mobile, "password", call.body.optString("otp", "").trim());
        if (otp == null) {
            return Reply.error(422, "Invalid OTP");
        }
        store.delete("otps", otp.optInt("id"));
        store.update("users", user.optInt("id"), new JSONObject().put("password", password));
        JSONObject reply = new JSONObject();
        reply.put("code", 200);
        reply.put("message", "Password changed successfully");
        return Reply.ok(reply);
    }

    private static JSONObject newOtp(Store store, JSONObject user, String mobile, String purpose) throws Exception {
        for (JSONObject old : store.where("otps", "user_id", user.optInt("id"))) {
            if (purpose.equals(old.optString("purpose"))) store.delete("otps", old.optInt("id"));
        }
        JSONObject otp = new JSONObject();
        otp.put("user_id", user.optInt("id"));
        otp.put("mobile", mobile);
        otp.put("purpose", purpose);
        otp.put("otp", String.format("%06d", RANDOM.nextInt(1_000_000)));
        return store.insert("otps", otp);
    }

    private static JSONObject findOtp(Store store, int userId, String mobile, String purpose, String code) {
        for (JSONObject otp : store.where("otps", "user_id", userId)) {
            if (purpose.equals(otp.optString("purpose")) && otp.optString("mobile").equals(mobile)
                    && !code.isEmpty() && otp.optString("otp").equals(code)) {
                return otp;
            }
        }
        return null;
    }

    // ---- societies, blocks, flats, the user's societies ----

    private static Reply searchSocieties(Store store, Call call) throws Exception {
        String appId = call.query.get("q[app_id_eq]");
        String name = call.query.get("q[building_name_cont]");
        List<JSONObject> found = store.where("societies", s ->
                (appId == null || appId.isEmpty() || String.valueOf(s.opt("app_id")).equals(appId))
                        && (name == null || s.optString("building_name").toLowerCase().contains(name.toLowerCase())));
        return Reply.list("societies", found);
    }

    private static Reply blocks(Store store, Call call) throws Exception {
        String societyId = call.param("society_id");
        return Reply.list("society_blocks", store.where("society_blocks", "society_id", societyId));
    }

    private static Reply flats(Store store, Call call) throws Exception {
        String societyId = call.param("society_id");
        String block = call.param("block_no");
        List<JSONObject> found = store.where("society_flats", f -> String.valueOf(f.opt("society_id")).equals(societyId)
                && (block == null || block.isEmpty() || f.optString("block_no").equals(block)));
        return Reply.list("society_flats", found);
    }

    /** The user societies of a society (numeric society_id), else the signed-in user's own. */
    private static Reply userSocieties(Store store, Call call) throws Exception {
        String societyId = call.query.get("society_id");
        List<JSONObject> found = societyId != null && societyId.matches("\\d+")
                ? store.where("user_societies", "society_id", societyId)
                : store.where("user_societies", "user_id", call.user.optInt("id"));
        String status = call.query.get("q[status_eq]");
        if (status != null) found.removeIf(us -> !status.equals(us.optString("status")));
        JSONArray out = new JSONArray();
        for (JSONObject us : found) {
            JSONObject item = new JSONObject(us.toString());
            JSONObject society = store.find("societies", us.optInt("society_id"));
            JSONObject flat = store.find("society_flats", us.optInt("society_flat_id"));
            JSONObject user = store.find("users", us.optInt("user_id"));
            if (society != null) item.put("society", society);
            if (flat != null) item.put("society_flat", flat);
            if (user != null) item.put("user", publicUser(user));
            out.put(item);
        }
        return Reply.ok(new JSONObject().put("user_societies", out));
    }

    /** Adds a flat of a society to the signed-in user, waiting for the society's approval. */
    private static Reply addUserSociety(Store store, Call call) throws Exception {
        JSONObject form = call.body.optJSONObject("user_society");
        if (form == null) {
            return Reply.error(422, "Society details are required");
        }
        JSONObject society = store.find("societies", form.optInt("society_id"));
        JSONObject flat = store.find("society_flats", form.optInt("society_flat_id"));
        if (society == null) {
            return Reply.error(422, "Society can't be blank");
        }
        if (flat == null || flat.optInt("society_id") != society.optInt("id")) {
            return Reply.error(422, "Flat can't be blank");
        }
        int userId = call.user.optInt("id");
        for (JSONObject us : store.where("user_societies", "user_id", userId)) {
            if (us.optInt("society_flat_id") == flat.optInt("id")) {
                return Reply.error(422, "This flat is already added");
            }
        }
        JSONObject us = new JSONObject();
        us.put("user_id", userId);
        us.put("society_id", society.optInt("id"));
        us.put("society_flat_id", flat.optInt("id"));
        us.put("status", "pending");
        us.put("approve", 0);
        us.put("is_primary", store.where("user_societies", "user_id", userId).isEmpty());
        us.put("ownership", form.optString("ownership", "owner"));
        us.put("residence_type", "society");
        us.put("intercom", "");
        us.put("landline", "");
        us.put("lives_here", "yes");
        String now = java.time.OffsetDateTime.now().toString();
        us.put("created_at", now);
        us.put("updated_at", now);
        store.insert("user_societies", us);
        return Reply.created(new JSONObject().put("user_society", us));
    }

    /** The signed-in user's flats with their society, flat and approval status. */
    private static Reply userFlats(Store store, Call call) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject us : store.where("user_societies", "user_id", call.user.optInt("id"))) {
            JSONObject society = store.find("societies", us.optInt("society_id"));
            JSONObject flat = store.find("society_flats", us.optInt("society_flat_id"));
            JSONObject userFlat = new JSONObject();
            userFlat.put("id", us.optInt("id"));
            userFlat.put("id_user", us.optInt("user_id"));
            userFlat.put("residence_type", us.optString("residence_type", "society"));
            userFlat.put("society_id", String.valueOf(us.optInt("society_id")));
            userFlat.put("ownership", us.optString("ownership"));
            userFlat.put("intercom", us.optString("intercom"));
            userFlat.put("landline", us.optString("landline"));
            userFlat.put("block", flat == null ? "" : flat.optString("block_no"));
            userFlat.put("flat", flat == null ? "" : flat.optString("flat_no"));
            if (society != null) userFlat.put("society", society);
            if (flat != null) userFlat.put("society_flat", flat);
            userFlat.put("user_society", new JSONObject().put("status", us.optString("status")));
            out.put(userFlat);
        }
        return Reply.ok(new JSONObject().put("user_flats", out));
    }

    // ---- helpers ----

    private static JSONObject firstIgnoreCase(Store store, String key, String value) {
        List<JSONObject> found = store.where("users", u -> u.optString(key).equalsIgnoreCase(value));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String newToken() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return token.toString();
    }
}
