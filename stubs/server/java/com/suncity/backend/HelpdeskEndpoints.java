package com.suncity.backend;

import com.suncity.backend.BackendServer.Call;
import com.suncity.backend.BackendServer.Part;
import com.suncity.backend.BackendServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The helpdesk: complaints listed by role (resident, admin, engineer) with paging, complaint detail,
 * create with attachments (multipart), logs (comments, status, assignee, priority), comments, the
 * issue type update, categories, related-to and issue types, statuses, the society's staff, and the
 * feedback on a closed complaint (an "osr_log" about "ComplaintFeedback").
 *
 * Collections: "complaints", "complaint_logs", "complaint_documents", "osr_logs" (stored), and the
 * seeded "helpdesk_issue_types", "helpdesk_categories", "helpdesk_statuses", "helpdesk_staff".
 */
public class HelpdeskEndpoints {

    public static void register(BackendServer server) {
        Store store = server.store;

        server.route("GET", "/user/society_helpdesk\\.json", call -> residentList(store, call));
        server.route("GET", "/admin/society_helpdesk\\.json", call -> adminList(store, call));
        server.route("POST", "/complaints\\.json", call -> create(store, call));
        server.route("GET", "/complaints/(\\d+)\\.json", call -> detail(store, call));
        server.route("PUT", "/complaints/(\\d+)\\.json", call -> update(store, call));
        server.route("POST", "/complaint_logs\\.json", call -> addLog(store, call));
        server.route("GET", "/complaint_comments\\.json", call -> comments(store, call));
        server.route("GET", "/user/issue_type\\.json", call -> relatedTo(store, call));
        server.route("GET", "/(admin/)?issue_types\\.json", call -> issueTypes(store, call));
        server.route("GET", "/complaint_statuses\\.json", call -> statuses(store, call));
        server.route("GET", "/crm/admin/helpdesk_categories\\.json", call -> categories(store, call, null));
        server.route("GET", "/post_sale/admin/helpdesk_categories\\.json", call -> categories(store, call, "post_sale"));
        server.route("GET", "/all_staff\\.json", call -> staff(store, call));
        server.route("POST", "/crm/create_osr_log\\.json", call -> addOsrLog(store, call));
    }

    // ---- lists ----

    /** The signed-in resident's own complaints in the society, newest first. */
    private static Reply residentList(Store store, Call call) throws Exception {
        int userId = call.user.optInt("id");
        String societyId = societyId(store, call);
        List<JSONObject> mine = store.where("complaints", c ->
                c.optInt("id_user") == userId && String.valueOf(c.optInt("society_id")).equals(societyId));
        return page(store, call, mine);
    }

    /**
     * Every complaint of the society, newest first. The engineer's view adds q[assigned_to_eq] and
     * q[user_society_id_eq], joined by q[m]=or (else and).
     */
    private static Reply adminList(Store store, Call call) throws Exception {
        String societyId = societyId(store, call);
        String assignedTo = call.query.get("q[assigned_to_eq]");
        String userSocietyId = call.query.get("q[user_society_id_eq]");
        boolean or = "or".equals(call.query.get("q[m]"));
        List<JSONObject> found = store.where("complaints", c -> {
            if (!String.valueOf(c.optInt("society_id")).equals(societyId)) return false;
            List<Boolean> tests = new ArrayList<>();
            if (assignedTo != null) tests.add(String.valueOf(c.optInt("assigned_to")).equals(assignedTo));
            if (userSocietyId != null) tests.add(String.valueOf(c.optInt("user_society_id")).equals(userSocietyId));
            if (tests.isEmpty()) return true;
            return or ? tests.contains(true) : !tests.contains(false);
        });
        return page(store, call, found);
    }

    private static Reply page(Store store, Call call, List<JSONObject> complaints) throws Exception {
        List<JSONObject> sorted = new ArrayList<>(complaints);
        Collections.reverse(sorted);
        int page = BackendServer.parseInt(call.query.get("page"), 1);
        int perPage = BackendServer.parseInt(call.query.get("per_page"), 20);
        JSONArray out = new JSONArray();
        for (JSONObject c : Store.page(sorted, page, perPage)) {
            out.put(render(store, c));
        }
        JSONObject reply = new JSONObject();
        reply.put("complaints", out);
        reply.put("pages", Math.max(1, (sorted.size() + perPage - 1) / perPage));
        reply.put("total", sorted.size());
        return Reply.ok(reply);
    }

    // ---- one complaint ----

