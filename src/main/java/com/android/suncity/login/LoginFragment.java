/*
 * Drives sign-in as a chain of three requests that share one pair of listeners: signIn posts the
 * credentials, and onResponse tells the replies apart by the tag of the RequestManager's current
 * request. The sign-in reply is saved and then starts the account fetch. The account reply is
 * saved and then either opens the OTP screen or starts the roles fetch. The roles reply sets up
 * PermissionManager and opens CRMActivity. Each step shows a progress dialog that the next
 * response or error dismisses, and the two later URLs read the token stored in the first step.
 */
package com.android.suncity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.IndexActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.otp.fragment.OtpFragment;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in with email and password. The reply's token and user go into the session, then the
 * account and roles are fetched as the splash screen does, and the user goes on to the home
 * screen, or to the OTP screen while the mobile number is unverified.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

    private EditText emailEditText;
    private EditText passwordEditText;
    /**
     * Created in onCreateView. Every later step reads the token from it and writes the replies
     * into it.
     */
    private SessionManager sessionManager;
    /**
     * Reassigned to RequestManager.getInstance before each request. onResponse reads the tag of
     * its current request to learn which reply arrived.
     */
    private RequestManager requestManager;
    /**
     * Holds only the dialog from the latest showProgress call, which is the one hideProgress
     * dismisses.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        sessionManager = new SessionManager(getActivity());
        emailEditText = rootView.findViewById(R.id.mEditTextEmail);
        passwordEditText = rootView.findViewById(R.id.mEditTextPassword);
        TextView loginTextView = rootView.findViewById(R.id.mTextViewLogin);
        // The login text view acts as the button, and onClick routes its clicks to signIn.
        loginTextView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mTextViewLogin) {
            signIn();
        }
    }

    private void signIn() {
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(email)) {
            emailEditText.requestFocus();
            Toast.makeText(getActivity(), R.string.email_error, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            passwordEditText.requestFocus();
            Toast.makeText(getActivity(), R.string.password_error, Toast.LENGTH_LONG).show();
        } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.internet_connection_error, Toast.LENGTH_LONG).show();
        } else {
            // The body nests the credentials under one key: {"user":{"email":…,"password":…}}.
            JSONObject user = new JSONObject();
            JSONObject params = new JSONObject();
            try {
                user.put("email", email);
                user.put("password", password);
                params.put("user", user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is shown before sending so that it is already on screen when either
            // listener dismisses it.
            showProgress();
            requestManager = RequestManager.getInstance(getActivity());
            // onResponse matches the tag "LoginFragment" to route this reply to saveSession. This
            // fragment is both the success and the error listener.
            requestManager.sendRequest("LoginFragment", Request.Method.POST, ApiUrls.signInUrl, params, this, this);
        }
    }

    /**
     * Runs only after saveSession, so getToken returns the token just stored. The token travels in
     * the query string of a GET with no body, and the tag "AccountDetail" routes the reply to
     * saveAccount.
     */
    private void fetchAccount() {
        showProgress();
        String url = ApiUrls.accountUrl + "?token=" + sessionManager.getToken();
        requestManager = RequestManager.getInstance(getActivity());
        requestManager.sendRequest("AccountDetail", Request.Method.GET, url, null, this, this);
    }

    /**
     * The token is appended straight to adminGetRoleUrl with no separator added here. The tag
     * "GET_ROLES" routes the reply to PermissionManager and openHome.
     */
    private void fetchRoles() {
        showProgress();
        requestManager = RequestManager.getInstance(getActivity());
        requestManager.sendRequest("GET_ROLES", Request.Method.GET, ApiUrls.adminGetRoleUrl + sessionManager.getToken(), null, this, this);
    }

    private void showProgress() {
        // Each call builds a new dialog and overwrites the field.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait), false);
    }

    private void hideProgress() {
        // Does nothing when no dialog was ever shown or when it is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Keeps what the rest of the app reads: token, credentials (re-posted later), user and number. */
    private void saveSession(JSONObject response) throws JSONException {
        // getJSONObject, getString and getInt throw when "user", "token" or the user's "id" is
        // missing, which stops the chain in onResponse before the account is fetched. The opt
        // fields fall back to "" and false instead.
        JSONObject user = response.getJSONObject("user");
        sessionManager.setToken(response.getString("token"));
        // The email and password are read again from the input fields rather than from the reply,
        // using the same trim rule as signIn.
        sessionManager.setEmail(emailEditText.getText().toString().trim());
        sessionManager.setPassword(passwordEditText.getText().toString());
        sessionManager.setUserId(String.valueOf(user.getInt("id")));
        sessionManager.setFirstName(user.optString("firstname"));
        sessionManager.setLastName(user.optString("lastname"));
        sessionManager.setMobile(user.optString("mobile"));
        sessionManager.setCountryCode(user.optString("country_code"));
        sessionManager.setCountryNameCode(user.optString("country_code_name"));
        sessionManager.setMaintenanceMode(response.optBoolean("android_maintenance"));
        sessionManager.setLoggedIn(true);
        sessionManager.setLoggedOut(false);
    }

    /** The account values the home screen reads, stored as the splash screen stores them. */
    private void saveAccount(JSONObject response) throws JSONException {
        // AccountData has a no-argument constructor, so Gson leaves its list fields as empty lists
        // when their keys are absent. The residences size checks below then see 0 in that case.
        AccountData accountData = new Gson().fromJson(response.toString(), AccountData.class);
        sessionManager.setHasResidences(accountData.getResidences().size() > 0);
        sessionManager.setIsPrimary(accountData.getIsPrimary());
        sessionManager.setOwnership(accountData.getOwnership());
        // Overwrites the mobile number saved from the sign-in reply, so openOtpScreen uses the
        // account's number. The id and names further down are overwritten the same way; an id of
        // 42 is stored as "42".
        sessionManager.setMobile(accountData.getMobile());
        sessionManager.setSplashScreen(accountData.getSocietySplashScreen());
        sessionManager.setProjectType(accountData.getProjectType());
        sessionManager.setSelectedUserSociety(accountData.getSelectedUserSociety());
        sessionManager.setUserId(accountData.getId() + "");
        sessionManager.setFirstName(accountData.getFirstname());
        sessionManager.setLastName(accountData.getLastname());
        sessionManager.setApproved(accountData.isApprove());
        sessionManager.setRefreshRequired(false);
        // The flat name is built only when both the flat and the society are present. Block "A",
        // flat "101" and building "Tower 1" give "A/101-Tower 1". Otherwise the previously stored
        // flat name and flat id stay unchanged.
        if (accountData.getUserFlat() != null && accountData.getSociety() != null) {
            sessionManager.setFlatName(accountData.getUserFlat().getBlock() + "/" + accountData.getUserFlat().getFlat() + "-" + accountData.getSociety().getBuildingName());
            sessionManager.setUserFlatId(String.valueOf(accountData.getUserFlat().getSocietyFlatId()));
        }
        // Only the exact strings "Pre Sales" (stored as 0) and "Post Sales" (stored as 1) change
        // the stored view. Null or any other value keeps the previous setting.
        if (accountData.getDisplayView() != null && accountData.getDisplayView().equals("Pre Sales")) {
            sessionManager.setDisplayView(0);
        } else if (accountData.getDisplayView() != null && accountData.getDisplayView().equals("Post Sales")) {
            sessionManager.setDisplayView(1);
        }
        // The society id comes from the selected society, else from the first residence, else it
        // is the literal "blank". The society URL is written only in the first case, and the OSR
        // subscription only when that society has one.
        if (accountData.getSociety() != null) {
            sessionManager.setSocietyUrl(accountData.getSociety().getUrl());
            sessionManager.setSocietyId(accountData.getSociety().getId() + "");
            if (accountData.getSociety().getOsrSubscription() != null)
                sessionManager.setOsrSubscription(accountData.getSociety().getOsrSubscription());
        } else if (accountData.getResidences().size() != 0)
            sessionManager.setSocietyId(accountData.getResidences().get(0).getSocietyId() + "");
        else
            sessionManager.setSocietyId("blank");
    }

    @Override
    public void onResponse(JSONObject response) {
        // Dismissed before the activity check so that a reply arriving after detach still clears
        // the dialog. Replies that arrive with no activity are dropped, which ends the chain.
        hideProgress();
        if (getActivity() == null) {
            return;
        }
        try {
            // The tag comes from the request manager's current request, not from the response
            // itself.
            String tag = requestManager.getRequest().getTag().toString();
            if (tag.equals("LoginFragment")) {
                saveSession(response);
                // Each branch either starts the next request or leaves the screen. A JSONException
                // in any branch ends the chain with only a stack trace, with the dialog already
                // hidden.
                fetchAccount();
            } else if (tag.equals("AccountDetail")) {
                saveAccount(response);
                // The OTP screen opens only when number_verified is 0 and is_approve is false. For
                // example, number_verified 0 with is_approve true goes on to the roles fetch.
                // Missing keys throw here, after saveAccount has already stored the account.
                if (response.getInt("number_verified") == 0 && !response.getBoolean("is_approve")) {
                    openOtpScreen();
                } else {
                    fetchRoles();
                }
            } else if (tag.equals("GET_ROLES")) {
                // The raw roles JSON is passed as a string for PermissionManager to use.
                PermissionManager.getInstance().init(getActivity(), response.toString());
                openHome();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failure at any step of the chain ends here. The user stays on this screen and can
        // start the sign-in again.
        hideProgress();
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    /** The mobile number is not verified yet: the OTP screen takes the place of this one. */
    private void openOtpScreen() {
        // The number is passed under the key "mobileNumber" and is taken from the session after
        // saveAccount overwrote it.
        Bundle bundle = new Bundle();
        bundle.putString("mobileNumber", sessionManager.getMobile());
        OtpFragment otpFragment = new OtpFragment();
        otpFragment.setArguments(bundle);
        // IndexActivity.indexLayout is a static view that can be null, so it is hidden only when
        // present.
        if (IndexActivity.indexLayout != null) {
            IndexActivity.indexLayout.setVisibility(View.GONE);
        }
        // commitAllowingStateLoss lets the replace go through even if the activity's state was
        // already saved, which can happen here because this runs from a network callback.
        getParentFragmentManager().beginTransaction().replace(R.id.container, otpFragment).commitAllowingStateLoss();
    }

    private void openHome() {
        Intent intent = new Intent(getActivity(), CRMActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes the existing activities of the task, so Back
        // from the home screen does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // getActivity is not null here, because onResponse returns early when it is.
        getActivity().finish();
    }
}
