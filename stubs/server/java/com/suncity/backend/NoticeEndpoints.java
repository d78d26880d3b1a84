package com.suncity.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Notice board endpoints of the backend stand-in: notices of a society listed by state (active or
 * expired, for residents and for admins) with paging, one notice, read marks, creating a notice with
 * attachments (multipart), denying a notice, the user's groups and the society's approved members.
 * Notices live in "noticeboards", read marks in "notice_reads", groups in "usergroups".
 */
public class NoticeEndpoints {

    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx", Locale.ENGLISH);

    public static void register(BackendServer server) {
        Store store = server.store;

        // Resident lists: the notices of the society that this user may see, by state.
        for (String prefix : new String[]{"", "post_sale_"}) {
            server.route("GET", "/" + prefix + "active_notices\\.json", call -> list(store, call, false, true));
            server.route("GET", "/" + prefix + "expired_notices\\.json", call -> list(store, call, true, true));
        }

        // Admin lists: every notice of the society that is not denied; is_expired=1 for expired ones.
        for (String path : new String[]{"/admin_published_notices\\.json", "/post_sale_admin_published_notices\\.json"}) {
            server.route("GET", path, call -> list(store, call, "1".equals(call.param("is_expired")), false));
        }

        server.route("GET", "/noticeboards/(\\d+)\\.json", call -> {
            JSONObject notice = store.find("noticeboards", call.pathId(1));
            if (notice == null || store.membership(call.user, notice.optString("id_society")) == null) {
                return BackendServer.Reply.error(404, "notice not found");
            }
            return BackendServer.Reply.ok(view(store, notice, call.user));
        });

        server.route("POST", "/notice_reads\\.json", call -> {
            String noticeId = call.param("notice_read[noticeboard_id]");
            JSONObject notice = noticeId == null || !noticeId.matches("\\d+") ? null : store.find("noticeboards", Integer.parseInt(noticeId));
            if (notice == null) {
                return BackendServer.Reply.error(404, "notice not found");
            }
            int userId = call.user.optInt("id");
            for (JSONObject read : store.where("notice_reads", "noticeboard_id", notice.optInt("id"))) {
                if (read.optInt("user_id") == userId) {
                    return BackendServer.Reply.ok(read);
                }
            }
            JSONObject read = new JSONObject()
                    .put("noticeboard_id", notice.optInt("id"))
                    .put("user_society_id", call.param("notice_read[user_society_id]"))
                    .put("user_id", userId)
                    .put("created_at", now());
            return BackendServer.Reply.created(store.insert("notice_reads", read));
        });

        server.route("POST", "/noticeboards\\.json", call -> {
            if (!allowed(store, call.user, "spree_noticeboards", "create")) {
                return BackendServer.Reply.error(403, "You are not authorized to create notices.");
            }
            String societyId = call.param("id_society");
            if (store.membership(call.user, societyId) == null) {
                return BackendServer.Reply.error(422, "not a member of this society");
            }
            String heading = call.param("notice_heading");
            String text = call.param("notice_text");
            String expiry = expireTime(call.param("expire_time"));
            if (heading == null || heading.trim().isEmpty()) {
                return BackendServer.Reply.error(422, "Notice heading can't be blank");
            }
            if (text == null || text.trim().isEmpty()) {
                return BackendServer.Reply.error(422, "Notice text can't be blank");
            }
            if (expiry == null) {
                return BackendServer.Reply.error(422, "Expire time is invalid");
            }
            JSONArray individuals = new JSONArray();
            for (java.util.Iterator<String> keys = call.body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.startsWith("swusersoc_android[]")) {
                    individuals.put(call.body.optString(key));
                }
            }
            JSONObject notice = new JSONObject()
                    .put("id_society", societyId)
                    .put("notice_heading", heading)
                    .put("notice_text", text)
                    .put("expire_time", expiry)
                    .put("shared", BackendServer.parseInt(call.param("shared"), 0))
                    .put("group_id", BackendServer.parseInt(call.param("group_id"), 0))
                    .put("user_society_ids", individuals)
                    .put("user_society_id", call.param("user_society_id"))
                    .put("id_user", call.user.optInt("id"))
                    .put("status", "pending")
                    .put("created_at", now())
                    .put("updated_at", now());
            store.insert("noticeboards", notice);
            JSONArray documents = new JSONArray();
            List<BackendServer.Part> parts = call.files.get("attachments[]");
            if (parts != null) {
                for (BackendServer.Part part : parts) {
                    JSONObject document = store.insert("notice_documents", new JSONObject()
                            .put("noticeboard_id", notice.optInt("id"))
                            .put("file_name", part.fileName)
                            .put("doctype", part.contentType)
                            .put("document_size", String.valueOf(part.data.length)));
                    document.put("document", "/uploads/notice_documents/" + document.optInt("id") + "/" + part.fileName);
                    documents.put(document);
                }
            }
            notice.put("notice_documents", documents);
            return BackendServer.Reply.created(view(store, notice, call.user));
        });