    /** A new complaint from the multipart form, with its files under "attachments[]". */
    private static Reply create(Store store, Call call) throws Exception {
        JSONObject form = call.body;
        JSONObject category = store.find("helpdesk_categories", BackendServer.parseInt(form.optString("category_type_id"), 0));
        if (category == null) {
            return Reply.error(422, "Category can't be blank");
        }
        if (form.optString("heading", "").trim().isEmpty()) {
            return Reply.error(422, "Heading can't be blank");
        }
        String societyId = form.optString("id_society", societyId(store, call));
        JSONObject status = initialStatus(store);
        String now = now();
        JSONObject complaint = new JSONObject();
        complaint.put("society_id", BackendServer.parseInt(societyId, 0));
        complaint.put("user_society_id", BackendServer.parseInt(form.optString("user_society_id"), 0));
        complaint.put("id_user", call.user.optInt("id"));
        complaint.put("category_type_id", category.optInt("id"));
        complaint.put("heading", form.optString("heading").trim());
        complaint.put("text", form.optString("text", ""));
        complaint.put("is_urgent", BackendServer.parseInt(form.optString("is_urgent"), 0));
        complaint.put("complaint_type", form.optString("complaint_type", "Complaint"));
        complaint.put("urgency", BackendServer.parseInt(form.optString("urgency"), 3));
        if (form.has("issue_type_id")) {
            complaint.put("issue_type_id", BackendServer.parseInt(form.optString("issue_type_id"), 0));
        }
        if (form.has("of_phase")) {
            complaint.put("of_phase", form.optString("of_phase"));
        }
        complaint.put("complaint_status_id", status == null ? 0 : status.optInt("id"));
        complaint.put("updated_by", "");
        complaint.put("created_at", now);
        complaint.put("updated_at", now);
        store.insert("complaints", complaint);
        complaint.put("ticket_number", String.format(Locale.US, "HD-%05d", complaint.optInt("id")));
        List<Part> files = call.files.get("attachments[]");
        if (files != null) {
            for (Part file : files) {
                addDocument(store, complaint.optInt("id"), 0, file.fileName, file.contentType, file.data.length);
            }
        }
        return Reply.created(render(store, complaint));
    }

    private static Reply detail(Store store, Call call) throws Exception {
        JSONObject complaint = store.find("complaints", call.pathId(1));
        if (complaint == null) {
            return Reply.error(404, "Complaint not found");
        }
        return Reply.ok(render(store, complaint));
    }

    /** {"complaint":{"issue_type_id":n}}: sets the complaint's issue type. */
    private static Reply update(Store store, Call call) throws Exception {
        JSONObject complaint = store.find("complaints", call.pathId(1));
        if (complaint == null) {
            return Reply.error(404, "Complaint not found");
        }
        JSONObject changes = call.body.optJSONObject("complaint");
        if (changes == null) {
            return Reply.error(422, "complaint is required");
        }
        if (changes.has("issue_type_id")) {
            if (store.find("helpdesk_issue_types", changes.optInt("issue_type_id")) == null) {
                return Reply.error(422, "Issue type not found");
            }
            complaint.put("issue_type_id", changes.optInt("issue_type_id"));
        }
        touch(complaint, call.user);
        return Reply.ok(render(store, complaint));
    }

    /**
     * {"complaint_log":{complaint_id, changed_by, comment?, complaint_status_id?, assigned_to?,
     * priority?}, "complaint_comment":{"docs":[base64 image, "" or null]}}: records the log and applies
     * the status, assignee and priority to the complaint.
     */
    private static Reply addLog(Store store, Call call) throws Exception {
        JSONObject entry = call.body.optJSONObject("complaint_log");
        if (entry == null) {
            return Reply.error(422, "complaint_log is required");
        }
        JSONObject complaint = store.find("complaints", BackendServer.parseInt(entry.optString("complaint_id"), 0));
        if (complaint == null) {
            return Reply.error(404, "Complaint not found");
        }
        JSONObject log = new JSONObject();
        log.put("complaint_id", complaint.optInt("id"));
        log.put("changed_by", call.user.optInt("id"));
        log.put("log_by", fullName(call.user));
        log.put("log_comment", entry.optString("comment", ""));
        if (entry.has("complaint_status_id")) {
            if (store.find("helpdesk_statuses", entry.optInt("complaint_status_id")) == null) {
                return Reply.error(422, "Status not found");
            }
            complaint.put("complaint_status_id", entry.optInt("complaint_status_id"));
            log.put("complaint_status_id", entry.optInt("complaint_status_id"));
        }
        if (entry.has("assigned_to")) {
            if (store.find("helpdesk_staff", entry.optInt("assigned_to")) == null) {
                return Reply.error(422, "Staff not found");
            }
            complaint.put("assigned_to", entry.optInt("assigned_to"));
            log.put("assigned_to", entry.optInt("assigned_to"));
        }
        if (entry.has("priority")) {
            complaint.put("priority", entry.optString("priority"));
            log.put("priority", entry.optString("priority"));
        }
        log.put("created_at", now());
        store.insert("complaint_logs", log);
        JSONObject comment = call.body.optJSONObject("complaint_comment");
        JSONArray docs = comment == null ? null : comment.optJSONArray("docs");
        if (docs != null) {
            for (int i = 0; i < docs.length(); i++) {
                // a comment without an image sends [null]: no attachment
                String doc = docs.isNull(i) ? "" : docs.optString(i, "");
                if (!doc.isEmpty()) {
                    int size = Base64.getMimeDecoder().decode(doc).length;
                    addDocument(store, complaint.optInt("id"), log.optInt("id"), "comment_" + log.optInt("id") + ".jpg", "image/jpeg", size);
                }
            }
        }
        touch(complaint, call.user);
        return Reply.created(log);
    }

