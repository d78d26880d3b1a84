package com.suncity.backend;

import com.suncity.backend.BackendServer.Call;
import com.suncity.backend.BackendServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The home screen's endpoints: the user's approved societies and the change of the selected one,
 * the selected society's banners, device registration for push ("user_devices") and the latest app
 * version ("app_versions"). The selected user society is kept on the user record
 * ("selected_user_society"), which the account and role replies read too.
 */
public class HomeEndpoints {

    public static void register(BackendServer server) {
        Store store = server.store;

        server.route("GET", "/+user_approved_societies\\.json", call -> approvedSocieties(store, call));
        server.route("GET", "/change_user_society\\.json", call -> changeSociety(store, call));
        server.route("GET", "/society_banners\\.json", call -> banners(store, call));
        server.route("POST", "/user_devices\\.json", call -> registerDevice(store, call));
        server.route("GET", "/app_versions\\.json", call -> appVersion(store, call));
    }

    /** The user society the user works in: the one chosen last, else the first approved, else the first. */
    static JSONObject selectedUserSociety(Store store, JSONObject user) {
        List<JSONObject> userSocieties = store.where("user_societies", "user_id", user.optInt("id"));
        for (JSONObject us : userSocieties) {
            if (user.has("selected_user_society") && us.optInt("id") == user.optInt("selected_user_society")) return us;
        }
        for (JSONObject us : userSocieties) {
            if ("approved".equals(us.optString("status"))) return us;
        }
        return userSocieties.isEmpty() ? null : userSocieties.get(0);
    }

    /** The user's approved user societies of this app (q[society_app_id_eq]), each with its user, flat and society. */
    private static Reply approvedSocieties(Store store, Call call) throws Exception {
        String appId = call.query.get("q[society_app_id_eq]");
        JSONArray out = new JSONArray();
        for (JSONObject us : store.where("user_societies", "user_id", call.user.optInt("id"))) {
            JSONObject society = store.find("societies", us.optInt("society_id"));
            if (!"approved".equals(us.optString("status")) || society == null
                    || (appId != null && !appId.isEmpty() && !String.valueOf(society.opt("app_id")).equals(appId))) {
                continue;
            }
            JSONObject flat = store.find("society_flats", us.optInt("society_flat_id"));
            JSONObject item = new JSONObject();
            item.put("id", us.optInt("id"));
            item.put("id_society", String.valueOf(us.optInt("society_id")));
            item.put("is_primary", String.valueOf(us.optBoolean("is_primary")));
            item.put("approve", true);
            item.put("status", us.optString("status"));
            item.put("created_at", us.optString("created_at"));
            item.put("updated_at", us.optString("updated_at"));
            JSONObject user = new JSONObject();
            user.put("id", call.user.optInt("id"));
            user.put("email", call.user.optString("email"));
            user.put("firstname", call.user.optString("firstname"));
            user.put("lastname", call.user.optString("lastname"));
            user.put("mobile", call.user.optString("mobile"));
            item.put("user", user);
            JSONObject userFlat = new JSONObject();
            userFlat.put("id", us.optInt("id"));
            userFlat.put("society_flat_id", us.optInt("society_flat_id"));
            userFlat.put("flat", flat == null ? "" : flat.optString("flat_no"));
            userFlat.put("block", flat == null ? "" : flat.optString("block_no"));
            userFlat.put("residence_type", us.optString("residence_type", "society"));
            userFlat.put("ownership", us.optString("ownership"));
            userFlat.put("intercom", us.optString("intercom"));
            userFlat.put("lives_here", us.optString("lives_here"));
            userFlat.put("landline", us.optString("landline"));
            item.put("user_flat", userFlat);
            item.put("society", society);
            out.put(item);
        }
        return Reply.ok(new JSONObject().put("user_societies", out));
    }

    /** Makes one of the user's approved user societies the selected one. */
    private static Reply changeSociety(Store store, Call call) throws Exception {
        String id = call.param("user_society_id");
        JSONObject us = id == null || !id.matches("\\d+") ? null : store.find("user_societies", Integer.parseInt(id));
        if (us == null || us.optInt("user_id") != call.user.optInt("id")) {
            return Reply.error(404, "Society not found");
        }
        if (!"approved".equals(us.optString("status"))) {
            return Reply.error(422, "Your request for this society is not approved yet");
        }
        call.user.put("selected_user_society", us.optInt("id"));
        JSONObject reply = new JSONObject();
        reply.put("id", us.optInt("id"));
        reply.put("society_id", us.optInt("society_id"));
        reply.put("society_flat_id", us.optInt("society_flat_id"));
        return Reply.ok(reply);
    }

    /** The active banners of the user's selected society. */
    private static Reply banners(Store store, Call call) throws Exception {
        JSONObject selected = selectedUserSociety(store, call.user);
        JSONArray out = new JSONArray();
        if (selected != null) {
            for (JSONObject banner : store.where("society_banners", "society_id", selected.optInt("society_id"))) {
                if (banner.optBoolean("active", true)) out.put(banner);
            }
        }
        return Reply.ok(new JSONObject().put("society_banners", out));
    }

    /** Stores the device's push key for the user; the same key again updates its record. */
    private static Reply registerDevice(Store store, Call call) throws Exception {
        JSONObject form = call.body.optJSONObject("user_device");
        if (form == null) {
            return Reply.error(422, "Device details are required");
        }
        JSONObject device = new JSONObject(form.toString());
        device.put("user_id", call.user.optInt("id"));
        device.put("updated_at", java.time.OffsetDateTime.now().toString());
        for (JSONObject old : store.where("user_devices", "user_id", call.user.optInt("id"))) {
            if (old.optString("gcm_key").equals(device.optString("gcm_key"))
                    && old.optString("device_type").equals(device.optString("device_type"))) {
                return Reply.ok(new JSONObject().put("user_device", store.update("user_devices", old.optInt("id"), device)));
            }
        }
        return Reply.created(new JSONObject().put("user_device", store.insert("user_devices", device)));
    }

    /** The newest version of the app for this app id and device type. */
    private static Reply appVersion(Store store, Call call) throws Exception {
        String appId = call.param("app_id");
        String deviceType = call.param("device_type");
        JSONObject latest = null;
        for (JSONObject version : store.all("app_versions")) {
            if ((appId == null || String.valueOf(version.opt("app_id")).equals(appId))
                    && (deviceType == null || version.optString("device_type").equals(deviceType))
                    && (latest == null || version.optInt("version_code") > latest.optInt("version_code"))) {
                latest = version;
            }
        }
        if (latest == null) {
            return Reply.error(404, "No version published");
        }
        return Reply.ok(new JSONObject().put("app_version", latest));
    }
}
