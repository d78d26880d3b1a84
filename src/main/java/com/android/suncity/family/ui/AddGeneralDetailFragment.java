/*
 * A dialog fragment that collects general details (doc name and phone, emergency contact person
 * and phone, a pets choice, a vehicle type and registration number) and sends them as JSON to the
 * server. It POSTs a new entry or PUTs over an existing one. The caller must call setEditData and
 * setListener before the views are built, because initViews reads mode to label and enable the
 * button and fillFields reads generalDetail to prefill the form. Text watchers and spinner
 * callbacks keep the button state, petsIndex and vehicleType in step with the form. submit
 * validates, shows a progress dialog and sends the request with this fragment as both response and
 * error listener; onResponse parses the reply, passes it with the mode to the listener and closes
 * the dialog, while onErrorResponse hands the error to ErrorHandler.
 */
package com.android.suncity.family.ui;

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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.GeneralDetailListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.GeneralDetailData;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGeneralDetailFragment extends DialogFragment implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener, AdapterView.OnItemSelectedListener {
    private View rootView;
    private TextView cancelButton;
    private TextView addButton;
    private TextView docNameError;
    private TextView docNumberError;
    private TextView emergencyPersonError;
    private TextView emergencyNumberError;
    private TextView vehicleNumberError;
    private EditText docNameEdit;
    private EditText docNumberEdit;
    private EditText emergencyPersonEdit;
    private EditText emergencyNumberEdit;
    private EditText vehicleNumberEdit;
    private Spinner vehicleSpinner;
    private Spinner petsSpinner;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private GeneralDetailListener listener;
    /**
     * 0 means add and 1 means edit. initViews treats any non-zero value as edit for the button
     * label, but submit and fillFields act as edit only for exactly 1.
     */
    private int mode;
    /**
     * In edit mode this holds the entry being edited and supplies the prefill values and the id in
     * the PUT URL; onResponse replaces it with the parsed server reply.
     */
    private GeneralDetailData generalDetail;
    /**
     * Holds the vehicle code sent to the server (0, 2 or 4), not the spinner position;
     * onItemSelected maps position to code and fillFields maps code back to position.
     */
    private int vehicleType;
    /**
     * The pets spinner position, sent as-is; fillFields selects the stored pets value directly as
     * a position, so positions and stored values must line up.
     */
    private int petsIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, 0);
    }

    @Override
    public void onResponse(JSONObject response) {
        // The progress dialog is closed before the getActivity() and getDialog() checks, so it
        // never stays open even if those return null.
        progressDialog.dismiss();
        if (getActivity() != null && getDialog() != null) {
            try {
                // A failure in parsing or in the listener, including a null listener, is only
                // logged. getDialog().dismiss() still runs afterwards.
                generalDetail = new Gson().fromJson(response.toString(), GeneralDetailData.class);
                // The mode is passed along so the caller can tell a new entry from an update of an
                // existing one.
                listener.onGeneralDetail(generalDetail, mode);

            } catch (Exception e) {
                e.printStackTrace();
            }
            getDialog().dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Closed on every error, even when getActivity() is null and no error handling runs.
        progressDialog.dismiss();

        if (getActivity() != null) {
            // The dialog is not dismissed here, so the user's input stays in place for another
            // attempt.
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_new_general_detail, container);
        // rootView must be assigned before initViews runs, since every lookup there goes through
        // it.
        initViews();
        return rootView;
    }

    /**
     * Must be called before onCreateView. With mode 1, generalDetailData must be non-null, because
     * fillFields and the PUT URL in submit dereference it.
     */
    public void setEditData(int mode, GeneralDetailData generalDetailData) {
        this.mode = mode;
        this.generalDetail = generalDetailData;
    }

    /**
     * onResponse calls this listener; if it was never set, the resulting exception is only logged
     * and the dialog still closes.
     */
    public void setListener(GeneralDetailListener generalDetailListener) {
        this.listener = generalDetailListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The attributes are copied from the dialog's current window, and only width and height
        // are changed: the width is set to full screen and the height to fit the content.
        // getDialog() is assumed non-null at this point.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * initialize views and listeners
     */
    private void initViews() {
        sessionManager = new SessionManager(getActivity());
        cancelButton = rootView.findViewById(R.id.mButtonAddAddressCancel);
        addButton = rootView.findViewById(R.id.mButtonAddAddress);
        docNameError = rootView.findViewById(R.id.mTextViewGeneralDocName);
        docNumberError = rootView.findViewById(R.id.mTextViewGeneralDocNumber);
        emergencyPersonError = rootView.findViewById(R.id.mTextViewGeneralEmergencyPerson);
        emergencyNumberError = rootView.findViewById(R.id.mTextViewGeneralEmergencyNumber);
        vehicleNumberError = rootView.findViewById(R.id.mTextViewGeneralVehicleNumber);
        petsSpinner = rootView.findViewById(R.id.mSpinnerGeneralDetailPets);
        vehicleSpinner = rootView.findViewById(R.id.mSpinnerGeneralDetailVehicle);
        docNameEdit = rootView.findViewById(R.id.mEditTextGeneralDocName);
        docNumberEdit = rootView.findViewById(R.id.mEditTextGeneralDocNumber);
        emergencyPersonEdit = rootView.findViewById(R.id.mEditTextGeneralEmergencyPersonName);
        emergencyNumberEdit = rootView.findViewById(R.id.mEditTextGeneralEmergencyNumber);
        vehicleNumberEdit = rootView.findViewById(R.id.mEditTextGeneralVehicleNumber);
        // In add mode the button starts disabled until the text watchers see all four required
        // fields filled; in edit mode it starts enabled because the fields are prefilled.
        if (mode == 0) {
            addButton.setText(R.string.add);
            disableAddButton();
        } else {
            addButton.setText(R.string.update);
            enableAddButton();
        }
        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        petsSpinner.setOnItemSelectedListener(this);
        vehicleSpinner.setOnItemSelectedListener(this);
        // Watchers are attached before fillFields, so the setText calls in edit mode fire them,
        // which updates the label views and re-checks the button state for the prefilled text.
        addTextWatchers();
        fillFields();
    }

    /**
     * Every check below runs, and each failing one overwrites focusView and errorText, so the last
     * failing check decides the focus and the toast. Example: with doc name and emergency number
     * both empty, focus goes to the emergency number field and the mobile_number_error text is
     * shown.
     */
    private void submit() {
        String docName = docNameEdit.getText().toString();
        String docNumber = docNumberEdit.getText().toString();
        String emergencyPerson = emergencyPersonEdit.getText().toString();
        String emergencyNumber = emergencyNumberEdit.getText().toString();
        String vehicleNumber = vehicleNumberEdit.getText().toString();

        View focusView = null;
        boolean cancel = false;
        String errorText = getActivity().getResources().getString(R.string.signup_blank_field_error);
        if (TextUtils.isEmpty(docName)) {
            focusView = docNameEdit;
            cancel = true;
            errorText = getActivity().getResources().getString(R.string.signup_blank_field_error);
        }
        if (TextUtils.isEmpty(docNumber)) {
            focusView = docNumberEdit;
            cancel = true;
            errorText = getString(R.string.mobile_number_error);
        }
        if (TextUtils.isEmpty(emergencyPerson)) {
            focusView = emergencyPersonEdit;
            cancel = true;
            errorText = getString(R.string.signup_blank_field_error);
        }
        if (TextUtils.isEmpty(emergencyNumber)) {
            focusView = emergencyNumberEdit;
            cancel = true;
            errorText = getString(R.string.mobile_number_error);
        }
        // The vehicle fields must agree. A registration number with no vehicle type (code 0) is
        // rejected, and so is a chosen type with an empty number. When both are empty, the vehicle
        // part is simply omitted.
        if (!TextUtils.isEmpty(vehicleNumber) && vehicleType == 0) {
            focusView = vehicleNumberEdit;
            cancel = true;
            errorText = getString(R.string.select_vehicle_type);
        }
        if (vehicleType != 0 && TextUtils.isEmpty(vehicleNumber)) {
            focusView = vehicleNumberEdit;
            cancel = true;
            errorText = getString(R.string.enter_vehicle_number);
        }

        if (cancel) {
            // focusView is non-null here because every branch that sets cancel also sets
            // focusView.
            focusView.requestFocus();
            AppUtils.showToast(getActivity(), errorText);
        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // ProgressDialog.show already displays the dialog. It stays up until onResponse or
                // onErrorResponse dismisses it, and it cannot be cancelled by the user.
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                progressDialog.show();
                // pets and vehicle are sent as strings of their ints, and vehicle carries the code
                // 0, 2 or 4. A JSONException is only logged, and the request still goes out with
                // whatever keys were added.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", sessionManager.getToken());
                    jsonObject.put("doc_name", docName);
                    jsonObject.put("doc_phone", docNumber);
                    jsonObject.put("emergency_contact_person", emergencyPerson);
                    jsonObject.put("ecp_phone", emergencyNumber);
                    jsonObject.put("pets", String.valueOf(petsIndex));
                    jsonObject.put("vehicle", String.valueOf(vehicleType));
                    jsonObject.put("veh_reg_number", vehicleNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestManager requestManager = RequestManager.getInstance(getActivity());
                // request method: 2 updates the existing entry, 1 adds a new one
                if (mode == 1) {
                    // The edit URL is the base URL with the entry's id and ".json" appended; the
                    // add URL is a separate collection URL with no id.
                    requestManager.sendRequest("AddGeneralDetailFragment", Request.Method.PUT, ApiUrls.userGeneralDetailUrl + generalDetail.getId() + ".json",
                            jsonObject, this, this);
                } else {
                    requestManager.sendRequest("AddGeneralDetailFragment", Request.Method.POST, ApiUrls.userGeneralDetailsUrl,
                            jsonObject, this, this);
                }
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }


    /**
     * Each of the four required-field watchers enables the button only when its own field and the
     * other three are all non-empty, and disables it as soon as its own field becomes empty.
     * Example: with three fields filled, typing the first character into the fourth enables the
     * button; clearing any one disables it again.
     */
    private void addTextWatchers() {
        docNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // The matching label view is made visible while the field has text and hidden
                    // when it is empty.
                    showDocNameError();
                    if (docNumberEdit.getText().toString().length() > 0 &&
                            emergencyPersonEdit.getText().toString().length() > 0 &&
                            emergencyNumberEdit.getText().toString().length() > 0) {
                        enableAddButton();
                    }
                } else {
                    disableAddButton();
                    hideDocNameError();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        docNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    showDocNumberError();
                    if (docNameEdit.getText().toString().length() > 0 &&
                            emergencyPersonEdit.getText().toString().length() > 0 &&
                            emergencyNumberEdit.getText().toString().length() > 0) {
                        enableAddButton();
                    }
                } else {
                    disableAddButton();
                    hideDocNumberError();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        emergencyPersonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    showEmergencyPersonError();
                    if (docNameEdit.getText().toString().length() > 0 &&
                            docNumberEdit.getText().toString().length() > 0 &&
                            emergencyNumberEdit.getText().toString().length() > 0) {
                        enableAddButton();
                    }
                } else {
                    disableAddButton();
                    hideEmergencyPersonError();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        emergencyNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    showEmergencyNumberError();
                    if (docNameEdit.getText().toString().length() > 0 &&
                            docNumberEdit.getText().toString().length() > 0 &&
                            emergencyPersonEdit.getText().toString().length() > 0) {
                        enableAddButton();
                    }
                } else {
                    disableAddButton();
                    hideEmergencyNumberError();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The vehicle number watcher toggles only its label view and never touches the button;
        // vehicle consistency is checked only in submit.
        vehicleNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    showVehicleNumberError();
                } else {
                    hideVehicleNumberError();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Runs only in edit mode. The stored vehicle code is mapped back to a spinner position (0→0,
     * 2→1, 4→2), and any other code leaves position 0. petsIndex and vehicleType are not set here;
     * they change only through onItemSelected.
     */
    private void fillFields() {
        if (mode == 1) {
            petsSpinner.setSelection(generalDetail.getPets());
            int vehicleTypeIndex = 0;
            switch (generalDetail.getVehicle()) {
                case 0:
                    vehicleTypeIndex = 0;
                    break;
                case 2:
                    vehicleTypeIndex = 1;
                    break;
                case 4:
                    vehicleTypeIndex = 2;
                    break;

            }
            vehicleSpinner.setSelection(vehicleTypeIndex);
            docNameEdit.setText(generalDetail.getDoc_name());
            // Places the cursor at the end of the prefilled text. The same step is repeated for
            // each field below.
            docNameEdit.setSelection(docNameEdit.getText().toString().length());
            docNumberEdit.setText(generalDetail.getDoc_phone());
            docNumberEdit.setSelection(docNumberEdit.getText().toString().length());
            emergencyPersonEdit.setText(generalDetail.getEmergency_contact_person());
            emergencyPersonEdit.setSelection(emergencyPersonEdit.getText().toString().length());
            emergencyNumberEdit.setText(generalDetail.getEcp_phone());
            emergencyNumberEdit.setSelection(emergencyNumberEdit.getText().toString().length());
            vehicleNumberEdit.setText(generalDetail.getVeh_reg_number());
            vehicleNumberEdit.setSelection(vehicleNumberEdit.getText().toString().length());
        }
    }

    private void showDocNameError() {
        docNameError.setVisibility(View.VISIBLE);
    }

    private void hideDocNameError() {
        docNameError.setVisibility(View.GONE);
    }

    private void showDocNumberError() {
        docNumberError.setVisibility(View.VISIBLE);
    }

    private void hideDocNumberError() {
        docNumberError.setVisibility(View.GONE);
    }

    private void showEmergencyNumberError() {
        emergencyNumberError.setVisibility(View.VISIBLE);
    }

    private void hideEmergencyNumberError() {
        emergencyNumberError.setVisibility(View.GONE);
    }

    private void showEmergencyPersonError() {
        emergencyPersonError.setVisibility(View.VISIBLE);
    }

    private void hideEmergencyPersonError() {
        emergencyPersonError.setVisibility(View.GONE);
    }

    private void showVehicleNumberError() {
        vehicleNumberError.setVisibility(View.VISIBLE);
    }

    private void hideVehicleNumberError() {
        vehicleNumberError.setVisibility(View.GONE);
    }

    /**
     * The text colour also changes, so the disabled state is visible as well as enforced.
     */
    private void disableAddButton() {
        this.addButton.setEnabled(false);
        this.addButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
    }

    private void enableAddButton() {
        this.addButton.setEnabled(true);
        this.addButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
    }

    @Override
    public void onClick(View v) {
        // The two ids must match the add and cancel buttons in the layout; a click on any other
        // view is ignored.
        switch (v.getId()) {
            case R.id.mButtonAddAddress:
                // Submit and cancel act only while getDialog() is non-null.
                if (getDialog() != null) {
                    submit();
                }
                break;
            case R.id.mButtonAddAddressCancel:
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both spinners, told apart by view id. Vehicle positions map to codes
        // as 0→0, 1→2 and anything else→4, the reverse of fillFields. For example, position 2
        // stores 4.
        switch (parent.getId()) {
            case R.id.mSpinnerGeneralDetailPets:
                petsIndex = position;
                break;
            case R.id.mSpinnerGeneralDetailVehicle:
                if (position == 0) {
                    vehicleType = 0;
                } else {
                    if (position == 1) {
                        vehicleType = 2;
                    } else {
                        vehicleType = 4;
                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
