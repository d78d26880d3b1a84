/*
 * Lets the resident choose among the radio buttons the extras allow. onClick builds a
 * "facility_booking" JSON from the extras and the session and posts it. onResponse is the single
 * listener for every request this screen sends, so it sorts replies by content. A checksum reply
 * starts the Paytm SDK. A prepaid booking with a positive amount records bookingId, orderId and
 * amount, then opens the configured gateway. Any other reply opens My Club. A Paytm success is
 * posted to the backend callback, while a failure or back-out sends a PUT that marks the booking
 * cancelled.
 */
package com.android.suncity.ResidentUser.Facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.CCAvenueUtility.activity.WebViewActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.PaytmRequest;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.modules.PaymentGateway;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.network.NetworkUtils;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Lets the resident pick how to pay for a facility booking when the facility allows more than one
 * way (the "prepaid", "postpaid" and "payonfacility" extras), then books it with that method.
 * A prepaid booking with an amount goes on to the payment gateway the backend named: the CCAvenue
 * payment page, or Paytm (checksum, SDK, then the gateway's answer to the backend; an unpaid
 * booking is cancelled).
 */
public class FacilityPaymentMethodActivity extends AppCompatActivity implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Also used as the tag of the booking POST, which onResponse compares against to pick out that
     * reply.
     */
    private static final String TAG = FacilityPaymentMethodActivity.class.getSimpleName();
    private RadioButton prepaidButton, postpaidButton, payOnFacilityButton;
    private SessionManager session;
    /**
     * Never null after onCreate, because an intent without extras gets an empty Bundle. The
     * getters below then return their defaults: false, 0, 0.0 or null.
     */
    private Bundle extras;
    /**
     * bookingId, orderId and amount are set from the booking reply in onResponse and read later by
     * openCcAvenue, paytmParams and cancelBooking.
     */
    private int bookingId;
    private String orderId;
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_payment_method);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Payment Method");
        session = new SessionManager(this);
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        prepaidButton = (RadioButton) findViewById(R.id.radioPrepaid);
        postpaidButton = (RadioButton) findViewById(R.id.radioPostpaid);
        payOnFacilityButton = (RadioButton) findViewById(R.id.radioPayOnFacility);
        TextView totalView = (TextView) findViewById(R.id.txtTotalPayment);
        // A flag missing from the extras reads as false, so that payment option is hidden.
        prepaidButton.setVisibility(extras.getBoolean("prepaid") ? View.VISIBLE : View.GONE);
        postpaidButton.setVisibility(extras.getBoolean("postpaid") ? View.VISIBLE : View.GONE);
        payOnFacilityButton.setVisibility(extras.getBoolean("payonfacility") ? View.VISIBLE : View.GONE);
        // totalPayment defaults to 0.0 and prints as a Java double, for example "1500.0".
        totalView.setText(getString(R.string.rupees_symbol) + " " + extras.getDouble("totalPayment"));
        findViewById(R.id.txtProceed).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String paymentMethod;
        // The buttons are checked in this order. The value sent for pay on facility is
        // "pay_on_facility", which differs from the extra's name "payonfacility".
        if (prepaidButton.isChecked()) {
            paymentMethod = "prepaid";
        } else if (postpaidButton.isChecked()) {
            paymentMethod = "postpaid";
        } else if (payOnFacilityButton.isChecked()) {
            paymentMethod = "pay_on_facility";
        } else {
            AppUtils.showToast(this, "Please Select Payment Method");
            return;
        }
        JSONObject mainJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payment_method", paymentMethod);
            // A zero id, which is also the default when the extra is absent, leaves the key out of
            // the booking.
            if (extras.getInt("sub_facility_setup_id") != 0) {
                jsonObject.put("sub_facility_setup_id", extras.getInt("sub_facility_setup_id"));
            }
            jsonObject.put("society_id", session.getSocietyId());
            jsonObject.put("user_society_id", session.getUserSocietyId());
            jsonObject.put("amount_full", extras.getDouble("totalPayment"));
            // slotIds is parsed as a JSON array string, and a missing extra gives an empty array.
            // A malformed string throws, which skips the rest of this block, including the wrap
            // under "facility_booking".
            jsonObject.put("selected_slots", new JSONArray(extras.getString("slotIds", "[]")));
            jsonObject.put("book_by_id", extras.getInt("slotId"));
            jsonObject.put("book_by", "slot");
            jsonObject.put("facility_id", extras.getInt("facility_id"));
            jsonObject.put("fac_type", extras.getString("fac_type"));
            jsonObject.put("startdate", extras.getString("startdate"));
            JSONArray members = new JSONArray();
            // Each type is read as "<type>_count", and only non-zero counts become entries. For
            // example, adult_member_count 2 and child_guest_count 1 give
            // [{"oftype":"adult_member","total":2},{"oftype":"child_guest","total":1}].
            String[] types = {"adult_member", "child_member", "adult_non_member", "child_non_member",
                    "adult_guest", "child_guest", "adult_tenant", "child_tenant"};
            for (String type : types) {
                int total = extras.getInt(type + "_count");
                if (total != 0) {
                    JSONObject member = new JSONObject();
                    member.put("oftype", type);
                    member.put("total", total);
                    members.put(member);
                }
            }
            jsonObject.put("booked_members_attributes", members);
            mainJsonObject.put("facility_booking", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built before the network check. When offline, nothing is sent and the screen
        // stays open.
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = ApiUrls.facilityBookingsListUrl + session.getToken();
            RequestManager.getInstance(this).sendRequest(TAG, Request.Method.POST, url, mainJsonObject, this, this);
        } else {
            AppUtils.showToast(this, getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // This is checked first because the checksum reply is not a booking. It carries
        // CHECKSUMHASH and goes straight to the SDK.
        if (response.has("CHECKSUMHASH")) {
            startPaytm(response.optString("CHECKSUMHASH"));
            return;
        }
        // Payment follows only a reply to the booking POST that is prepaid with amount_full above
        // 0. A postpaid or pay-on-facility booking, or a zero amount, ends at My Club.
        if (RequestManager.getInstance(this).getRequest().getTag().equals(TAG)
                && response.optString("payment_method").equals("prepaid") && response.optDouble("amount_full", 0) > 0) {
            bookingId = response.optInt("id");
            // The order id is the booking id plus the last three digits of the current time in
            // milliseconds. A booking of 57 at a time ending in 456 gives "57-fcbooking-456";
            // leading zeros are dropped, so a time ending in 007 gives "-7".
            orderId = bookingId + "-fcbooking-" + System.currentTimeMillis() % 1000;
            amount = String.valueOf(response.optDouble("amount_full"));
            // Only an exact match with the name of the ccavenue constant picks CCAvenue; any other
            // value uses Paytm.
            if (PermissionManager.paymentGateway.equals(PaymentGateway.ccavenue.name())) {
                openCcAvenue();
            } else {
                requestChecksum();
            }
            return;
        }
        openMyClub();
    }

    private void openCcAvenue() {
        // Hands the order, the merchant settings from resources and the backend callback URLs to
        // WebViewActivity. It then finishes, so back does not return to this screen.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("from", "FACILITY");
        intent.putExtra("id", bookingId);
        intent.putExtra("access_code", getString(R.string.ccavenue_access_code));
        intent.putExtra("merchant_id", getString(R.string.ccavenue_merchant_id));
        intent.putExtra("order_id", orderId);
        intent.putExtra("currency", getString(R.string.ccavenue_currency));
        intent.putExtra("amount", amount);
        intent.putExtra("redirect_url", ApiUrls.ccavenueCallbackUrl);
        intent.putExtra("cancel_url", ApiUrls.ccavenueCallbackHttpsUrl);
        intent.putExtra("rsa_key_url", ApiUrls.ccavenueRsaUrl);
        startActivity(intent);
        finish();
    }

    private Map<String, String> paytmParams() {
        // The customer id, mobile number and email come from the first entry of the cached account
        // data.
        AccountData account = SessionCache.getInstance().getAccountData().get(0);
        // This is built twice, once for the checksum request and once for the SDK. Both see the
        // same order id and amount because those fields do not change in between.
        return PaytmRequest.params(orderId, amount, account.getId() + "", account.getMobile(), account.getEmail());
    }

    private void requestChecksum() {
        // The request has no body; PaytmRequest puts the params into the URL. The reply comes back
        // to onResponse, where CHECKSUMHASH leads to startPaytm.
        RequestManager.getInstance(this).sendRequest("CHECKSUM", Request.Method.POST,
                PaytmRequest.checksumUrl(paytmParams(), session.getToken()), null, this, this);
    }

    private void startPaytm(String checksum) {
        Map<String, String> params = paytmParams();
        // The backend's checksum is added to the same params it was computed over.
        params.put("CHECKSUMHASH", checksum);
        PaytmPGService service = PaytmPGService.getProductionService();
        service.initialize(new PaytmOrder(params), null);
        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String message) {
                AppUtils.showToast(FacilityPaymentMethodActivity.this, message);
            }

            @Override
            public void onTransactionResponse(Bundle bundle) {
                // Only the status "TXN_SUCCESS" counts as paid. The SDK's bundle, converted by
                // PaytmRequest.answer, is then posted to the backend callback. Any other status
                // shows RESPMSG and cancels the booking.
                if ("TXN_SUCCESS".equals(bundle.getString("STATUS"))) {
                    JSONObject answer = PaytmRequest.answer(bundle);
                    RequestManager.getInstance(FacilityPaymentMethodActivity.this).sendRequest("PAYMENT_SUCCESS", Request.Method.POST,
                            ApiUrls.paytmCallbackUrl + "token=" + session.getToken(), answer,
                            FacilityPaymentMethodActivity.this, FacilityPaymentMethodActivity.this);
                } else {
                    AppUtils.showToast(FacilityPaymentMethodActivity.this, "Payment failed: " + bundle.getString("RESPMSG"));
                    cancelBooking();
                }
            }

            @Override
            public void networkNotAvailable() {
                AppUtils.showToast(FacilityPaymentMethodActivity.this, getString(R.string.connection_error));
            }

            @Override
            public void clientAuthenticationFailed(String message) {
                AppUtils.showToast(FacilityPaymentMethodActivity.this, message);
            }

            @Override
            public void onErrorLoadingWebPage(int code, String message, String url) {
                AppUtils.showToast(FacilityPaymentMethodActivity.this, message);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // Backing out of the Paytm screen cancels the booking in the same way as a failed
                // payment.
                cancelBooking();
            }
        });
    }

    /**
     * Sends a PUT that sets pg_state FAILED and current_status Cancelled on the booking created
     * earlier, using bookingId from onResponse.
     */
    private void cancelBooking() {
        JSONObject mainJsonObject = new JSONObject();
        try {
            mainJsonObject.put("facility_booking", new JSONObject().put("pg_state", "FAILED").put("current_status", "Cancelled"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.facilityBookingDetailUrl + bookingId + ".json?token=" + session.getToken();
        RequestManager.getInstance(this).sendRequest("PUT_REQUEST", Request.Method.PUT, url, mainJsonObject, this, this);
    }

    private void openMyClub() {
        Intent intent = new Intent(this, MySocietyActivity.class);
        // CLEAR_TOP reuses an existing MySocietyActivity, and the extras select the "My Club"
        // module at positions 0 and 1.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("crmItemPosition_child", 1);
        intent.putExtra("moduleName", "My Club");
        startActivity(intent);
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any failed request from this screen ends here, whether it was the booking, checksum,
        // payment callback or cancel.
        ErrorHandler.handleError(this, error);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
