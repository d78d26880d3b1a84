/*
 * Collects one servant's name, mobile, gender, marital status and date of birth in a full-width
 * dialog, then creates or updates that servant on the server and hands the parsed reply to a
 * ServantListener. initViews wires the spinners, buttons and text watchers, and in update mode
 * prefills the fields from the configured servant. submitServant validates the inputs and maps the
 * spinner positions to codes. It then POSTs a one-item "user_servants" array, or PUTs a single
 * "user_servant" object to the servant's detail URL. onResponse and onErrorResponse both close the
 * progress dialog opened by submitServant, and only onResponse reports back through the callback.
 */
package com.android.suncity.family.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.callbacks.ServantListener;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.ServantData;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog for adding (mode 0) or editing (mode 1) one servant entry. configure and setCallback must
 * be called before the view is created and before any reply arrives, since initViews reads mode,
 * populateFields reads servant, and onResponse calls servantCallback directly.
 */
public class AddServantFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, Response.Listener<JSONObject>, Response.ErrorListener {

    private View rootView;
    private TextView submitButton, nameErrorLabel, mobileErrorLabel, dobView;
    private Spinner genderSpinner, maritalSpinner;
    private EditText nameInput, numberInput;
    private SessionManager sessionManager;
    /**
     * Spinner positions recorded by onItemSelected. Position 0 is the unselected entry, 1 maps to
     * "M" or "Y", and any other position maps to "F" or "N".
     */
    private int genderIndex, maritalIndex;
    /**
     * Filled only in onResponse for mode 0. It is created once per view, so servants from repeated
     * replies pile up in the same list.
     */
    private ArrayList<ServantData> servants;
    private ServantListener servantCallback;
    private int mode; //0: AddServant 1: UpdateServant
    private ServantData servant;
    private ProgressDialog progressDialog;

