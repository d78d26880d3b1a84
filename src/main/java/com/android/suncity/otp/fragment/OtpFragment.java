/*
 * Runs a phone-number OTP flow in three server calls: request a code, verify it, then fetch
 * account details and move to the CRM or onboarding screen. onCreateView builds the views and
 * requests a code unless the session already marks one as sent. All three requests go through
 * RequestManager with this fragment as both listeners. onResponse tells them apart by the tag of
 * requestManager's current request, so the tag strings set in requestOtp, verifyOtp and
 * fetchAccountDetail must match the ones tested there. Mobile number, country code and country
 * name code are kept in SessionManager and read back when each request is built.
 */
package com.android.suncity.otp.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.android.suncity.BottomTab.Account.activity.OnBoardActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.LockatedApplication;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lockated.countrycodepicker.CountryCodePicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click and Volley listener interfaces itself, so one onResponse and one
 * onErrorResponse serve all three requests.
 */
public class OtpFragment extends Fragment implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

    /* Views */
    private View rootView;
    /**
     * Cache that receives the AccountData parsed after verification.
     */
    private SessionCache accountCache;
    private CountryCodePicker ccp;
    private TextView enterOtpTextView;
    private TextView submitOtpTextView;
    private TextView resendOtpTextView;
    private TextView textViewContactMessage;
    private EditText otpEditText;
    private EditText mobileNumberEditText;
    /*
     * Vars
     * */
    private SessionManager otpSession;
    /**
     * A second SessionManager over the same activity. otpSession handles the OTP-sent flag; this
     * one handles mobile, token and country fields.
     */
    private SessionManager sessionManager;
    /**
     * Holds the instance used for the latest request. onResponse reads its current request tag to
     * decide which step finished.
     */
    private RequestManager requestManager;
    /**
     * Reassigned before each request and dismissed in both callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only from the account response and read by redirectAfterVerify.
     */
    private boolean isSocietyUser;
    private String strMobile;
    /**
     * Starts as a tag string, but initViews replaces it with an argument value whenever arguments
     * exist, and that value may be null. redirectAfterVerify compares it to
     * "EditPersonalInformationFragment".
     */
    private String mTag = "OTPGeneratorFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.suncity.android.R.layout.fragment_otp_generate, container, false);
        otpSession = new SessionManager(getActivity());
        initViews();
        // The sent flag becomes true only after a generate response that carries "message".
        // Reopening the screen after a successful send therefore asks for no new code, though the
        // resend button still can.
        if (!otpSession.isOtpSent()) {
            requestOtp();
        }
        return rootView;
    }

    /*
     * Send OTP to the entered mobile number
     * */
    private void requestOtp() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            strMobile = mobileNumberEditText.getText().toString();
            // The number is valid only when its length equals the picker's hint length. Example: a
            // 10-character hint rejects a 9-digit entry, showing the mobile_number_error toast and
            // sending nothing.
            if (strMobile.length() == ccp.getHint().length()) {
                // The number is saved first because the params below read the mobile from the
                // session, not from the field.
                sessionManager.setMobile(mobileNumberEditText.getText().toString());
                // The cursor stays hidden while the code is requested; the generate branch of
                // onResponse shows it again.
                mobileNumberEditText.setCursorVisible(false);
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                progressDialog.show();
                JSONObject params = new JSONObject();
                try {
                    params.put("token", sessionManager.getToken());
                    params.put("mobile", sessionManager.getMobile());
                    // change_number is sent as the string "true", not as a JSON boolean.
                    params.put("change_number", "true");
                    params.put("country_code", sessionManager.getCountryCode());
                    params.put("country_code_name", sessionManager.getCountryNameCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = ApiUrls.generateCodeUrl;
                requestManager = RequestManager.getInstance(getActivity());
                // onResponse matches the tag "OTPGeneratorFragment" to handle this step.
                requestManager.sendRequest("OTPGeneratorFragment", Request.Method.POST, url, params, this, this);
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(com.suncity.android.R.string.mobile_number_error));
            }
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(com.suncity.android.R.string.internet_connection_error));
        }
    }

    /*
     * Fetching account related all the detail
     * */
    private void fetchAccountDetail() {

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
            progressDialog.show();
            // The token travels in the query string of this GET, and no body is sent.
            String url = ApiUrls.accountUrl + "?token=" + sessionManager.getToken();
            requestManager = RequestManager.getInstance(getActivity());
            // The tag "AccountDetail" selects the last branch of onResponse.
            requestManager.sendRequest("AccountDetail", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(com.suncity.android.R.string.internet_connection_error));
        }
    }

    /*
     * Hide the Enter OTP string when the OTP field is empty
     * */
    private void hideEnterOtpLabel() {
        enterOtpTextView.setVisibility(View.INVISIBLE);
    }

    /*
     * Init all the views
     * */
    private void initViews() {
        accountCache = SessionCache.getInstance();
        // sessionManager must exist before the argument check below, because the path without
        // arguments reads the stored mobile from it.
        sessionManager = new SessionManager(getActivity());
        enterOtpTextView = rootView.findViewById(com.suncity.android.R.id.mTextViewEnterOTP);
        submitOtpTextView = rootView.findViewById(com.suncity.android.R.id.mTextViewSubmitOTP);
        resendOtpTextView = rootView.findViewById(com.suncity.android.R.id.mTextViewResendOTP);
        textViewContactMessage = rootView.findViewById(com.suncity.android.R.id.mTextViewContactMessage);
        otpEditText = rootView.findViewById(com.suncity.android.R.id.mEditTextOTPNumber);
        mobileNumberEditText = rootView.findViewById(com.suncity.android.R.id.mEditTextContactNumber);
        // Submit starts disabled and greyed out. The OTP watcher enables it once the OTP field has
        // text.
        submitOtpTextView.setEnabled(false);
        submitOtpTextView.setTextColor(ContextCompat.getColor(getActivity(), com.suncity.android.R.color.secondary_text));
        submitOtpTextView.setOnClickListener(this);
        resendOtpTextView.setOnClickListener(this);
        // Arguments override the stored mobile. They also overwrite mTag with the value under the
        // key "EditPersonalInformationFragment", which is null when that key is absent.
        if (getArguments() != null) {
            String mobileNumber = getArguments().getString("mobileNumber");
            mTag = getArguments().getString("EditPersonalInformationFragment");
            Log.e("argument", mTag + "");
            mobileNumberEditText.setText(mobileNumber);
        } else {
            mobileNumberEditText.setText(sessionManager.getMobile());
        }
        ccp = rootView.findViewById(com.suncity.android.R.id.ccp);
        ccp.registerNumberEditText(mobileNumberEditText);
        // A stored dial code is applied only when it is non-empty and not the literal
        // "CountryCode". It must be numeric, or Integer.parseInt throws NumberFormatException.
        if (sessionManager.getCountryCode() != null && !sessionManager.getCountryCode().equals("") && !sessionManager.getCountryCode().equalsIgnoreCase("CountryCode")) {
            ccp.setCountryForPhoneCode(Integer.parseInt(sessionManager.getCountryCode()));
        }
        if (sessionManager.getCountryNameCode() != null && !sessionManager.getCountryNameCode().equals("")) {
            ccp.setCountryForNameCode(sessionManager.getCountryNameCode());
        }
        Log.e("Code", "" + sessionManager.getCountryCode());
        Log.e("CountryCodeName", "" + sessionManager.getCountryNameCode());
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // Changing country clears the typed number and saves the new codes straight to the
                // session, so the next request sends them.
                mobileNumberEditText.getText().clear();
                ccp.registerNumberEditText(mobileNumberEditText);
                sessionManager.setCountryCode(ccp.getSelectedCountryCode());
                sessionManager.setCountryNameCode(ccp.getSelectedCountryNameCode());
                Log.e("Code", "" + sessionManager.getCountryCode());
                Log.e("CountryCodeName", "" + sessionManager.getCountryNameCode());
            }
        });
        // The watcher is added last, after every view it touches is bound.
        addOtpWatcher();
    }

    /*
     * Verifying the OTP doing validation at client side and then sending to server
     * */
    private void verifyOtp() {
        String otp = otpEditText.getText().toString();
        strMobile = mobileNumberEditText.getText().toString();
        int errorCount = 0;
        View editTextView = null;
        String errorMessage = "";

        // Both checks below run. When both fail, the mobile field's focus and message win because
        // they are assigned second.
        if (TextUtils.isEmpty(otp)) {
            errorCount++;
            editTextView = otpEditText;
            errorMessage = getActivity().getResources().getString(com.suncity.android.R.string.otp_verify_error);
        }
        //valid Mobile Number
        if (strMobile.length() != ccp.getHint().length()) {
            errorCount++;
            editTextView = mobileNumberEditText;
            Log.e("Length", strMobile.length() + "");
            // Example: a 10-character hint gives "Please Enter 10Digit valid Mobile Number".
            errorMessage = "Please Enter " + ccp.getHint().length() + "Digit valid Mobile Number";
        }
        if (errorCount != 0) {
            // editTextView is non-null here, because each error branch assigns it whenever it
            // increments errorCount.
            editTextView.requestFocus();
            AppUtils.showToast(getActivity(), errorMessage);
        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                progressDialog.show();
                JSONObject params = new JSONObject();
                try {
                    params.put("token", sessionManager.getToken());
                    // The mobile comes from the session, where requestOtp stored it, rather than
                    // from strMobile.
                    params.put("mobile", sessionManager.getMobile());
                    params.put("otp", otp);
                    params.put("country_code", sessionManager.getCountryCode());
                    params.put("country_code_name", sessionManager.getCountryNameCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestManager = RequestManager.getInstance(getActivity());
                // The tag "OTPVerifyFragment" routes the response to the check on the verified
                // flag.
                requestManager.sendRequest("OTPVerifyFragment", Request.Method.POST, ApiUrls.verifyCodeUrl, params, this, this);
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(com.suncity.android.R.string.internet_connection_error));

            }
        }
    }

    /*
     * If society user then redirect to CRM screen and if not registered user then goto onboarding screen
     * */
    private void redirectAfterVerify() {
        Log.e("mRedirectToScreenOTP", ":-" + mTag);
        // Skips navigation if the fragment has left its activity by the time the response arrives.
        if (getActivity() != null) {
            // An mTag of "EditPersonalInformationFragment" goes to CRM regardless of society
            // status. Otherwise society users go to CRM and everyone else to onboarding.
            if (mTag != null && mTag.equals("EditPersonalInformationFragment")) {
                navigateToCrm();
            } else if (isSocietyUser) {
                navigateToCrm();
            } else {
                startActivity(new Intent(getActivity(), OnBoardActivity.class));
                // finish closes this activity, so pressing back does not return to the OTP screen.
                getActivity().finish();
            }
        }
    }

    private void addOtpWatcher() {
        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Any non-empty OTP enables submit and shows the label; the OTP length is not
                // checked here.
                if (charSequence.length() > 0) {
                    showEnterOtpLabel();
                    submitOtpTextView.setEnabled(true);
                    submitOtpTextView.setTextColor(ContextCompat.getColor(getActivity(), com.suncity.android.R.color.primary));
                } else {
                    hideEnterOtpLabel();
                    submitOtpTextView.setEnabled(false);
                    submitOtpTextView.setTextColor(ContextCompat.getColor(getActivity(), com.suncity.android.R.color.secondary_text));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /*
     * show the Enter OTP string when OTP has been entered
     * */
    private void showEnterOtpLabel() {
        enterOtpTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is dismissed before the attachment check, so it closes even if the fragment
        // has left its activity.
        progressDialog.dismiss();
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        progressDialog.dismiss();
        if (getActivity() != null) {
            try {
                Gson parser = new Gson();
                // Branches on the tag of the request that requestManager currently reports. The
                // three tags are set by requestOtp, verifyOtp and fetchAccountDetail.
                if (requestManager.getRequest().getTag().toString().equals("OTPGeneratorFragment")) {
                    textViewContactMessage.setText(getResources().getString(com.suncity.android.R.string.otp_message));
                    // Restores the stored number and moves the cursor to its end. For example, a
                    // 10-digit number puts the selection at index 10.
                    mobileNumberEditText.setText(sessionManager.getMobile());
                    int position = mobileNumberEditText.getText().toString().length();
                    mobileNumberEditText.setSelection(position);
                    mobileNumberEditText.setCursorVisible(true);
                    // A "message" key marks success and sets the sent flag. An "error" key only
                    // shows its text. A response with neither key leaves the flag unchanged.
                    if (jsonObject.has("message")) {
                        String strMessage = jsonObject.getString("message");
                        AppUtils.showToast(getActivity(), strMessage);
                        Toast.makeText(getActivity(), "SMS will be auto detected", Toast.LENGTH_LONG).show();
                        otpSession.setOtpSent(true);
                    } else if (jsonObject.has("error")) {
                        String strMessage = jsonObject.getString("error");
                        AppUtils.showToast(getActivity(), strMessage);
                    }
                } else if (requestManager.getRequest().getTag().toString().equals("OTPVerifyFragment")) {
                    // A missing "verified" key throws JSONException, which the catch below
                    // handles, so no toast or navigation follows.
                    if (jsonObject.getBoolean("verified")) {
                        // A successful verification chains straight into the account request.
                        fetchAccountDetail();
                    } else {
                        AppUtils.showToast(getActivity(), getResources().getString(com.suncity.android.R.string.otp_verify_error));
                    }
                } else if (requestManager.getRequest().getTag().toString().equals("AccountDetail")) {
                    accountCache.clearAccountData();
                    // Gson maps the whole response onto AccountData, and the selected society from
                    // it is saved to the session.
                    AccountData accountData = parser.fromJson(jsonObject.toString(), AccountData.class);
                    accountCache.accountDataList.add(accountData);
                    sessionManager.setSelectedUserSociety(accountData.getSelectedUserSociety());

                    // A "society" key means a society user. Otherwise a non-empty residences array
                    // whose first entry has society_id also means yes, and an empty array means
                    // no. If the first residence lacks society_id, isSocietyUser keeps its earlier
                    // value, which is false on a new fragment. With neither "society" nor
                    // "residences", getJSONArray throws and redirectAfterVerify is never called.
                    if (jsonObject.has("society")) {
                        isSocietyUser = true;
                    } else if (jsonObject.getJSONArray("residences").length() > 0) {
                        if (jsonObject.getJSONArray("residences").getJSONObject(0).has("society_id")) {
                            isSocietyUser = true;
                        }
                    } else {
                        isSocietyUser = false;
                    }
                    redirectAfterVerify();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void navigateToCrm() {
        // The extra's name and value match the argument key that initViews reads into mTag.
        Intent intent = new Intent(getActivity(), CRMActivity.class);
        intent.putExtra("EditPersonalInformationFragment", "EditPersonalInformationFragment");
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name to the application each time the fragment resumes.
        LockatedApplication.getInstance().sendScreenView(getActivity().getString(com.suncity.android.R.string.otp_screen));
    }

    @Override
    public void onClick(View view) {
        // Submit validates before saving the event, while resend saves before requesting. Both
        // pass one string resource as all three saveAppData arguments.
        switch (view.getId()) {
            case com.suncity.android.R.id.mTextViewSubmitOTP:
                verifyOtp();
                AppUtils.saveAppData(getString(com.suncity.android.R.string.submit_otp), getString(com.suncity.android.R.string.submit_otp), getString(com.suncity.android.R.string.submit_otp));
                break;
            case com.suncity.android.R.id.mTextViewResendOTP:
                AppUtils.saveAppData(getString(com.suncity.android.R.string.resend_otp), getString(com.suncity.android.R.string.resend_otp), getString(com.suncity.android.R.string.resend_otp));
                // Resend ignores the sent flag and always calls requestOtp, which still checks the
                // network and the number length.
                requestOtp();
                break;
        }
    }
}
