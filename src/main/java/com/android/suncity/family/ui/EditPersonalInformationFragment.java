/*
 * Edits the signed-in user's first name, last name, email, mobile number and country in a form
 * prefilled from the SessionManager. Picking a country in the country picker clears the mobile
 * input and stores the chosen phone and name codes in the session. submitInformation checks the
 * fields and PUTs them together with those stored codes. onResponse then branches on the reply's
 * keys. A reply with "id" reopens the account activity, "message" plus "otp" swaps in the OTP
 * screen, and "error" plus "code" shows the error text.
 */
package com.android.suncity.family.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.otp.fragment.OtpFragment;
import com.lockated.countrycodepicker.CountryCodePicker;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonalInformationFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {

    /*Required updated data*/
    String firstName;
    String lastName;
    String email;
    String mobile;
    /*Views*/
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText emailInput;
    private EditText mobileInput;
    private TextView sendOtpButton;
    private TextView submitButton;
    /*Account Data Cache*/
    SessionCache accountManager;
    /*SessionManager*/
    private SessionManager session;
    private RequestManager requestManager;
    private CountryCodePicker countryPicker;

    private void initViews(View view) {
        session = new SessionManager(getActivity());
        getActivity();


        //Input Views
        firstNameInput = (EditText) view.findViewById(R.id.editTextFirstName);
        lastNameInput = (EditText) view.findViewById(R.id.editTextLastName);
        emailInput = (EditText) view.findViewById(R.id.editTextEmailAddress);
        mobileInput = (EditText) view.findViewById(R.id.editTextMobileNumber);
        EditText otpInput = (EditText) view.findViewById(R.id.editTextOTP);

        //OTP View
        sendOtpButton = (TextView) view.findViewById(R.id.textSendOtp);

        //Submit Button
        submitButton = (TextView) view.findViewById(R.id.textViewSubmit);

        // Account Manager
        accountManager = SessionCache.getInstance();
        accountManager.getAccountData();


        // The fields start from the values held by the session, not from the account cache.
        mobileInput.setText(session.getMobile());
        firstNameInput.setText(session.getFirstName());
        lastNameInput.setText(session.getLastName());
        emailInput.setText(session.getEmail());

        //Adding on click listeners
        submitButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);

        CountryCodePicker countryCodePicker = (CountryCodePicker) view.findViewById(R.id.ccp);
        this.countryPicker = countryCodePicker;
        // Links the picker to the mobile input, and submitInformation later compares the mobile
        // length against the picker's hint.
        countryCodePicker.registerNumberEditText(mobileInput);


        // parseInt runs only when the stored phone code is non-null, non-empty and not the literal
        // text "CountryCode".
        if (!(session.getCountryCode() == null) && !session.getCountryCode().equals("") && !session.getCountryCode().equalsIgnoreCase("CountryCode")) {
            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(session.getCountryCode()));


        }

        // The name code is applied after the phone code, so it is the last country selection made
        // at startup.
        if (!(session.getCountryNameCode() == null) && !session.getCountryNameCode().equals("")) {
            countryCodePicker.setCountryForNameCode(session.getCountryNameCode());

        }


        countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {

                Toast.makeText(getContext(), "Updated " + countryPicker.getSelectedCountryName(), Toast.LENGTH_SHORT).show();

                //Clear the entered number
                mobileInput.getText().clear();

                //Register the number field with the picker again
                countryPicker.registerNumberEditText(mobileInput);

                // Stored at once, so the next submit sends the newly picked codes even if the
                // profile is never saved.
                session.setCountryCode(countryPicker.getSelectedCountryCode());
                session.setCountryNameCode(countryPicker.getSelectedCountryNameCode());
                Log.e("Code", "" + session.getCountryCode());
                Log.e("CodeName", "" + session.getCountryNameCode());
            }
        });

    }


    private void submitInformation() {
        firstName = firstNameInput.getText().toString();
        lastName = lastNameInput.getText().toString();
        email = emailInput.getText().toString();
        mobile = mobileInput.getText().toString();

        // Each check stops at the first failure, so only one toast is shown per tap.
        if (TextUtils.isEmpty(firstName)) {
            AppUtils.showToast(getActivity(), "Please Enter First Name");
        } else if (TextUtils.isEmpty(lastName)) {
            AppUtils.showToast(getActivity(), "Please Enter Last Name");
        } else if (TextUtils.isEmpty(email)) {
            AppUtils.showToast(getActivity(), "Please Enter Email");
        } else if (mobile.length() < countryPicker.getHint().length()) {
            AppUtils.showToast(getActivity(), "Please Enter Valid Mobile Number");
        } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            JSONObject subJsonObject = new JSONObject();


            try {
                subJsonObject.put("email", email);
                subJsonObject.put("mobile", mobile);
                subJsonObject.put("firstname", firstName);
                subJsonObject.put("lastname", lastName);
                // The country values come from the session rather than the picker, and they match
                // it after any country change made on this screen.
                subJsonObject.put("country_code", session.getCountryCode());
                subJsonObject.put("country_code_name", session.getCountryNameCode());
                jsonObject.put("user", subJsonObject);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The session token is appended directly to the users URL.
            String url = ApiUrls.usersTokenUrl + session.getToken();
            requestManager = RequestManager.getInstance(getActivity());
            requestManager.sendRequest("ChangeInformation", Request.Method.PUT, url, jsonObject, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_personal_information, container, false);


        initViews(view);

        return view;

    }

    @Override
    public void onResponse(JSONObject response) {
        if (getActivity() == null) {
            return;
        }
        try {
            // The keys are checked in order, and a reply that matches none of the three shapes is
            // ignored silently.
            if (response.has("id") && response.length() > 0) {

                Intent intent = new Intent(getActivity(), MyAccountNewActivity.class);
                intent.putExtra("EditPersonalInformationFragment", "EditPersonalInformationFragment");
                // The account activity is started with NEW_TASK, and this activity is then
                // finished, so the edit screen does not stay on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();

            } else if (response.has("message") && response.has("otp")) {
                Fragment otpFragment = new OtpFragment();
                Bundle bundle = new Bundle();
                // This passes the mobile value that was sent with the request.
                bundle.putString("mobileNumber", mobile);
                bundle.putString("EditPersonalInformationFragment", "EditPersonalInformationFragment");
                otpFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.personalInfoEditContainer, otpFragment);
                // Allowing state loss lets the swap go through even after the activity has saved
                // its state. In that case the change can be lost when the activity is restored.
                transaction.commitAllowingStateLoss();


            } else if (response.has("error") && response.has("code")) {
                String message = response.getString("error");

                AppUtils.showToast(getActivity(), message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Only the submit button has a case, so clicks from the OTP button registered in initViews
        // do nothing.
        switch (v.getId()) {

            case R.id.textViewSubmit:
                submitInformation();
                break;

        }
    }

    /**
     * Returns the given manager unchanged and touches no state.
     */
    public FragmentManager withFragmentManager(FragmentManager fragmentManager) {

        return fragmentManager;

    }

}
