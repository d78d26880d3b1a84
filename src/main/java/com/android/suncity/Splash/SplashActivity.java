/*
 * Decides where the app goes at launch. onCreate checks Google Play Services and starts push
 * registration when it is available. With an empty stored token it opens login; otherwise it sends
 * two token-based GET requests, one for account data and one for roles. onResponse tells the
 * replies apart by their fields. A roles reply sets up PermissionManager and asks for account data
 * again. An account reply is copied into SessionCache and SessionManager, then the app routes to
 * CRM or OTP. A routed flag stops repeated account replies from starting a screen twice.
 */
package com.android.suncity.Splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;


import com.android.suncity.CommonFiles.pushnotification.GcmIntentService;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.IndexActivity;
import com.android.suncity.LockatedApplication;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONObject;

/**
 * Launch screen. With no stored token it opens login; otherwise it requests roles and account data
 * and then routes to CRMActivity. Both requests report back to onResponse on success and
 * onErrorResponse on error.
 */
public class SplashActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Request code passed to the Play Services error dialog, so its result can be matched to this
     * request.
     */
    private static int PLAY_SERVICES_REQUEST_CODE = 9000;
    private String logTag = SplashActivity.class.getSimpleName();
    private SessionCache userDataHolder;
    private SessionManager prefs;
    private LockatedApplication app;
    /**
     * Set by the first call to openCRM or openOtpScreen, after which both return early.
     * openLoginScreen neither checks nor sets it.
     */
    private boolean routed;

    /**
     * Returns true only when Play Services is available. If the problem is one the user can fix,
     * the system dialog is shown. Otherwise the device is reported as unsupported and the activity
     * finishes. In both failing cases false is returned, so push registration is skipped.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // 0 means Google Play Services is available
        if (resultCode != 0) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_REQUEST_CODE).show();
            } else {
                Log.i(logTag, "This device is not supported. Google Play Services not installed!");
                Toast.makeText(getApplicationContext(), "This device is not supported. Google Play Services not installed!", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    private void fetchRoles() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The roles request appends the token directly to the URL and uses the tag
            // "GET_ROLES". The account request sends the token as a query parameter and uses the
            // class name as its tag. When offline, no request is sent and the retry snackbar
            // appears.
            String accountUrl = ApiUrls.adminGetRoleUrl + prefs.getToken();
            RequestManager.getInstance(this).sendRequest("GET_ROLES", Request.Method.GET, accountUrl, null, this, this);
        } else
            showNetworkError(SplashActivity.this, getResources().getString(R.string.internet_connection_error));
    }

    private void fetchSplashData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String accountUrl = ApiUrls.accountUrl + "?token=" + prefs.getToken();
            RequestManager.getInstance(this).sendRequest(SplashActivity.class.getSimpleName(), Request.Method.GET, accountUrl, null, this, this);
        } else
            showNetworkError(SplashActivity.this, getResources().getString(R.string.internet_connection_error));
    }

    private void openCRM() {
        if (routed)
            return;
        routed = true;
        Intent intentCRM = new Intent(this, CRMActivity.class);
        intentCRM.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentCRM.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentCRM);
        finish();
    }

    private void openLoginScreen() {
        Intent intent = new Intent(this, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("FromSplashOpenLoginFragment", "LOGINFRAGMENT");
        startActivity(intent);
        finish();
    }

    private void openOtpScreen() {
        if (routed)
            return;
        routed = true;
        Intent intent = new Intent(this, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("FromSplashOtpFragment", "OTPFRAGMENT");
        startActivity(intent);
        finish();
    }

    private void startGcmRegistration() {
        Intent intent = new Intent(this, GcmIntentService.class);
        intent.putExtra("key", "register");
        startService(intent);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(this, error);
        showNetworkError(SplashActivity.this, error.getMessage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_splash);

        app = LockatedApplication.getInstance();
        userDataHolder = SessionCache.getInstance();
        prefs = new SessionManager(this);

        if (checkPlayServices()) {
            startGcmRegistration();
        }

        // An empty token means there is no session, so no request is sent. Otherwise both requests
        // go out together, and their replies can arrive in either order.
        if (prefs.getToken().equals(""))
            openLoginScreen();
        else {
            fetchSplashData();
            fetchRoles();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        FlurryAgent.logEvent("App Launch");

        // The push receiver is registered here and unregistered in onStop, so it is active from
        // each resume until the next stop.
        app.registerPushReceiver();
        // Account data is requested again on every resume, including the first resume right after
        // onCreate. The routed flag lets only the first usable account reply launch CRM.
        fetchSplashData();
        LockatedApplication.getInstance().sendScreenView(getString(R.string.splash_screen));
    }

    @Override
    protected void onStop() {
        super.onStop();
        app.unregisterPushReceiver();
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d(logTag, "" + response.toString());
        try {
            // Replies are identified by their fields. "number_verified" marks account data, and
            // "name" together with "permissions" marks roles. A reply with neither is ignored.
            if (response.has("number_verified")) {
                // An unverified, unapproved user gets the OTP screen instead of CRM.
                if (response.getInt("number_verified") == 0) {
                    if (!response.getBoolean("is_approve")) {
                        openOtpScreen();
                        return;
                    }
                }
                Gson parser = new Gson();
                userDataHolder.clearAccountData();
                AccountData accountData = parser.fromJson(response.toString(), AccountData.class);
                userDataHolder.accountDataList.add(accountData);
                // hasResidences is true when there is at least one residence and false when there
                // are none.
                if (accountData.getResidences().size() > 0)
                    prefs.setHasResidences(true);
                else
                    prefs.setHasResidences(false);
                prefs.setIsPrimary(accountData.getIsPrimary());
                prefs.setOwnership(accountData.getOwnership());
                prefs.setMobile(accountData.getMobile());

                prefs.setSplashScreen(accountData.getSocietySplashScreen());
                prefs.setProjectType(accountData.getProjectType());
                prefs.setSelectedUserSociety(accountData.getSelectedUserSociety());
                prefs.setUserId(accountData.getId() + "");
                prefs.setFirstName(accountData.getFirstname());
                prefs.setLastName(accountData.getLastname());
                prefs.setMobile(accountData.getMobile());
                Log.e("Approve", "" + accountData.isApprove());
                prefs.setApproved(accountData.isApprove());
                Log.e("isApprove", "" + prefs.isApproved());
                prefs.setRefreshRequired(false);
                // The flat name is built as block/flat-building. For example, block "A", flat
                // "101" and building "Tower 2" give "A/101-Tower 2". The flat id is read from the
                // raw JSON, not from the parsed model. When user_flat is null, the first residence
                // supplies the name and no flat id is stored.
                if (response.has("user_flat")) {
                    if (accountData.getUserFlat() != null) {
                        prefs.setFlatName(accountData.getUserFlat().getBlock() + "/" + accountData.getUserFlat().getFlat() + "-" + accountData.getSociety().getBuildingName());
                        prefs.setUserFlatId(String.valueOf(response.getJSONObject("user_flat").getInt("society_flat_id")));
                    } else if (accountData.getResidences() != null) {
                        prefs.setFlatName(accountData.getResidences().get(0).getBlock() + "/" + accountData.getResidences().get(0).getFlat() + "-" + accountData.getResidences().get(0).getSociety().getBuildingName());
                    }
                }
                // "Pre Sales" maps to 0 and "Post Sales" maps to 1. Any other value, or null,
                // leaves the stored display view unchanged.
                if (accountData.getDisplayView() != null && accountData.getDisplayView().equals("Pre Sales")) {
                    prefs.setDisplayView(0);
                } else if (accountData.getDisplayView() != null && accountData.getDisplayView().equals("Post Sales")) {
                    prefs.setDisplayView(1);
                }

                // The society id comes from the society object when there is one. Otherwise it
                // comes from the first residence, and failing that it is the literal "blank". The
                // OSR subscription is overwritten only when it is non-null.
                if (accountData.getSociety() != null) {
                    prefs.setSocietyUrl(accountData.getSociety().getUrl());
                    prefs.setSocietyId(accountData.getSociety().getId()+"");
                    if (accountData.getSociety().getOsrSubscription()!=null)
                        prefs.setOsrSubscription(accountData.getSociety().getOsrSubscription());
                }
                else if(accountData.getResidences() != null && accountData.getResidences().size() != 0)
                    prefs.setSocietyId(accountData.getResidences().get(0).getSocietyId()+"");
                else
                    prefs.setSocietyId("blank");

                openCRM();
            } else if (response.has("name")&&response.has("permissions")) {
                // The roles JSON is passed to PermissionManager as a string. Account data is then
                // requested again, so routing always waits for an account reply.
                PermissionManager.getInstance().init(this, response.toString());
                fetchSplashData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showNetworkError(SplashActivity.this, e.toString());
        }
    }

    /**
     * The snackbar stays until it is dismissed or replaced. Retry re-requests only account data,
     * not roles. The text is made white by looking up the Material snackbar_text view inside the
     * snackbar.
     */
    public void showNetworkError(Context mContext, String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchSplashData();
            }
        });
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