        server.route("GET", "/deny_noticeboards\\.json", call -> {
            // Denying a notice is the society admin's.
            if (!allowed(store, call.user, "spree_society_admin", "index")) {
                return BackendServer.Reply.error(403, "You are not authorized to deny notices.");
            }
            String id = call.param("id");
            JSONObject notice = id == null || !id.matches("\\d+") ? null : store.find("noticeboards", Integer.parseInt(id));
            if (notice == null || store.membership(call.user, notice.optString("id_society")) == null) {
                return BackendServer.Reply.error(404, "notice not found");
            }
            notice.put("status", "denied");
            notice.put("denied_by", call.user.optInt("id"));
            notice.put("updated_at", now());
            return BackendServer.Reply.ok(view(store, notice, call.user));
        });

        server.route("GET", "/usergroups\\.json", call -> {
            JSONArray groups = new JSONArray();
            for (JSONObject userSociety : store.where("user_societies", "user_id", call.user.optInt("id"))) {
                for (JSONObject group : store.where("usergroups", "society_id", userSociety.optInt("society_id"))) {
                    groups.put(group);
                }
            }
            return BackendServer.Reply.ok(new JSONObject().put("usergroups", groups));
        });

        server.route("GET", "/approved_user_societies\\.json", call -> {
            String societyId = call.param("society_id");
            if (store.membership(call.user, societyId) == null) {
                return BackendServer.Reply.error(422, "not a member of this society");
            }
            JSONArray members = new JSONArray();
            for (JSONObject userSociety : store.where("user_societies", "society_id", societyId)) {
                if (userSociety.optInt("approve") != 1) continue;
                JSONObject user = store.find("users", userSociety.optInt("user_id"));
                JSONObject flat = store.find("society_flats", userSociety.optInt("society_flat_id"));
                members.put(new JSONObject()
                        .put("id", userSociety.optInt("id"))
                        .put("user", author(user))
                        .put("user_flat", new JSONObject()
                                .put("flat", flat == null ? "" : flat.optString("flat_no"))
                                .put("block", flat == null ? "" : flat.optString("block_no"))));
            }
            return BackendServer.Reply.ok(new JSONObject().put("user_societies", members));
        });
    }

    /** One page of the society's notices in the given state, newest first, with the page count. */
    private static BackendServer.Reply list(Store store, BackendServer.Call call, boolean expired, boolean audienceOnly) throws Exception {
        String societyId = call.param("id_society");
        if (store.membership(call.user, societyId) == null) {
            return BackendServer.Reply.error(422, "not a member of this society");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject notice : store.where("noticeboards", "id_society", societyId)) {
            if ("denied".equals(notice.optString("status"))) continue;
            if (isExpired(notice) != expired) continue;
            if (audienceOnly && !inAudience(store, notice, call.user, societyId)) continue;
            found.add(notice);
        }
        found.sort(Comparator.comparing((JSONObject n) -> n.optString("created_at")).reversed()
                .thenComparing(n -> -n.optInt("id")));
        int perPage = Math.max(1, BackendServer.parseInt(call.param("per_page"), 0) == 0 ? 20 : BackendServer.parseInt(call.param("per_page"), 0));
        int page = Math.max(1, BackendServer.parseInt(call.param("page"), 0));
        JSONArray items = new JSONArray();
        for (JSONObject notice : Store.page(found, page, perPage)) {
            items.put(view(store, notice, call.user));
        }
        int pages = (found.size() + perPage - 1) / perPage;
        return BackendServer.Reply.ok(new JSONObject().put("noticeboards", items).put("pages", pages));
    }

    /** The notice as the app reads it: its author, its documents and whether this user read it. */
    private static JSONObject view(Store store, JSONObject notice, JSONObject user) throws Exception {
        JSONObject out = new JSONObject(notice.toString());
        out.put("user", author(store.find("users", notice.optInt("id_user"))));
        out.put("notice_documents", Store.array(store.where("notice_documents", "noticeboard_id", notice.optInt("id"))));
        boolean read = false;
        for (JSONObject mark : store.where("notice_reads", "noticeboard_id", notice.optInt("id"))) {
            read |= mark.optInt("user_id") == user.optInt("id");
        }
        out.put("is_read", read);
        return out;
    }

    private static JSONObject author(JSONObject user) throws Exception {
        return user == null ? new JSONObject() : new JSONObject()
                .put("id", user.optInt("id"))
                .put("firstname", user.optString("firstname"))
                .put("lastname", user.optString("lastname"));
    }

    /** General notices reach every member; shared ones their group or chosen members, and the author. */
    private static boolean inAudience(Store store, JSONObject notice, JSONObject user, String societyId) {
        if (notice.optInt("id_user") == user.optInt("id") || notice.optInt("shared") == 0) {
            return true;
        }
        JSONObject membership = null;
        for (JSONObject userSociety : store.where("user_societies", "user_id", user.optInt("id"))) {
            if (userSociety.optString("society_id").equals(societyId)) membership = userSociety;
        }
        return membership != null && store.sharedWith(notice, membership);
    }

    /** Whether the user's role grants this action on the section (roles[].permissions.<section>). */
    private static boolean allowed(Store store, JSONObject user, String section, String action) {
        JSONObject role = store.find("roles", user.optInt("role_id"));
        JSONObject permissions = role == null ? null : role.optJSONObject("permissions");
        JSONObject rights = permissions == null ? null : permissions.optJSONObject(section);
        return rights != null && rights.optBoolean(action);
    }

    private static boolean isExpired(JSONObject notice) {
        String expiry = notice.optString("expire_time", "");
        if (expiry.isEmpty() || expiry.equals("null")) return false;
        return OffsetDateTime.parse(expiry, OUT).toLocalDate().isBefore(LocalDate.now());
    }

    /** The expiry as sent (a date in one of the app's formats, or a full time) as the end of that day. */
    static String expireTime(String value) {
        if (value == null || value.trim().isEmpty()) return null;
        value = value.trim();
        try {
            return OffsetDateTime.parse(value).format(OUT);
        } catch (Exception ignored) {
            // not a full time: try the date formats below
        }
        for (String pattern : new String[]{"dd/MM/yyyy", "dd-MM-yyyy", "yyyy-MM-dd", "dd MMM yyyy", "d/M/yyyy", "d-M-yyyy", "dd MMMM yyyy", "MMM dd, yyyy"}) {
            try {
                LocalDate date = LocalDate.parse(value, DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
                return date.atTime(23, 59, 59).atOffset(ZoneOffset.UTC).format(OUT);
            } catch (Exception ignored) {
                // next format
            }
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().atOffset(ZoneOffset.UTC).format(OUT);
    }
}
