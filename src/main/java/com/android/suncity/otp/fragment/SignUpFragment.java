/*
 * Checks a registration form on the device and posts it under a "user" object to signUpUrl. On
 * success it fills the session from the reply and swaps in OtpFragment. signUp runs the checks and
 * sends the request. onResponse writes the token and user fields and marks the user logged in,
 * then openOtpScreen replaces this fragment in the container. The session also supplies the
 * country code fields sent with the form. signUp opens the progress dialog, and whichever callback
 * runs closes it.
 */
package com.android.suncity.otp.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.Home.activity.IndexActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new user. The reply's token and user go into the session, and the OTP screen then
 * verifies the mobile number; a user without a society is onboarded after that.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText emailEditText;
    private EditText mobileEditText;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;
    private SessionManager sessionManager;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
        sessionManager = new SessionManager(getActivity());
        firstNameEditText = rootView.findViewById(R.id.mEditTextFirstName);
        lastNameEditText = rootView.findViewById(R.id.mEditTextLastName);
        emailEditText = rootView.findViewById(R.id.mEditTextEmail);
        mobileEditText = rootView.findViewById(R.id.mEditTextMobile);
        passwordEditText = rootView.findViewById(R.id.mEditTextPassword);
        confirmPasswordEditText = rootView.findViewById(R.id.mEditTextConfirmPassword);
        TextView registerTextView = rootView.findViewById(R.id.mTextViewRegister);
        registerTextView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mTextViewRegister) {
            signUp();
        }
    }

    private void signUp() {
        String firstName = firstNameEditText.getText().toString().trim();
        String lastName = lastNameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        String mobile = mobileEditText.getText().toString().trim();
        // Passwords are not trimmed, so leading or trailing spaces are part of both the length and
        // the match.
        String password = passwordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();

        // 0 means valid; otherwise it holds the string resource id of the first failing check. For
        // example, a five-character mobile number gives mobile_number_error even if the passwords
        // also differ.
        int error = 0;
        // The confirmation is left out of the blank check; an empty confirmation fails the match
        // test instead, because the password must be at least 6 characters.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(email)
                || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            error = R.string.signup_blank_field_error;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            error = R.string.email_invalid_error;
        } else if (mobile.length() < 10) {
            error = R.string.mobile_number_error;
        } else if (password.length() < 6) {
            error = R.string.password_length_error;
        } else if (!password.equals(confirmPassword)) {
            error = R.string.password_mismatch_error;
        }
        if (error != 0) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.internet_connection_error, Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject user = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            user.put("firstname", firstName);
            user.put("lastname", lastName);
            user.put("email", email);
            user.put("mobile", mobile);
            user.put("password", password);
            user.put("password_confirmation", confirmPassword);
            // Both country fields come from the session rather than the form, so they must already
            // be stored there before sign-up.
            user.put("country_code", sessionManager.getCountryCode());
            user.put("country_code_name", sessionManager.getCountryNameCode());
            params.put("user", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait), false);
        RequestManager.getInstance(getActivity()).sendRequest("SignUpFragment", Request.Method.POST, ApiUrls.signUpUrl, params, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        if (getActivity() == null) {
            return;
        }
        try {
            // "token", "user", the user's "email" and its integer "id" are required: a missing one
            // throws, skips the remaining writes and the navigation, and leaves the user on this
            // form. The name and mobile fields fall back to empty strings.
            JSONObject user = response.getJSONObject("user");
            sessionManager.setToken(response.getString("token"));
            sessionManager.setEmail(user.getString("email"));
            // The password comes from this form's field, since the reply is not read for it.
            sessionManager.setPassword(passwordEditText.getText().toString());
            sessionManager.setUserId(String.valueOf(user.getInt("id")));
            sessionManager.setFirstName(user.optString("firstname"));
            sessionManager.setLastName(user.optString("lastname"));
            sessionManager.setMobile(user.optString("mobile"));
            // Both flags are written, so other screens see a consistent logged-in state whichever
            // flag they check.
            sessionManager.setLoggedIn(true);
            sessionManager.setLoggedOut(false);
            // A new number: the OTP screen requests its code as it opens.
            sessionManager.setOtpSent(false);
            openOtpScreen();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    /** The OTP screen takes the place of this one, with the number just registered. */
    private void openOtpScreen() {
        Bundle bundle = new Bundle();
        // Uses the mobile number just stored from the reply, so the OTP screen gets the server's
        // copy of the number.
        bundle.putString("mobileNumber", sessionManager.getMobile());
        OtpFragment otpFragment = new OtpFragment();
        otpFragment.setArguments(bundle);
        // The static layout is hidden only when it has been set, which lets this fragment run
        // under hosts where it is null.
        if (IndexActivity.indexLayout != null) {
            IndexActivity.indexLayout.setVisibility(View.GONE);
        }
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state; the transaction is lost if that state is restored later.
        getParentFragmentManager().beginTransaction().replace(R.id.container, otpFragment).commitAllowingStateLoss();
    }
}
