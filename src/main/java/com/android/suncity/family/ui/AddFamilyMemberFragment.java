/*
 * A dialog for adding a family member or editing one that already exists, sending the result to
 * the server and handing the server's reply to a FamilyListener. The host calls setEditParams and
 * setFamilyListener before the view is created. onCreateView then runs initViews, which finds the
 * widgets, wires the listeners and, in mode 1, fills the fields from familyData. Text watchers and
 * spinner callbacks keep the submit button, floating labels and anniversary row in step with the
 * input. submitFamilyMember validates, then POSTs (mode 0) or PUTs (otherwise), with this fragment
 * receiving the result in onResponse or onErrorResponse.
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
import com.android.suncity.callbacks.FamilyListener;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.FamilyData;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFamilyMemberFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, Response.Listener<JSONObject>, Response.ErrorListener {
    private View rootView;
    private Spinner mSpinnerGender, mSpinnerMaritalStatus;
    private EditText mEditTextName, mEditTextRelationship, mEditTextMobile;
    private TextView mTextViewName, mTextViewRelationship, mTextViewMobile, mTextViewDob, mTextViewMarried, mTextViewAnniversary, mAdd;
    /**
     * Spinner indices reported by onItemSelected; they stay 0 until a spinner reports a selection,
     * and 0 is rejected on submit.
     */
    private int mGenderPostion, mMaritalStatusPosition;
    /**
     * Set by setEditParams: 0 builds an add request and shows the add label, 1 pre-fills the form
     * from familyData; any value other than 0 sends an update.
     */
    private int mode;
    private FamilyListener familyListener;
    private FamilyData familyData;
    private ArrayList<FamilyData> familyList;
    /**
     * List index of the member being edited, passed back unchanged through onFamilyUpdated.
     */
    private int position;
    /**
     * Created in submitFamilyMember and dismissed by whichever Volley callback fires.
     */
    private ProgressDialog progressDialog;
    private RequestManager request;
    private SessionManager session;

    /**
     * The three watchers share one rule: submit is enabled only when name, relationship and mobile
     * are all non-empty, and clearing any one of them disables it and hides that field's label.
     * The ten-digit mobile check is left to submitFamilyMember.
     */
    private void addTextWatchers() {
        mEditTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0) {
                    showNameLabel();
                    // Reads the other two fields directly, because this watcher only sees its own
                    // text.
                    if(mEditTextRelationship.getText().toString().length()>0 && mEditTextMobile.getText().toString().length()>0) {
                        enableSubmit();
                    }
                } else {
                    disableSubmit();
                    hideNameLabel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextRelationship.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0) {
                    showRelationshipLabel();
                    if(mEditTextName.getText().toString().length()>0 && mEditTextMobile.getText().toString().length()>0) {
                        enableSubmit();
                    }
                } else {
                    disableSubmit();
                    hideRelationshipLabel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0) {
                    showMobileLabel();
                    if(mEditTextName.getText().toString().length()>0 && mEditTextRelationship.getText().toString().length()>0) {
                        enableSubmit();
                    }
                } else {
                    disableSubmit();
                    hideMobileLabel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void disableSubmit() {
        mAdd.setEnabled(false);
        mAdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
    }
    private void enableSubmit() {
        mAdd.setEnabled(true);
        mAdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
    }

    /**
     * Resets the text to the placeholder, so a picked anniversary date is dropped whenever the row
     * is hidden.
     */
    private void hideAnniversary() {
        mTextViewAnniversary.setText(R.string.anniversary);
        mTextViewMarried.setVisibility(View.GONE);
        mTextViewAnniversary.setVisibility(View.GONE);
    }

    private void hideMobileLabel() {
        mTextViewMobile.setVisibility(View.INVISIBLE);
    }

    private void hideNameLabel() {
        mTextViewName.setVisibility(View.INVISIBLE);
    }

    private void hideRelationshipLabel() {
        mTextViewRelationship.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs mode and familyData already set, since it picks the button label from mode and ends
     * with populateFields.
     */
    private void initViews() {
        familyList = new ArrayList<>();
        session = new SessionManager(getActivity());
        mTextViewName = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberName);
        mTextViewRelationship = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberRelationship);
        mTextViewMobile = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberMobile);
        mTextViewDob = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberDob);
        mTextViewMarried = (TextView) rootView.findViewById(R.id.mTextViewAnniversary);
        mTextViewAnniversary = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberAnniversary);
        TextView mCancel = (TextView) rootView.findViewById(R.id.mButtonAddAddressCancel);
        mAdd = (TextView) rootView.findViewById(R.id.mButtonAddAddress);
        mSpinnerGender = (Spinner) rootView.findViewById(R.id.mSpinnerFamilyMemberGender);
        mSpinnerMaritalStatus = (Spinner) rootView.findViewById(R.id.mSpinnerFamilyMemberMaritalStatus);
        mEditTextName = (EditText) rootView.findViewById(R.id.mEditTextFamilyMemberName);
        mEditTextRelationship = (EditText) rootView.findViewById(R.id.mEditTextFamilyMemberRelationship);
        mEditTextMobile = (EditText) rootView.findViewById(R.id.mEditTextFamilyMemberNumber);

        if(mode == 0) {
            mAdd.setText(R.string.add);
        } else {
            mAdd.setText(R.string.update);
        }

        mSpinnerGender.setOnItemSelectedListener(this);
        mSpinnerMaritalStatus.setOnItemSelectedListener(this);
        mTextViewDob.setOnClickListener(this);
        mTextViewAnniversary.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // Everything starts hidden and disabled; the setText calls in populateFields then fire the
        // watchers added just before, which show labels and enable submit for an existing record.
        hideNameLabel();
        hideRelationshipLabel();
        hideMobileLabel();
        hideAnniversary();
        addTextWatchers();
        disableSubmit();
        populateFields();
    }

    /**
     * Spinner index 1 maps to M or Y and index 2 to F or N, matching the mapping
     * submitFamilyMember applies in reverse; any other stored value leaves the spinner on index 0.
     */
    private void populateFields() {
        if(mode==1){
            if(familyData.getGender().equalsIgnoreCase("M")) {
                mSpinnerGender.setSelection(1);
            } else if(familyData.getGender().equalsIgnoreCase("F")) {
                mSpinnerGender.setSelection(2);
            } else {
                mSpinnerGender.setSelection(0);
            }
            if(familyData.getMarried().equalsIgnoreCase("Y")) {
                mSpinnerMaritalStatus.setSelection(1);
                showAnniversary();
            } else if(familyData.getMarried().equalsIgnoreCase("N")) {
                mSpinnerMaritalStatus.setSelection(2);
                hideAnniversary();
            } else {
                mSpinnerMaritalStatus.setSelection(0);
            }
            // The stored date can be the literal text "null", which is shown as the placeholder
            // instead.
            if("null".equals(familyData.getDob())) {
                mTextViewDob.setText(R.string.dob);
            } else {
                mTextViewDob.setText(familyData.getDob());
            }
            mEditTextName.setText(familyData.getName());
            mEditTextRelationship.setText(familyData.getRelationship());
            mEditTextMobile.setText(familyData.getMobile());
        }
    }

    private void showAnniversary() {
        mTextViewAnniversary.setText(R.string.anniversary);
        mTextViewMarried.setVisibility(View.VISIBLE);
        mTextViewAnniversary.setVisibility(View.VISIBLE);

    }

    private void showMobileLabel() {
        mTextViewMobile.setVisibility(View.VISIBLE);
    }

    private void showNameLabel() {
        mTextViewName.setVisibility(View.VISIBLE);
    }

    private void showRelationshipLabel() {
        mTextViewRelationship.setVisibility(View.VISIBLE);
    }

    /**
     * Opens on today's date and writes the picked date into the given TextView as year-month-day
     * without zero padding.
     */
    private void showDatePicker(final TextView date) {
        // calender class's instance and get current date , month and year from calender
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so monthOfYear 2 and dayOfMonth 5
                        // produce "-3-5" after the year.
                        date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);


        datePickerDialog.show();
    }

    /**
     * Every check runs, and each failing one overwrites msg and focusField, so the last failure
     * wins: an empty mobile is reported as the length error from the later check. Text-field
     * errors take precedence over spinner errors, and those over the network check.
     */
    private void submitFamilyMember() {
        String name, relationship, mobile, dob, anniversary, married = "", gender = "", msg;
        View focusField = null;
        boolean cancel = false;
        // set when the gender or marital status spinner is left on its first entry
        boolean invalidSelection = false;

        name = mEditTextName.getText().toString();
        relationship = mEditTextRelationship.getText().toString();
        mobile = mEditTextMobile.getText().toString();
        dob = mTextViewDob.getText().toString();
        // The date TextViews hold their placeholder text until a date is picked; an unchanged
        // placeholder is sent as an empty string.
        if(dob.equals(getActivity().getResources().getString(R.string.dob))) dob = "";
        anniversary = mTextViewAnniversary.getText().toString();
        if(anniversary.equals(getActivity().getResources().getString(R.string.anniversary))) anniversary = "";
        msg = getActivity().getResources().getString(R.string.signup_blank_field_error);
        if(TextUtils.isEmpty(name)) {
            focusField = mEditTextName;
            cancel = true;
            msg = getActivity().getResources().getString(R.string.signup_blank_field_error);
        }

        if (TextUtils.isEmpty(relationship)) {
            focusField = mEditTextRelationship;
            cancel = true;
            msg = getActivity().getResources().getString(R.string.signup_blank_field_error);
        }

        if (TextUtils.isEmpty(mobile)) {
            focusField = mEditTextMobile;
            cancel = true;
            msg = getActivity().getResources().getString(R.string.signup_blank_field_error);
        }
        // Also catches an empty mobile, because length 0 is not 10.
        if (mobile.length()!=10) {
            focusField = mEditTextMobile;
            cancel = true;
            msg = getActivity().getResources().getString(R.string.mobile_number_error);
        }
        // If both spinners are on index 0, the marital-status message replaces the gender one.
        if(mGenderPostion == 0) {
            invalidSelection = true;
            msg = getActivity().getResources().getString(R.string.gender_message_error);
        } else if(mGenderPostion == 1) {
            gender = "M";
        } else {
            gender = "F";
        }

        if(mMaritalStatusPosition == 0) {
            invalidSelection = true;
            msg = getActivity().getResources().getString(R.string.matrial_message_error);
        } else if(mMaritalStatusPosition == 1) {
            married = "Y";
        } else {
            // Any marital index other than 0 and 1 counts as unmarried, and the anniversary is
            // cleared so a stale date is not sent.
            married = "N";
            anniversary = "";
        }

        if (cancel) {
            focusField.requestFocus();
            AppUtils.showToast(getActivity(), msg);
        } else if (invalidSelection) {
            AppUtils.showToast(getActivity(), msg);
        } else if(!NetworkUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        } else {
            progressDialog =  ProgressDialog.show(getActivity(),"","Please Wait...",false);
            progressDialog.show();
            // Adding wraps the single member as element 0 of a "user_family" array and POSTs it;
            // the server's reply is read as an array in onResponse.
            if (mode == 0) {
                JSONObject params = new JSONObject();
                JSONObject familyParams = new JSONObject();
                JSONArray familyArray = new JSONArray();
                try {
                    familyParams.put("name", name);
                    familyParams.put("gender", gender);
                    familyParams.put("relationship", relationship);
                    familyParams.put("mobile", mobile);
                    familyParams.put("dob", dob);
                    familyParams.put("married", married);
                    familyParams.put("anniversary", anniversary);
                    familyArray.put(0, familyParams);

                    params.put("user_family", familyArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                request = RequestManager.getInstance(getActivity());
                // This fragment is passed as both listeners, so the response comes back through
                // onResponse or onErrorResponse.
                request.sendRequest("AddNewAddressFragment", Request.Method.POST, ApiUrls.userFamiliesUrl + "?token=" + session.getToken(), params, this, this);
            } else {
                // Updating sends the member as a plain object under the same key, PUT to the
                // detail URL built from the record's id, and the reply is parsed as one
                // FamilyData.
                JSONObject params = new JSONObject();
                JSONObject familyParams = new JSONObject();
                try {
                    familyParams.put("name", name);
                    familyParams.put("gender", gender);
                    familyParams.put("relationship", relationship);
                    familyParams.put("mobile", mobile);
                    familyParams.put("dob", dob);
                    familyParams.put("married", married);
                    familyParams.put("anniversary", anniversary);
                    params.put("user_family", familyParams);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                request = RequestManager.getInstance(getActivity());
                request.sendRequest("AddNewAddressFragment", Request.Method.PUT, ApiUrls.userFamilyDetailUrl + familyData.getId() + ".json?token=" + session.getToken(), params, this, this);
            }
        }
    }

    /**
     * Called on every marital-status selection. In mode 1, choosing index 1 restores the stored
     * anniversary, or the placeholder when it is "null"; in mode 0 it only toggles the row.
     */
    private void updateAnniversaryVisibility() {
        if(mode==1) {
            if (mMaritalStatusPosition == 1) {
                showAnniversary();
                if(familyData.getAnniversary().equals("null")) {
                    mTextViewAnniversary.setText(R.string.anniversary);
                } else {
                    mTextViewAnniversary.setText(familyData.getAnniversary());
                }

            } else {
                hideAnniversary();
            }
        } else {
            if(mMaritalStatusPosition == 1) {
                showAnniversary();
            } else {
                hideAnniversary();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title area; theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * Dismisses the progress dialog first, then reports the error only while the fragment still
     * has an activity to show it in.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_new_family, container);

        initViews();
        return rootView;
    }

    /**
     * Must be called before the view is created, because initViews and populateFields read these
     * fields.
     */
    public void setEditParams(int mode, FamilyData familyData, int position) {
        this.mode = mode;
        this.familyData = familyData;
        this.position = position;
    }

    public void setFamilyListener(FamilyListener familyListener) {
        this.familyListener = familyListener;
    }

    /**
     * Runs after super.onStart so the dialog window exists; copies its attributes and widens it to
     * the full screen width with height wrapping the content.
     */
    @Override
    public void onStart() {
        super.onStart();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTextViewFamilyMemberDob:
                showDatePicker(mTextViewDob);
                break;

            case R.id.mTextViewFamilyMemberAnniversary:
                showDatePicker(mTextViewAnniversary);
                break;

            // Submitting and cancelling both require a live dialog, so clicks after dismissal do
            // nothing.
            case R.id.mButtonAddAddress:
                if(getDialog() != null) {
                    submitFamilyMember();
                }
                break;

            case R.id.mButtonAddAddressCancel:
                if(getDialog() != null) {
                    getDialog().dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.mSpinnerFamilyMemberGender:
                mGenderPostion = position;
                break;

            case R.id.mSpinnerFamilyMemberMaritalStatus:
                mMaritalStatusPosition = position;
                updateAnniversaryVisibility();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The progress dialog is dismissed in every case, but the listener is told only while the
     * fragment is attached and its dialog exists. Mode 0 turns each element of "user_family" into
     * a FamilyData and passes the whole list; any other mode replaces familyData with the parsed
     * reply and passes it with the stored position. Both paths need setFamilyListener to have been
     * called.
     */
    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        if(getActivity() != null && getDialog() !=null) {
            getDialog().dismiss();
            if(mode == 0) {
                try {
                    JSONArray jArray = response.getJSONArray("user_family");
                    for (int i = 0; i < jArray.length(); i++) {
                        jArray.getJSONObject(i);
                        Gson parser = new Gson();
                        FamilyData data = parser.fromJson(jArray.getJSONObject(i).toString(), FamilyData.class);
                        // familyList is created empty in initViews, so the listener receives only
                        // the members returned in this reply.
                        familyList.add(data);
                    }
                    familyListener.onFamilyListChanged(familyList, mode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Gson parser = new Gson();
                    FamilyData data = parser.fromJson(response.toString(), FamilyData.class);
                    familyData = data;
                    familyListener.onFamilyUpdated(familyData, mode, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
