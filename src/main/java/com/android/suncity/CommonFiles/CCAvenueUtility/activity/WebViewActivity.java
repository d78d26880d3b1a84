/*
 * Runs a gateway payment inside a WebView and reports the result to the app's backend. onCreate
 * reads the source ("OSR", "INVOICE", "FOODORDER" or "FACILITY") and the record id, then
 * requestRsaKey fetches a key. RenderView encrypts the amount and currency with that key and posts
 * the order form to the gateway. When the gateway's response page loads, injected JavaScript hands
 * its HTML to a bridge that extracts encResp and posts it to the backend. onResponse picks the
 * next screen from the tag of the last request sent through RequestManager. Back presses ask for
 * confirmation and can cancel a booking.
 */
package com.android.suncity.CommonFiles.CCAvenueUtility.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.flurry.android.FlurryAgent;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.ResidentUser.Facility.activity.FacilityThankActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.core.ccavenue.CcAvenueEncryptor;
import com.android.suncity.core.ccavenue.CcAvenueUtils;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.Invoice.InvoiceResponse;
import com.android.suncity.model.OSR.AppointmentCreated.OsrResponse;
import com.android.suncity.model.RestaurentMode.MyOrders.FoodOrder;
import com.android.suncity.model.facility.facilitybookresponse.BookedResponse;
import com.suncity.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject> {

    private ProgressDialog progressDialog;
    /**
     * Raw key text returned by the key request. It is set before RenderView starts and is read
     * there for encryption.
     */
    private String rsaKey;
    /**
     * Encrypted amount and currency, written in doInBackground and read in onPostExecute as
     * enc_val.
     */
    private String encVal;
    private WebView webView;
    private Intent connectionIntent;
    private ProgressBar progressBar;
    private SessionManager sessionManager;
    /**
     * Reassigned on every send. onResponse reads the tag of this manager's current request to
     * decide what the reply was for.
     */
    private RequestManager apiRequestManager;
    private SessionCache osrDataManager;
    /**
     * The "from" extra. It selects the branch in the leave dialog, in the HTML bridge and in the
     * later navigation.
     */
    private String fromSource;
    /**
     * The "id" extra, or 0 when it is missing. It is placed in the cancel and invoice URLs.
     */
    private int recordId;
    /**
     * Set from the decrypted invoice reply in onResponse; postInvoiceSuccess then reads its
     * fields.
     */
    private InvoiceResponse invoiceResponse;
    private OsrResponse osrResponse;
    private BookedResponse bookedResponse;
    private RequestQueue rsaRequestQueue;

    /**
     * Marks the facility booking as failed and cancelled with a PUT request. Its reply arrives in
     * onResponse under the tag "PUT_FACILITY_REQUEST", which opens My Club.
     */
    private void cancelFacilityBooking() {
        JSONObject mainJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("pg_state", "FAILED");
            jsonObject.put("current_status", "Cancelled");

            mainJsonObject.put("facility_booking", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (NetworkUtils.isNetworkAvailable(WebViewActivity.this)) {
            showProgress();
            // For example, recordId 42 gives facilityBookingDetailUrl followed by "42.json?token="
            // and the session token.
            String urlFacilityRequest = ApiUrls.facilityBookingDetailUrl + recordId + ".json?token=" + sessionManager.getToken();
            apiRequestManager = RequestManager.getInstance(WebViewActivity.this);
            apiRequestManager.sendRequest("PUT_FACILITY_REQUEST", Request.Method.PUT, urlFacilityRequest, mainJsonObject, this, this);
        } else {
            AppUtils.showToast(WebViewActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Records a cancellation of the OSR appointment with today's date. Its reply, tagged
     * "PUT_OSR_REQUEST", opens Services in onResponse.
     */
    private void cancelOsrAppointment() {
        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits of the year/month/day string in Latin form whatever the
        // device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        String startTime = sdf.format(c.getTime());

        JSONObject mainJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // The first cached account's id is sent as a string and recorded as the user who
            // cancelled.
            jsonObject.put("cancelled_by", osrDataManager.accountDataList.get(0).getId() + "");
            jsonObject.put("cancelled_on", startTime);
            jsonObject.put("cancellation_reason", "User pressed back button");

            mainJsonObject.put("osr_appointment", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (NetworkUtils.isNetworkAvailable(WebViewActivity.this)) {
            String osrRequest = ApiUrls.osrBookingPathUrl + recordId + ".json?token=" + sessionManager.getToken();
            Log.e("mainJsonObject", "" + mainJsonObject);
            apiRequestManager = RequestManager.getInstance(WebViewActivity.this);
            apiRequestManager.sendRequest("PUT_OSR_REQUEST", Request.Method.PUT, osrRequest, mainJsonObject, this, this);
        } else {
            AppUtils.showToast(WebViewActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Sends the encrypted gateway reply to the invoice decrypt endpoint. onResponse parses the
     * reply as InvoiceResponse and decides whether to record the payment.
     */
    private void postInvoiceResponse(JSONObject jsonObject) {
        if (NetworkUtils.isNetworkAvailable(WebViewActivity.this)) {
            showProgress();
            String ccAvenueSuccessUrl = ApiUrls.decryptCcavenueUrl + sessionManager.getToken();
            apiRequestManager = RequestManager.getInstance(WebViewActivity.this);
            apiRequestManager.sendRequest("POST_INVOICE_RESPONSE", Request.Method.POST, ccAvenueSuccessUrl, jsonObject, this, this);
        } else {
            AppUtils.showToast(WebViewActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * This method alone adds crmItemPosition_child 1, so My Club opens on its second child item.
     */
    private void openMyClub() {
        Intent intent = new Intent(WebViewActivity.this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("crmItemPosition_child", 1);
        intent.putExtra("moduleName", "My Club");
        startActivity(intent);
    }

    private void openEnjoiCafe() {
        Intent intent = new Intent(WebViewActivity.this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("moduleName", "Enjoi Cafe");
        startActivity(intent);
    }

    private void openBillsAndPayment() {
        Intent intent = new Intent(WebViewActivity.this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("moduleName", "Bills & Payment");
        startActivity(intent);
    }

    private void openServices() {
        Intent intent = new Intent(WebViewActivity.this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("moduleName", "Services");
        startActivity(intent);
    }

    /**
     * This can be reached from the JavaScript bridge, which does not run on the main thread, so
     * the view changes are posted with runOnUiThread.
     */
    private void showWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Hides the WebView behind the progress bar while a backend request is in flight. onResponse
     * and onErrorResponse reverse this through showWebView.
     */
    private void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The positive button only closes the dialog. The negative button, for OSR and FACILITY, sends
     * a cancel request whose reply drives navigation. For INVOICE and FOODORDER it opens the
     * section directly.
     */
    private void confirmLeavePage() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("To complete the payment you should stay on this page");
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        switch (fromSource) {
                            case "OSR":
                                dialog.dismiss();
                                cancelOsrAppointment();
                                break;
                            case "INVOICE":
                                openBillsAndPayment();
                                dialog.dismiss();
                                break;
                            case "FOODORDER":
                                dialog.dismiss();
                                openEnjoiCafe();
                                break;
                            case "FACILITY":
                                dialog.dismiss();
                                cancelFacilityBooking();
                                break;
                        }
                        break;
                }
            }
        };
        alertDialogBuilder.setPositiveButton("STAY ON THIS PAGE", dialogClickListener);
        alertDialogBuilder.setNegativeButton("LEAVE THIS PAGE", dialogClickListener);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // getButton returns the dialog's buttons only after show(), so the colours are applied
        // after it.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.footercolor));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.footercolor));
    }


    /**
     * Copies the decrypted invoice fields into the payment record and posts it to the invoice's
     * receive-payment endpoint. The tracking id fills both transaction_number and BANKTXNID. A
     * successful reply, tagged "POST_INVOICE_SUCCESS_RESPONSE", opens the success screen.
     */
    private void postInvoiceSuccess() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("STATUS", invoiceResponse.getOrderStatus());
            jsonObject.put("BANKNAME", invoiceResponse.getCardName());
            jsonObject.put("ORDERID", invoiceResponse.getOrderId());
            jsonObject.put("amount", invoiceResponse.getAmount());
            jsonObject.put("TXNDATE", invoiceResponse.getTransDate());
            jsonObject.put("MID", "");
            jsonObject.put("transaction_number", invoiceResponse.getTrackingId());
            jsonObject.put("RESPCODE", invoiceResponse.getResponseCode());
            jsonObject.put("PAYMENTMODE", invoiceResponse.getPaymentMode());
            jsonObject.put("BANKTXNID", invoiceResponse.getTrackingId());
            jsonObject.put("CURRENCY", invoiceResponse.getCurrency());
            jsonObject.put("GATEWAYNAME", "CCAVENUE");
            jsonObject.put("RESPMSG", invoiceResponse.getStatusMessage());

            if (NetworkUtils.isNetworkAvailable(WebViewActivity.this)) {
                showProgress();
                String url = "https://www.portal.example/api/admin_invoices/" + recordId + "/recieve_payment?token=" + sessionManager.getToken();
                Log.e("jsonObjectTxnSuccessful", "" + jsonObject);
                apiRequestManager = RequestManager.getInstance(WebViewActivity.this);
                apiRequestManager.sendRequest("POST_INVOICE_SUCCESS_RESPONSE", Request.Method.POST, url, jsonObject, this, this);
            } else {
                AppUtils.showToast(WebViewActivity.this, getResources().getString(R.string.internet_connection_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every backend failure is reported through ErrorHandler. The WebView is then shown again so
     * the page stays usable.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(WebViewActivity.this, error);
        showWebView();
    }

    /**
     * Posts access_code and order_id as form fields to the URL in the "rsa_key_url" extra. A
     * usable key starts RenderView. A null or empty body, a body containing "!ERROR!", or a
     * network error each open showErrorDialog, which finishes the activity.
     */
    public void requestRsaKey(final String accessCode, final String order_id) {
        Request<String> strRequest = new StringRequest(Request.Method.POST, RequestManager.resolveUrl(connectionIntent.getStringExtra("rsa_key_url")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")) {
                            rsaKey = response;
                            if (rsaKey.contains("!ERROR!")) {
                                showErrorDialog(rsaKey);
                            } else {
                                new RenderView().execute();
                            }
                        } else {
                            showErrorDialog("No response");

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog(ErrorHandler.getMessage(WebViewActivity.this, error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_code", accessCode);
                params.put("order_id", order_id);
                return params;
            }
        };
        // timeout 30000 ms, 1 retry, backoff multiplier 1.0
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        // The queue is created once and reused; onDestroy stops it.
        if (rsaRequestQueue == null) {
            rsaRequestQueue = Volley.newRequestQueue(WebViewActivity.this);
        }
        rsaRequestQueue.add(strRequest);
    }

    @SuppressLint("StaticFieldLeak")
    private class RenderView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(
                    WebViewActivity.this, "", "Please Wait...", false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Encryption happens only when the key is non-empty and does not contain "ERROR";
            // otherwise encVal keeps its earlier value.
            if (!CcAvenueUtils.checkNull(rsaKey).equals("")) {

                if (!CcAvenueUtils.checkNull(rsaKey).toString().contains("ERROR")) {

                    StringBuffer vEncVal = new StringBuffer();

                    vEncVal.append(CcAvenueUtils.addParam("amount", connectionIntent.getStringExtra("amount")));
                    vEncVal.append(CcAvenueUtils.addParam("currency", connectionIntent.getStringExtra("currency")));

                    // The last character of the joined parameter string is dropped before it is
                    // encrypted with the key.
                    encVal = CcAvenueEncryptor.encrypt(vEncVal.substring(0, vEncVal.length() - 1), rsaKey);
                }
            }
            return null;
        }

        @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            WebSettings webSettings = webView.getSettings();
            // JavaScript must be on, because onPageFinished injects a script that calls back into
            // the HTMLOUT bridge.
            webSettings.setJavaScriptEnabled(true);

            // Receives the page HTML from the WebView and forwards the encrypted gateway response
            class HtmlResponseBridge {
                /**
                 * Holds the most recently extracted gateway reply. It keeps its previous value
                 * when the first input is not named encResp.
                 */
                private String encResp;

                @JavascriptInterface
                public void processHTML(String html) {
                    Log.e("html", "" + html);
                    Element doc = Jsoup.parse(html);
                    Elements encResElem;
                    try {
                        // Takes the first body, then its first form, then that form's first input.
                        // A page without any of these throws IndexOutOfBounds, which the catch
                        // below handles.
                        encResElem = doc.select("body").get(0)
                                .select("form").get(0)
                                .select("input").get(0).getElementsByAttribute("name");

                        // The value is taken only when the input's name is exactly "encResp".
                        if (encResElem.attr("name").equals("encResp")) {
                            encResp = encResElem.attr("value");
                            Log.e("encResp", "" + encResp);
                        }
                    } catch (Exception e) {
                        // On any parse failure the text of pre elements is logged and nothing is
                        // posted to the backend.
                        Log.e("html1", "" + doc.select("pre").text());
                        return;
                    }

                    try {
                        Log.e("From", "" + fromSource);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("encResp", encResp);
                        // The source decides the endpoint. INVOICE goes to the decrypt URL; the
                        // other three go to the callback URL with their own tags, which onResponse
                        // later matches.
                        switch (fromSource) {
                            case "OSR":
                                Log.e("IN", "OSR");
                                postEncryptedResponse("POST_OSR_RESPONSE", jsonObject);
                                break;
                            case "INVOICE":
                                Log.e("IN", "INVOICE");
                                postInvoiceResponse(jsonObject);
                                break;
                            case "FOODORDER":
                                Log.e("IN", "FOODORDER");
                                postEncryptedResponse("POST_FOOD_RESPONSE", jsonObject);
                                break;
                            case "FACILITY":
                                Log.e("IN", "FACILITY");
                                postEncryptedResponse("POST_FACILITY_RESPONCE", jsonObject);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The name "HTMLOUT" must match window.HTMLOUT in the script injected by
            // onPageFinished.
            webView.addJavascriptInterface(new HtmlResponseBridge(), "HTMLOUT");
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    Log.e("onPageFinished", "" + url);
                    super.onPageFinished(view, url);
                    // Only pages whose URL contains one of these two paths are scraped; every
                    // other gateway page is left alone.
                    if (url.contains("/ccavResponseHandler_test.jsp") ||
                            url.contains("/ccavenue_network_callback")) {
                        // innerHTML leaves out the root element, so the script wraps it in html
                        // tags before passing it to processHTML.
                        webView.loadUrl("javascript:window.HTMLOUT.processHTML ('<html>'+" +
                                "document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                    }
                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.e("onPageStarted", "" + url);
                    super.onPageStarted(view, url, favicon);
                }

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.e("errorCode", "" + errorCode);
                    Log.e("description", "" + description);
                    Log.e("failingUrl", "" + failingUrl);
                }

            });

            try {
                // Each value is URL-encoded as UTF-8, and the result is sent as a form-encoded
                // POST body through postUrl.
                String postData = "access_code=" + URLEncoder.encode(connectionIntent.getStringExtra("access_code"), "UTF-8")
                        + "&merchant_id=" + URLEncoder.encode(connectionIntent.getStringExtra("merchant_id"), "UTF-8")
                        + "&order_id=" + URLEncoder.encode(connectionIntent.getStringExtra("order_id"), "UTF-8")
                        + "&redirect_url=" + URLEncoder.encode(connectionIntent.getStringExtra("redirect_url"), "UTF-8")
                        + "&cancel_url=" + URLEncoder.encode(connectionIntent.getStringExtra("cancel_url"), "UTF-8")
                        + "&enc_val=" + URLEncoder.encode(encVal, "UTF-8");
                // sub_account_id is added only when the caller supplied that extra.
                if (connectionIntent.hasExtra("sub_account_id")) {
                    Log.e("SUB_ACCOUNT", "" + connectionIntent.getStringExtra("sub_account_id"));
                    postData = postData.concat("&sub_account_id=" + URLEncoder.encode(connectionIntent.getStringExtra("sub_account_id"), "UTF-8"));
                }
                Log.e("postData", "" + postData);
                webView.postUrl("https://secure.ccavenue.com/transaction/initTrans", postData.getBytes());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; the user must choose in the confirmation dialog.
        confirmLeavePage();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ccavenue_webview);

        sessionManager = new SessionManager(this);
        osrDataManager = SessionCache.getInstance();

        // connectionIntent must be set before requestRsaKey, because the key URL, the encrypted
        // fields and the posted form are all read from it.
        connectionIntent = getIntent();
        progressBar = findViewById(R.id.mProgressBarView);
        webView = findViewById(R.id.webview);
        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from");
            recordId = getIntent().getIntExtra("id", 0);
        }
        requestRsaKey(connectionIntent.getStringExtra("access_code"),
                connectionIntent.getStringExtra("order_id"));
    }


    /**
     * Shared poster for the OSR, food and facility replies. The caller's tag is how onResponse
     * later tells them apart.
     */
    public void postEncryptedResponse(String requestTypeId, JSONObject jsonObject) {
        if (NetworkUtils.isNetworkAvailable(WebViewActivity.this)) {
            showProgress();
            String ccAvenueSuccessUrl = ApiUrls.ccavenueCallbackJsonUrl + "token=" + sessionManager.getToken();
            Log.e("jsonObjectTxnSuccessful", "" + jsonObject);
            apiRequestManager = RequestManager.getInstance(WebViewActivity.this);
            apiRequestManager.sendRequest(requestTypeId, Request.Method.POST, ccAvenueSuccessUrl, jsonObject, this, this);
        } else {
            AppUtils.showToast(WebViewActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event each time the screen resumes, not only when it is first created.
        FlurryAgent.logEvent("Webview");
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps a pending key request from being dispatched after the activity
        // is gone.
        if (rsaRequestQueue != null) {
            rsaRequestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        Log.e("response", "" + jsonObject);
        showWebView();
        Gson gsonParser = new Gson();
        // Tags are compared in sequence. For example, a reply to "POST_FOOD_RESPONSE" with pg
        // state "Failure" opens the result screen as FOODORDER/FAILURE; any other pg state opens
        // it as SUCCESS.
        if (apiRequestManager.getRequest().getTag().toString().equals("PUT_FACILITY_REQUEST")) {
            openMyClub();
        } else if (apiRequestManager.getRequest().getTag().toString().equals("PUT_OSR_REQUEST")) {
            openServices();
        } else if (apiRequestManager.getRequest().getTag().toString().equals("POST_INVOICE_SUCCESS_RESPONSE")) {
            openResponseScreen("INVOICE", "SUCCESS");
        } else if (apiRequestManager.getRequest().getTag().toString().equals("POST_INVOICE_RESPONSE")) {
            invoiceResponse = gsonParser.fromJson(jsonObject.toString(), InvoiceResponse.class);
            // The comparison is case-sensitive: only "Success" leads to recording the payment, and
            // every other status opens the failure screen.
            if (invoiceResponse.getOrderStatus().equals("Success")) {
                postInvoiceSuccess();
            } else {
                openResponseScreen("INVOICE", "FAILURE");
            }
        } else if (apiRequestManager.getRequest().getTag().toString().equals("POST_OSR_RESPONSE")) {
            osrResponse = gsonParser.fromJson(jsonObject.toString(), OsrResponse.class);
            // For OSR, only a current status of "Cancelled" counts as failure; every other status
            // is shown as success.
            if (osrResponse.getCurrentStatus().equals("Cancelled")) {
                openResponseScreen("OSR", "FAILURE");
            } else {
                openResponseScreen("OSR", "SUCCESS");
            }
        } else if (apiRequestManager.getRequest().getTag().toString().equals("POST_FOOD_RESPONSE")) {
            FoodOrder foodOrder = gsonParser.fromJson(jsonObject.toString(), FoodOrder.class);

            if (foodOrder.getPgState().equals("Failure"))
                openResponseScreen("FOODORDER", "FAILURE");
            else
                openResponseScreen("FOODORDER", "SUCCESS");

        } else if (apiRequestManager.getRequest().getTag().toString().equals("POST_FACILITY_RESPONCE")) {
            bookedResponse = gsonParser.fromJson(jsonObject.toString(), BookedResponse.class);
            // A facility payment that did not fail goes to the thank-you screen with the parsed
            // booking instead of the generic result screen.
            if (bookedResponse.getPgState().equals("Failure")) {
                openResponseScreen("FACILITY", "FAILURE");
            } else {
                openFacilityThankScreen();
            }
        }
    }

    /**
     * The "from" and "response" extras match what ResponseRedirectActivity reads to choose its
     * message and where to go next.
     */
    public void openResponseScreen(String from, String response) {
        Intent intent = new Intent(this, ResponseRedirectActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("response", response);
        startActivity(intent);
    }

    public void openFacilityThankScreen() {
        Intent intent = new Intent(this, FacilityThankActivity.class);
        // bookedResponse is the booking parsed just before this call in onResponse.
        intent.putExtra("data", bookedResponse);
        startActivity(intent);
    }

    /**
     * Newline characters are removed from the message. Pressing OK finishes the activity, so any
     * error shown here ends the payment flow.
     */
    public void showErrorDialog(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Error!!!");
        if (msg.contains("\n"))
            msg = msg.replaceAll("\\\n", "");
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        WebViewActivity.this.finish();
                    }
                });
        alertDialog.show();
    }

}
