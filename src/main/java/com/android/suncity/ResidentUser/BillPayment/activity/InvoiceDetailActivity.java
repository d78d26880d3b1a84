/*
 * Loads one invoice on start and fills the views from the reply. The same onResponse also handles
 * the Paytm checksum reply, which it tells apart by the CHECKSUMHASH key. pay builds a fresh
 * orderId and branches on PermissionManager.paymentGateway. CCAvenue hands off to WebViewActivity;
 * any other gateway asks for a checksum, runs the Paytm SDK, posts a successful answer to the
 * backend and reloads the invoice. amount and orderId are shared by these steps, and amount is set
 * only after an invoice has loaded.
 */
package com.android.suncity.ResidentUser.BillPayment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.CCAvenueUtility.activity.WebViewActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.PaytmRequest;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.modules.PaymentGateway;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.network.NetworkUtils;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One invoice of the user (extra "invoice_id", from the bills tab or a push). An unpaid invoice is
 * paid through the payment gateway the backend named: the CCAvenue payment page (from INVOICE), or
 * Paytm (checksum, SDK, then the gateway's answer to the invoice's receive-payment URL).
 */
public class InvoiceDetailActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Tag for the invoice load request; the checksum and payment posts use their own tags.
     */
    private static final String TAG = InvoiceDetailActivity.class.getSimpleName();
    private SessionManager session;
    private String invoiceId;
    /**
     * Set by pay and read by paytmParams for both the checksum request and the SDK order, so both
     * carry the same id.
     */
    private String orderId;
    /**
     * Total from the last loaded invoice; null until the first successful load.
     */
    private String amount;
    private TextView numberText, particularsText, amountText, dueDateText, statusText;
    private View payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        session = new SessionManager(this);
        invoiceId = getIntent().getStringExtra("invoice_id");
        numberText = findViewById(R.id.invoiceNumber);
        particularsText = findViewById(R.id.invoiceParticulars);
        amountText = findViewById(R.id.invoiceAmount);
        dueDateText = findViewById(R.id.invoiceDueDate);
        statusText = findViewById(R.id.invoiceStatus);
        payButton = findViewById(R.id.invoicePay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        loadInvoice();
    }

    private void loadInvoice() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The invoice id is appended to the base URL, with the session token as a query
            // parameter.
            String url = ApiUrls.userInvoicesUrl + invoiceId + "?token=" + session.getToken();
            RequestManager.getInstance(this).sendRequest(TAG, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(this, getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // The checksum reply arrives at this same listener. Checking for it first means a reply
        // with CHECKSUMHASH never touches the views.
        if (response.has("CHECKSUMHASH")) {
            startPaytm(response.optString("CHECKSUMHASH"));
            return;
        }
        // Replies without invoice_number are ignored.
        if (response.has("invoice_number")) {
            setTitle(response.optString("invoice_number"));
            numberText.setText(response.optString("invoice_number"));
            particularsText.setText(response.optString("particulars"));
            amount = response.optString("total_amount");
            amountText.setText(getString(R.string.rupees_symbol) + " " + amount);
            dueDateText.setText(response.optString("due_date"));
            statusText.setText(response.optString("status"));
            // Only the exact lowercase status "paid" hides the button; any other value, including
            // an empty one, shows it.
            payButton.setVisibility(response.optString("status").equals("paid") ? View.GONE : View.VISIBLE);
        }
    }

    private void pay() {
        // Invoice id, a marker and the last three digits of the current millisecond time: invoice
        // 42 at a time ending in 123456 gives 42-invoice-456. Only 1000 suffixes exist, so ids can
        // repeat.
        orderId = invoiceId + "-invoice-" + System.currentTimeMillis() % 1000;
        // Any gateway value other than the ccavenue name, Paytm included, takes the checksum path.
        if (PermissionManager.paymentGateway.equals(PaymentGateway.ccavenue.name())) {
            openCcAvenue();
        } else {
            requestChecksum();
        }
    }

    private void openCcAvenue() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("from", "INVOICE");
        // Passed as an int, so invoiceId must hold a number here.
        intent.putExtra("id", Integer.parseInt(invoiceId));
        intent.putExtra("access_code", getString(R.string.ccavenue_access_code));
        intent.putExtra("merchant_id", getString(R.string.ccavenue_merchant_id));
        intent.putExtra("order_id", orderId);
        intent.putExtra("currency", getString(R.string.ccavenue_currency));
        intent.putExtra("amount", amount);
        intent.putExtra("redirect_url", ApiUrls.ccavenueCallbackUrl);
        intent.putExtra("cancel_url", ApiUrls.ccavenueCallbackHttpsUrl);
        intent.putExtra("rsa_key_url", ApiUrls.ccavenueRsaUrl);
        startActivity(intent);
    }

    /**
     * Built afresh on each call from orderId, amount and the session user. The checksum request
     * and the SDK order therefore match as long as pay isn't called again in between.
     */
    private Map<String, String> paytmParams() {
        return PaytmRequest.params(orderId, amount, session.getUserId(), session.getMobile(), session.getEmail());
    }

    private void requestChecksum() {
        // Tagged CHECKSUM; the reply goes to onResponse, which starts Paytm.
        RequestManager.getInstance(this).sendRequest("CHECKSUM", Request.Method.POST,
                PaytmRequest.checksumUrl(paytmParams(), session.getToken()), null, this, this);
    }

    private void startPaytm(String checksum) {
        Map<String, String> params = paytmParams();
        // Adds the server's checksum to the same parameters it was computed over.
        params.put("CHECKSUMHASH", checksum);
        PaytmPGService service = PaytmPGService.getProductionService();
        service.initialize(new PaytmOrder(params), null);
        // This activity is the context for the SDK's payment screen; the results come back through
        // the callback below.
        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String message) {
                AppUtils.showToast(InvoiceDetailActivity.this, message);
            }

            @Override
            public void onTransactionResponse(Bundle bundle) {
                // Only TXN_SUCCESS reaches the backend; any other status just shows the gateway's
                // RESPMSG.
                if ("TXN_SUCCESS".equals(bundle.getString("STATUS"))) {
                    JSONObject answer = PaytmRequest.answer(bundle);
                    try {
                        // Marks the answer as a Paytm payment before it is posted.
                        answer.put("GATEWAYNAME", "PAYTM");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Receive-payment endpoint for this invoice, with the session token as a query
                    // parameter.
                    String url = "https://www.portal.example/api/admin_invoices/" + invoiceId + "/recieve_payment?token=" + session.getToken();
                    RequestManager.getInstance(InvoiceDetailActivity.this).sendRequest("PAYMENT_SUCCESS", Request.Method.POST, url, answer,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // Reloading fetches the invoice again, which hides the pay
                                    // button once its status comes back as paid.
                                    loadInvoice();
                                }
                            }, InvoiceDetailActivity.this);
                } else {
                    AppUtils.showToast(InvoiceDetailActivity.this, "Payment failed: " + bundle.getString("RESPMSG"));
                }
            }

            @Override
            public void networkNotAvailable() {
                AppUtils.showToast(InvoiceDetailActivity.this, getString(R.string.connection_error));
            }

            @Override
            public void clientAuthenticationFailed(String message) {
                AppUtils.showToast(InvoiceDetailActivity.this, message);
            }

            @Override
            public void onErrorLoadingWebPage(int code, String message, String url) {
                AppUtils.showToast(InvoiceDetailActivity.this, message);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                AppUtils.showToast(InvoiceDetailActivity.this, "Payment cancelled");
            }
        });
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failures of the load, the checksum request and the payment post all end up here.
        ErrorHandler.handleError(this, error);
    }
}
