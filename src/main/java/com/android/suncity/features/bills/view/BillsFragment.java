/*
 * Shows three sections of the user's billing data: invoices, receipts and account ledger entries.
 * On every resume it sends three separate GETs, each with the session token, and each reply
 * rebuilds only its own LinearLayout section. The replies can arrive in any order, and one failing
 * does not clear the others. Invoice rows open InvoiceDetailActivity with the invoice id, and
 * ledger rows list each attached document's text under the entry.
 */
package com.android.suncity.features.bills.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.BillPayment.activity.InvoiceDetailActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountLedder.AccountLedgerDocument;
import com.android.suncity.network.NetworkUtils;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Bills & Payment" tab: the user's invoices (a tap opens the invoice to pay it), receipts and
 * account ledger entries with their attached documents.
 */
public class BillsFragment extends Fragment implements Response.ErrorListener {

    /**
     * Plain LinearLayouts that are emptied and refilled with one text row per entry, with no
     * adapter.
     */
    private LinearLayout invoiceList, receiptList, ledgerList;
    private RequestManager requestManager;
    private SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bills, container, false);
        invoiceList = rootView.findViewById(R.id.billsInvoices);
        receiptList = rootView.findViewById(R.id.billsReceipts);
        ledgerList = rootView.findViewById(R.id.billsLedger);
        session = new SessionManager(getActivity());
        // Kept for the three requests sent on every resume.
        requestManager = RequestManager.getInstance(getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline, the sections keep the rows they had and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
            return;
        }
        // Each request has its own tag and its own listener, and all three share this fragment's
        // error listener.
        requestManager.sendRequest("INVOICES", Request.Method.GET, ApiUrls.userInvoicesTokenUrl + session.getToken(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showInvoices(response.optJSONArray("invoices"));
                    }
                }, this);
        requestManager.sendRequest("RECEIPTS", Request.Method.GET, ApiUrls.receiptsUrl + session.getToken(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showReceipts(response.optJSONArray("receipts"));
                    }
                }, this);
        requestManager.sendRequest("LEDGER", Request.Method.GET, ApiUrls.userWiseAccountLedgerUrl + session.getToken(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showLedger(response.optJSONArray("account_ledgers"));
                    }
                }, this);
    }

    private TextView addRow(LinearLayout list, String text) {
        // The platform list-item layout has a TextView as its root, hence the cast; inflating with
        // attachToRoot false leaves the explicit addView to add it.
        TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, list, false);
        row.setText(text);
        list.addView(row);
        return row;
    }

    private void showInvoices(JSONArray invoices) {
        // A reply that arrives after the fragment leaves its activity is dropped before any view
        // work.
        if (getActivity() == null) {
            return;
        }
        // Old rows are removed first, so each resume replaces the section instead of adding to it.
        invoiceList.removeAllViews();
        // A missing "invoices" array leaves the section empty.
        for (int i = 0; invoices != null && i < invoices.length(); i++) {
            // Final so each row's click listener keeps its own invoice.
            final JSONObject invoice = invoices.optJSONObject(i);
            TextView row = addRow(invoiceList, invoice.optString("invoice_number") + "  " + invoice.optString("particulars")
                    + "\n" + getString(R.string.rupees_symbol) + " " + invoice.optString("total_amount")
                    + "  " + invoice.optString("due_date") + "  " + invoice.optString("status"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                    // The id is sent as a String extra; a missing "id" becomes "0".
                    intent.putExtra("invoice_id", "" + invoice.optInt("id"));
                    startActivity(intent);
                }
            });
        }
    }

    private void showReceipts(JSONArray receipts) {
        if (getActivity() == null) {
            return;
        }
        // Rebuilt from scratch, so a missing "receipts" array leaves this section empty.
        receiptList.removeAllViews();
        for (int i = 0; receipts != null && i < receipts.length(); i++) {
            JSONObject receipt = receipts.optJSONObject(i);
            addRow(receiptList, receipt.optString("receipt_number") + "  " + receipt.optString("receipt_date")
                    + "\n" + getString(R.string.rupees_symbol) + " " + receipt.optString("amount") + "  " + receipt.optString("payment_mode"));
        }
    }

    private void showLedger(JSONArray ledgers) {
        if (getActivity() == null) {
            return;
        }
        ledgerList.removeAllViews();
        // One Gson instance is reused for every document in every ledger entry.
        Gson gson = new Gson();
        for (int i = 0; ledgers != null && i < ledgers.length(); i++) {
            JSONObject ledger = ledgers.optJSONObject(i);
            // Each entry gets its date and particulars, then a line with the Dr, Cr and Bal
            // amounts as they came back.
            StringBuilder text = new StringBuilder(ledger.optString("date") + "  " + ledger.optString("particulars")
                    + "\nDr " + ledger.optString("debit") + "  Cr " + ledger.optString("credit") + "  Bal " + ledger.optString("balance"));
            JSONArray documents = ledger.optJSONArray("documents");
            // Each document's text goes on its own line below the entry; an entry with no
            // "documents" array gets none.
            for (int j = 0; documents != null && j < documents.length(); j++) {
                AccountLedgerDocument document = gson.fromJson(documents.optJSONObject(j).toString(), AccountLedgerDocument.class);
                text.append("\n").append(document.getDocument());
            }
            addRow(ledgerList, text.toString());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors from any of the three requests land here without a check for an attached
        // activity.
        ErrorHandler.handleError(getActivity(), error);
    }
}
