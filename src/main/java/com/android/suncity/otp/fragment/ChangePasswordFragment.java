/*
 * Checks an OTP and a new password on the device, then posts them with the mobile number to
 * forgotPasswordOtpUrl. On success it stores the new password in the session and leaves the
 * screen. The mobile number comes from the "mobileNumber" argument, or from the session when that
 * argument is missing. sourceScreen and fragmentManager, set by the opener, decide how the screen
 * is left: a back press on the activity for "ChangePasswordActivity", otherwise a pop of the given
 * back stack. changePassword opens the progress dialog, and whichever callback answers closes it.
 */
package com.android.suncity.otp.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.suncity.CommonFiles.utils.ApiUrls;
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
 * Sets a new password with the OTP sent to the user's mobile number (argument "mobileNumber"),
 * posted to the forgot-password URL that sent it. On success the stored password follows, and the
 * screen it came from takes over again.
 */
public class ChangePasswordFragment extends Fragment implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

    private EditText otpEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private SessionManager sessionManager;
    private ProgressDialog progressDialog;
    private FragmentManager fragmentManager;
    /**
     * Only the value "ChangePasswordActivity" is tested; any other value, including null, falls
     * through to the fragment manager.
     */
    private String sourceScreen;
    private String mobileNumber;

    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        sessionManager = new SessionManager(getActivity());
        mobileNumber = getArguments() != null ? getArguments().getString("mobileNumber") : null;
        // Covers a missing bundle as well as a bundle without the key.
        if (mobileNumber == null) {
            mobileNumber = sessionManager.getMobile();
        }
        TextView mobileTextView = rootView.findViewById(R.id.mTextViewMobile);
        otpEditText = rootView.findViewById(R.id.mEditTextOTPNumber);
        newPasswordEditText = rootView.findViewById(R.id.mEditTextNewPassword);
        confirmPasswordEditText = rootView.findViewById(R.id.mEditTextConfirmPassword);
        TextView submitTextView = rootView.findViewById(R.id.mTextViewSubmit);
        mobileTextView.setText(mobileNumber);
        submitTextView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mTextViewSubmit) {
            changePassword();
        }
    }

    private void changePassword() {
        String otp = otpEditText.getText().toString().trim();
        // Passwords are not trimmed, unlike the OTP, so spaces count toward the length and must
        // match exactly.
        String password = newPasswordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        // 0 means no error; any other value is a string resource id for the toast. The first
        // failing check wins: for example, "12345" fails the length check before the match is ever
        // compared.
        int error = 0;
        if (TextUtils.isEmpty(otp)) {
            error = R.string.otp_empty_error;
        } else if (TextUtils.isEmpty(password)) {
            error = R.string.password_error;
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
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobileNumber);
            params.put("otp", otp);
            params.put("password", password);
            params.put("password_confirmation", confirmPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait), false);
        // No token goes in the URL; the request carries only the mobile number, the OTP and the
        // passwords.
        RequestManager.getInstance(getActivity()).sendRequest("ChangePasswordFragment", Request.Method.POST, ApiUrls.forgotPasswordOtpUrl, params, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        // The rest of the method needs the activity, so a reply that arrives after detaching stops
        // here, with the dialog already closed.
        if (getActivity() == null) {
            return;
        }
        // The stored password is read back from the field when the reply arrives.
        sessionManager.setPassword(newPasswordEditText.getText().toString());
        // Shows the server's "message" when present, otherwise the default success string.
        Toast.makeText(getActivity(), response.optString("message", getString(R.string.password_changed)), Toast.LENGTH_LONG).show();
        if ("ChangePasswordActivity".equals(sourceScreen)) {
            getActivity().onBackPressed();
        } else if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }
}
