package com.suncity.backend;

import com.suncity.backend.BackendServer.Call;
import com.suncity.backend.BackendServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;

/**
 * Society tab and tile endpoints of the backend stand-in: the society's about pages, committee,
 * the user's invoices, receipts and account ledger (with an invoice's payment), quick-call numbers,
 * photo albums, conveniences and covid-care entries.
 *
 * Collections: "society_abouts", "committee_members", "invoices", "receipts", "account_ledgers",
 * "quick_calls", "albums", "galleries", "conveniences", "covid_cares"; the user's society and
 * user-society come from "user_societies", the society itself from "societies".
 */
public class TabsEndpoints {

    public static void register(BackendServer server) {
        Store store = server.store;

        // A society with what the backend holds about it (about_complex, about_us).
        server.route("GET", "/societies/(\\d+)\\.json", call -> {
            JSONObject society = store.find("societies", call.pathId(1));
            if (society == null) return Reply.error(404, "society not found");
            JSONObject reply = new JSONObject(society.toString());
            JSONObject about = store.first("society_abouts", "society_id", society.optInt("id"));
            if (about != null) {
                reply.put("about_complex", about.optString("about_complex")).put("about_us", about.optString("about_us"));
            }
            return Reply.ok(reply);
        });

        server.route("GET", "/committee_members\\.json", call ->
                Reply.list("committee_members", bySocietyList(store, call, "committee_members")));
        server.route("GET", "/quick_call_icon_listing(\\.json)?", call ->
                Reply.list("quick_calls", bySocietyList(store, call, "quick_calls")));
        server.route("GET", "/conveniences\\.json", call ->
                Reply.list("conveniences", bySocietyList(store, call, "conveniences")));
        server.route("GET", "/covid_cares\\.json", call ->
                Reply.list("covid_cares", bySocietyList(store, call, "covid_cares")));

        server.route("GET", "/api/user_invoices", call ->
                Reply.ok(new JSONObject().put("invoices", ofUser(store, call, "invoices"))));
        server.route("GET", "/api/user_invoices/(\\d+)", call -> {
            JSONObject invoice = ownInvoice(store, call, call.pathId(1));
            return invoice == null ? Reply.error(404, "invoice not found") : Reply.ok(invoice);
        });
        server.route("GET", "/api/receipts", call ->
                Reply.ok(new JSONObject().put("receipts", ofUser(store, call, "receipts"))));
        server.route("GET", "/user_wise_account_ledger_lists\\.json", call ->
                Reply.ok(new JSONObject().put("account_ledgers", ofUser(store, call, "account_ledgers"))));

        // The gateway's answer for an invoice: a successful one marks it paid and issues a receipt.
        server.route("POST", "/api/admin_invoices/(\\d+)/recieve_payment", call -> {
            JSONObject invoice = ownInvoice(store, call, call.pathId(1));
            if (invoice == null) return Reply.error(404, "invoice not found");
            String status = call.body.optString("STATUS");
            boolean paid = "Success".equals(status) || "TXN_SUCCESS".equals(status);
            invoice.put("payment_state", paid ? "paid" : "failed");
            if (paid && !"paid".equals(invoice.optString("status"))) {
                invoice.put("status", "paid");
                String amount = call.body.optString("amount", call.body.optString("TXNAMOUNT"));
                store.insert("receipts", new JSONObject()
                        .put("receipt_number", "RCPT-" + invoice.optString("invoice_number"))
                        .put("invoice_id", invoice.optInt("id"))
                        .put("user_society_id", invoice.optInt("user_society_id"))
                        .put("amount", amount.isEmpty() ? invoice.optString("total_amount") : amount)
                        .put("payment_mode", call.body.optString("PAYMENTMODE"))
                        .put("transaction_number", call.body.optString("transaction_number", call.body.optString("TXNID")))
                        .put("receipt_date", LocalDate.now().toString()));
            }
            return Reply.ok(invoice);
        });

        server.route("GET", "/albums\\.json", call -> {
            JSONArray albums = new JSONArray();
            for (JSONObject album : bySocietyList(store, call, "albums")) {
                albums.put(new JSONObject(album.toString())
                        .put("galleries_count", store.where("galleries", "album_id", album.optInt("id")).size()));
            }
            return Reply.ok(new JSONObject().put("albums", albums));
        });
        server.route("GET", "/albums/(\\d+)\\.json", call -> {
            JSONObject album = store.find("albums", call.pathId(1));
            if (album == null || !album.optString("society_id").equals(societyOf(store, call))) {
                return Reply.error(404, "album not found");
            }
            return Reply.ok(new JSONObject(album.toString())
                    .put("galleries", Store.array(store.where("galleries", "album_id", album.optInt("id")))));
        });
    }

    /** The society asked for (society_id), else the signed-in user's. */
    private static String societyOf(Store store, Call call) {
        String society = call.param("society_id");
        if (society != null && !society.isEmpty()) return society;
        return store.societyIdOf(call.user);
    }

    private static List<JSONObject> bySocietyList(Store store, Call call, String collection) {
        return store.where(collection, "society_id", societyOf(store, call));
    }

    /** The records of the signed-in user's user-societies. */
    private static JSONArray ofUser(Store store, Call call, String collection) {
        JSONArray out = new JSONArray();
        for (JSONObject userSociety : store.where("user_societies", "user_id", call.user.optInt("id"))) {
            for (JSONObject record : store.where(collection, "user_society_id", userSociety.optInt("id"))) {
                out.put(record);
            }
        }
        return out;
    }

    private static JSONObject ownInvoice(Store store, Call call, int id) {
        JSONObject invoice = store.find("invoices", id);
        if (invoice == null) return null;
        JSONObject userSociety = store.find("user_societies", invoice.optInt("user_society_id"));
        return userSociety != null && userSociety.optInt("user_id") == call.user.optInt("id") ? invoice : null;
    }
}