    /** The comments of a complaint: its logs that carry one. */
    private static Reply comments(Store store, Call call) throws Exception {
        String complaintId = call.query.get("complaint_id");
        JSONArray out = new JSONArray();
        for (JSONObject log : store.where("complaint_logs", "complaint_id", complaintId)) {
            if (!log.optString("log_comment", "").isEmpty()) {
                JSONObject c = new JSONObject();
                c.put("id", log.optInt("id"));
                c.put("comment", log.optString("log_comment"));
                c.put("commented_by", log.optString("log_by"));
                c.put("created_at", log.optString("created_at"));
                out.put(c);
            }
        }
        return Reply.ok(new JSONObject().put("complaint_comments", out));
    }

    // ---- lookups ----

    /** The types a complaint can be related to in the society, as "data". */
    private static Reply relatedTo(Store store, Call call) throws Exception {
        String societyId = societyId(store, call);
        return Reply.ok(new JSONObject().put("data", idNames(store.where("helpdesk_issue_types", "society_id", societyId))));
    }

    private static Reply issueTypes(Store store, Call call) throws Exception {
        String societyId = societyId(store, call);
        return Reply.ok(new JSONObject().put("issue_types", idNames(store.where("helpdesk_issue_types", "society_id", societyId))));
    }

    private static Reply statuses(Store store, Call call) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject s : store.all("helpdesk_statuses")) {
            out.put(new JSONObject().put("id", s.optInt("id")).put("name", s.optString("name"))
                    .put("color_code", s.optString("color_code")));
        }
        return Reply.ok(new JSONObject().put("statuses", out));
    }

    /** The society's categories; q[issue_type_id_eq] filters by issue type, phase by of_phase. */
    private static Reply categories(Store store, Call call, String phase) throws Exception {
        String societyId = societyId(store, call);
        String issueType = call.query.get("q[issue_type_id_eq]");
        List<JSONObject> found = store.where("helpdesk_categories", c ->
                String.valueOf(c.optInt("society_id")).equals(societyId)
                        && (issueType == null || String.valueOf(c.optInt("issue_type_id")).equals(issueType))
                        && (phase == null || phase.equals(c.optString("of_phase"))));
        return Reply.ok(new JSONObject().put("helpdesk_categories", idNames(found)));
    }

    private static Reply staff(Store store, Call call) throws Exception {
        String societyId = societyId(store, call);
        JSONArray out = new JSONArray();
        for (JSONObject s : store.where("helpdesk_staff", "society_id", societyId)) {
            out.put(new JSONObject().put("id", s.optInt("id")).put("first_name", s.optString("first_name"))
                    .put("last_name", s.optString("last_name")));
        }
        return Reply.ok(new JSONObject().put("society_staffs", out));
    }

    // ---- feedback ----

    /** {"osr_log":{about, about_id, rating, comment, user_society_id, user_id}}. */
    private static Reply addOsrLog(Store store, Call call) throws Exception {
        JSONObject entry = call.body.optJSONObject("osr_log");
        if (entry == null || entry.optString("about", "").isEmpty()) {
            return Reply.error(422, "osr_log about is required");
        }
        if ("ComplaintFeedback".equals(entry.optString("about"))) {
            if (store.find("complaints", entry.optInt("about_id")) == null) {
                return Reply.error(404, "Complaint not found");
            }
            int rating = entry.optInt("rating");
            if (rating < 1 || rating > 5) {
                return Reply.error(422, "Rating must be between 1 and 5");
            }
        }
        JSONObject log = new JSONObject(entry.toString());
        log.put("user_id", call.user.optInt("id"));
        log.put("created_at", now());
        store.insert("osr_logs", log);
        return Reply.created(log);
    }

    // ---- rendering ----

    /** The complaint as the app reads it (list rows and detail). */
    static JSONObject render(Store store, JSONObject c) throws Exception {
        int id = c.optInt("id");
        JSONObject out = new JSONObject();
        out.put("id", id);
        out.put("id_user", c.optInt("id_user"));
        out.put("ticket_number", c.optString("ticket_number"));
        out.put("heading", c.optString("heading"));
        out.put("text", c.optString("text"));
        out.put("complaint_type", c.optString("complaint_type"));
        out.put("is_urgent", c.optInt("is_urgent"));
        out.put("urgency", c.optInt("urgency"));
        JSONObject category = store.find("helpdesk_categories", c.optInt("category_type_id"));
        out.put("category_type", category == null ? "" : category.optString("name"));
        JSONObject issueType = store.find("helpdesk_issue_types", c.optInt("issue_type_id"));
        out.put("issue_type", issueType == null ? JSONObject.NULL : issueType.optString("name"));
        JSONObject status = store.find("helpdesk_statuses", c.optInt("complaint_status_id"));
        out.put("issue_status", status == null ? "" : status.optString("name"));
        out.put("status_color", status == null ? JSONObject.NULL : status.optString("color_code"));
        out.put("current_fixed_state", status == null ? "" : status.optString("fixed_state"));
        out.put("priority", c.has("priority") ? c.optString("priority") : JSONObject.NULL);
        JSONObject staff = store.find("helpdesk_staff", c.optInt("assigned_to"));
        out.put("assigned_to", staff == null ? JSONObject.NULL : fullName(staff.optString("first_name"), staff.optString("last_name")));
        JSONObject userSociety = store.find("user_societies", c.optInt("user_society_id"));
        JSONObject flat = userSociety == null ? null : store.find("society_flats", userSociety.optInt("society_flat_id"));
        out.put("flat_number", flat == null ? "" : flat.optString("block_no") + "-" + flat.optString("flat_no"));
        JSONObject user = store.find("users", c.optInt("id_user"));
        out.put("posted_by", user == null ? "" : fullName(user));
        out.put("updated_by", c.optString("updated_by", ""));
        out.put("created_at", c.optString("created_at"));
        out.put("updated_at", c.optString("updated_at"));
        out.put("help_desk_documents", documents(store, id, 0));
        JSONArray logs = new JSONArray();
        for (JSONObject log : store.where("complaint_logs", "complaint_id", id)) {
            logs.put(new JSONObject().put("id", log.optInt("id")).put("log_comment", log.optString("log_comment"))
                    .put("log_by", log.optString("log_by")).put("created_at", log.optString("created_at"))
                    .put("help_desk_documents", documents(store, id, log.optInt("id"))));
        }
        out.put("complaint_logs", logs);
        JSONArray feedbacks = new JSONArray();
        for (JSONObject f : store.where("osr_logs", r -> "ComplaintFeedback".equals(r.optString("about")) && r.optInt("about_id") == id)) {
            feedbacks.put(new JSONObject().put("rating", f.optInt("rating")).put("comment", f.optString("comment")));
        }
        out.put("feedbacks", feedbacks);
        return out;
    }

    private static JSONArray documents(Store store, int complaintId, int logId) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject d : store.where("complaint_documents", r -> r.optInt("complaint_id") == complaintId && r.optInt("complaint_log_id") == logId)) {
            out.put(new JSONObject().put("document", d.optString("document")).put("doctype", d.optString("doctype")));
        }
        return out;
    }

    private static void addDocument(Store store, int complaintId, int logId, String fileName, String contentType, int size) throws Exception {
        JSONObject doc = new JSONObject();
        doc.put("complaint_id", complaintId);
        doc.put("complaint_log_id", logId);
        doc.put("file_name", fileName);
        doc.put("doctype", contentType);
        doc.put("size", size);
        store.insert("complaint_documents", doc);
        doc.put("document", "https://www.portal.example/complaint_documents/" + doc.optInt("id") + "/" + fileName);
    }

    // ---- helpers ----

    /** The first seeded status whose fixed state is "open": where a new complaint starts. */
    private static JSONObject initialStatus(Store store) {
        return store.first("helpdesk_statuses", "fixed_state", "open");
    }

    private static void touch(JSONObject complaint, JSONObject user) throws Exception {
        complaint.put("updated_at", now());
        complaint.put("updated_by", fullName(user));
    }

    /** society_id from the query, else the society of the signed-in user's first user society. */
    private static String societyId(Store store, Call call) {
        String given = call.query.get("society_id");
        if (given != null && !given.isEmpty()) {
            return given;
        }
        return store.societyIdOf(call.user);
    }

    private static JSONArray idNames(List<JSONObject> records) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject r : records) {
            out.put(new JSONObject().put("id", r.optInt("id")).put("name", r.optString("name")));
        }
        return out;
    }

    private static String fullName(JSONObject user) {
        return fullName(user.optString("firstname"), user.optString("lastname"));
    }

    private static String fullName(String first, String last) {
        return (first + " " + last).trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date());
    }
}