    /**
     * Passed through unchanged to onServantUpdated, so the listener can tell which entry was
     * edited.
     */
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_new_servant, container);
        initViews();
        return rootView;
    }

    private void initViews() {
        servants = new ArrayList<>();
        sessionManager = new SessionManager(getActivity());
        nameErrorLabel = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberName);
        TextView relationshipLabel = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberRelationship);
        mobileErrorLabel = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberMobile);
        dobView = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberDob);
        TextView cancelButton = (TextView) rootView.findViewById(R.id.mButtonAddAddressCancel);
        submitButton = (TextView) rootView.findViewById(R.id.mButtonAddAddress);
        genderSpinner = (Spinner) rootView.findViewById(R.id.mSpinnerFamilyMemberGender);
        maritalSpinner = (Spinner) rootView.findViewById(R.id.mSpinnerFamilyMemberMaritalStatus);
        nameInput = (EditText) rootView.findViewById(R.id.mEditTextFamilyMemberName);
        numberInput = (EditText) rootView.findViewById(R.id.mEditTextFamilyMemberNumber);

        // mode is read here, so configure must already have run. Any mode other than 0 is treated
        // as an update.
        if (mode == 0) {
            submitButton.setText(R.string.add);
        } else {
            submitButton.setText(R.string.update);
        }

        genderSpinner.setOnItemSelectedListener(this);
        maritalSpinner.setOnItemSelectedListener(this);
        dobView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        hideNameError();
        hideMobileError();

        // The watchers are attached before populateFields, so prefilled text in update mode fires
        // them and can turn the submit button back on after disableSubmit.
        addTextWatchers();
        disableSubmit();
        populateFields();
    }

    private void submitServant() {
        String name = nameInput.getText().toString();
        String number = numberInput.getText().toString();
        String dob = dobView.getText().toString();
        // message is overwritten by every failing check, so the toast shows the last failure in
        // the order name, blank number, length, gender, marital.
        String gender = "", maritalStatus = "", message = getActivity().getResources().getString(R.string.signup_blank_field_error);
        boolean error = false;
        boolean isIncompleteForm = false;

        View errorView = null;
        if (TextUtils.isEmpty(name)) {
            isIncompleteForm = true;
            errorView = nameInput;
            message = getActivity().getResources().getString(R.string.signup_blank_field_error);
        }

        if (TextUtils.isEmpty(number)) {
            isIncompleteForm = true;
            errorView = numberInput;
            message = getActivity().getResources().getString(R.string.signup_blank_field_error);
        }

        // An empty number also fails this check, so its blank-field message is replaced by the
        // mobile-number message. For example, an empty name with "12345" focuses the number input
        // and shows the mobile-number error.
        if (number.length() != 10) {
            isIncompleteForm = true;
            errorView = numberInput;
            message = getActivity().getResources().getString(R.string.mobile_number_error);
        }

        if (genderIndex == 0) {
            error = true;
            message = getActivity().getResources().getString(R.string.gender_message_error);
        } else if (genderIndex == 1) {
            gender = "M";
        } else {
            gender = "F";
        }

        if (maritalIndex == 0) {
            error = true;
            message = getActivity().getResources().getString(R.string.matrial_message_error);
        } else if (maritalIndex == 1) {
            maritalStatus = "Y";
        } else {
            maritalStatus = "N";
        }

        // The date view still showing its placeholder text means no date was picked, and the date
        // is then sent as an empty string.
        if (dob.equalsIgnoreCase(getString(R.string.dob))) {
            dob = "";
        }

        // Incomplete fields take priority over spinner errors, and only they move focus to a view.
        // A spinner error only shows a toast.
        if (isIncompleteForm) {
            errorView.requestFocus();
            AppUtils.showToast(getActivity(), message);
        } else if (error) {
            AppUtils.showToast(getActivity(), message);
        } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // onResponse and onErrorResponse both dismiss this dialog, so they rely on requests
            // being sent only from here.
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
            progressDialog.show();
            if (mode == 0) {
                //Creating new servant
                JSONObject jsonObject = new JSONObject();
                JSONObject subjsonObject = new JSONObject();
                JSONArray subJson = new JSONArray();
                try {
                    subjsonObject.put("name", name);
                    subjsonObject.put("gender", gender);
                    subjsonObject.put("mobile", number);
                    subjsonObject.put("dob", dob);
                    subjsonObject.put("married", maritalStatus);
                    // Create mode sends a one-element array, and onResponse reads the same
                    // "user_servants" key back as an array.
                    subJson.put(0, subjsonObject);
                    jsonObject.put("user_servants", subJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestManager.getInstance(getActivity()).sendRequest("AddServantDetailFragment", Request.Method.POST, ApiUrls.userServantsUrl + "?token=" + sessionManager.getToken(), jsonObject, this, this);
            } else {
                //Updating servant
                JSONObject jsonObject = new JSONObject();
                JSONObject subjsonObject = new JSONObject();

                try {
                    subjsonObject.put("name", name);
                    subjsonObject.put("gender", gender);
                    subjsonObject.put("mobile", number);
                    subjsonObject.put("dob", dob);
                    subjsonObject.put("married", maritalStatus);
                    jsonObject.put("user_servant", subjsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The token goes in the query string, and servant must be non-null here because
                // its id builds the path.
                RequestManager.getInstance(getActivity()).sendRequest("AddServantDetailFragment", Request.Method.PUT, ApiUrls.userServantDetailUrl + servant.getId() + ".json?token=" + sessionManager.getToken(), jsonObject, this, this);
            }
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }

    }

    /**
     * Opens a date picker preset to today and writes the choice into view as year-month-day, with
     * no zero padding.
     */
    private void showDatePicker(final TextView view) {

        //Setting up calendar
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker picker, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        view.setText(year + "-"
                                + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, month, day);
        dpd.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mButtonAddAddressCancel:
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
                break;

            case R.id.mButtonAddAddress:
                // Submitting needs a live dialog, so a click that arrives after the dialog is gone
                // does nothing.
                if (getDialog() != null) {
                    submitServant();
                }
                break;

            case R.id.mTextViewFamilyMemberDob:
                showDatePicker(dobView);
                break;
        }
    }

    private void showMobileError() {
        mobileErrorLabel.setVisibility(View.VISIBLE);
    }

    private void showNameError() {
        nameErrorLabel.setVisibility(View.VISIBLE);
    }

    private void disableSubmit() {
        submitButton.setEnabled(false);
        submitButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
    }

    private void enableSubmit() {
        submitButton.setEnabled(true);
        submitButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
    }

    private void hideMobileError() {
        mobileErrorLabel.setVisibility(View.INVISIBLE);
    }

    private void hideNameError() {
        nameErrorLabel.setVisibility(View.INVISIBLE);
    }

    private void addTextWatchers() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only once both inputs hold text, and clearing either input
                // disables it again.
                if (s.length() > 0) {
                    showNameError();
                    if (numberInput.getText().toString().length() > 0) {
                        enableSubmit();
                    }
                } else {
                    disableSubmit();
                    hideNameError();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    showMobileError();
                    if (nameInput.getText().toString().length() > 0) {
                        enableSubmit();
                    }
                } else {
                    disableSubmit();
                    hideMobileError();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void populateFields() {
        // Reverses the mapping used in submitServant. "M" or "F" selects spinner position 1 or 2,
        // and any other gender value falls back to position 0. The marital status is mapped the
        // same way from "Y" or "N".
        if (mode == 1) {
            if (servant.getGender().equalsIgnoreCase("M")) {
                genderSpinner.setSelection(1);
            } else if (servant.getGender().equalsIgnoreCase("F")) {
                genderSpinner.setSelection(2);
            } else {
                genderSpinner.setSelection(0);
            }

            if (servant.getMarried().equalsIgnoreCase("Y")) {
                maritalSpinner.setSelection(1);
            } else if (servant.getMarried().equalsIgnoreCase("N")) {
                maritalSpinner.setSelection(2);
            } else {
                maritalSpinner.setSelection(0);
            }

            // A date stored as the literal text "null" shows the placeholder, which submitServant
            // then sends as an empty date.
            if ("null".equals(servant.getDob())) {
                dobView.setText(R.string.dob);
            } else {
                dobView.setText(servant.getDob());
            }

            // The name is set before the number, so only the number's watcher sees both fields
            // filled and enables submit.
            nameInput.setText(servant.getName());
            numberInput.setText(servant.getMobile());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Both spinners share this listener, and the view id decides which index is updated.
        switch (adapterView.getId()) {
            case R.id.mSpinnerFamilyMemberGender:
                genderIndex = position;
                break;

            case R.id.mSpinnerFamilyMemberMaritalStatus:
                maritalIndex = position;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme 0 leaves the theme choice to the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        Gson parser = new Gson();
        // The reply is handled only while getActivity() and getDialog() are non-null. Otherwise it
        // is dropped and no callback fires.
        if (getActivity() != null && getDialog() != null) {
            getDialog().dismiss();
            if (mode == 0) {
                try {
                    // Every parsed servant is appended to servants, and the whole list is reported
                    // with the mode.
                    JSONArray array = response.getJSONArray("user_servants");
                    for (int i = 0; i < array.length(); i++) {
                        ServantData servant = parser.fromJson(array.getJSONObject(i).toString(), ServantData.class);
                        servants.add(servant);
                    }
                    servantCallback.onServantListChanged(servants, mode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // In update mode the whole reply body is parsed as one servant, which replaces
                    // the field before it is reported with its position.
                    servant = parser.fromJson(response.toString(), ServantData.class);
                    servantCallback.onServantUpdated(servant, mode, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    public void setCallback(ServantListener callback) {
        this.servantCallback = callback;
    }

    /**
     * Must be called before the view is created. In update mode servant must be non-null, because
     * populateFields and submitServant read its fields and its id.
     */
    public void configure(int mode, ServantData servant, int position) {
        this.mode = mode;
        this.servant = servant;
        this.position = position;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Copies the window's current attributes and changes only the size, so the dialog spans
        // the screen width and wraps its content height.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }


}
