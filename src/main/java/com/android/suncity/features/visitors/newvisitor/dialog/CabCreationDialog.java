/*
 * The submit button checks the company and the upper-cased vehicle number, then posts them with
 * the session's user-society and society ids; this dialog is both the reply listener and the error
 * listener. A reply with an "id" key stores the cab in the session from the values still in the
 * inputs, shows a toast, calls onAction on the host activity and dismisses. Any other reply leaves
 * the dialog open. Errors go to ErrorHandler.
 */
package com.android.suncity.features.visitors.newvisitor.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.callbacks.ActionListener;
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
 * Lets the resident tell the gate that a cab is expected: its company and vehicle number go to
 * createExpectedVehicleUrl under "vehicle_inout". A created entry is remembered in the session as
 * the booked cab, and the visitor hub that opened the dialog reloads its pages.
 */
public class CabCreationDialog extends DialogFragment implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    private EditText companyInput, vehicleNumberInput;
    private SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cab_creation, container, false);
        session = new SessionManager(getActivity());
        companyInput = view.findViewById(R.id.mEditCabCompany);
        vehicleNumberInput = view.findViewById(R.id.mEditVehicleNumber);
        TextView submit = view.findViewById(R.id.mSubmit);
        submit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String company = companyInput.getText().toString().trim();
        // Upper-cased with the default locale before the empty check and before sending; for
        // example, "ab 12" is sent as "AB 12".
        String vehicleNumber = vehicleNumberInput.getText().toString().trim().toUpperCase();
        // Checks run in order and stop at the first failure, so a blank company is reported even
        // when the number is blank as well.
        if (TextUtils.isEmpty(company)) {
            AppUtils.showToast(getActivity(), "Please Enter Cab Company");
        } else if (TextUtils.isEmpty(vehicleNumber)) {
            AppUtils.showToast(getActivity(), "Please Enter Vehicle Number");
        } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The body is
            // {"vehicle_inout":{"vehicle_type":"Cab","company_name":…,"vehicle_number":…,"user_society_id":…,"society_id":…}}.
            JSONObject body = new JSONObject();
            JSONObject vehicle = new JSONObject();
            try {
                vehicle.put("vehicle_type", "Cab");
                vehicle.put("company_name", company);
                vehicle.put("vehicle_number", vehicleNumber);
                vehicle.put("user_society_id", session.getUserSocietyId());
                vehicle.put("society_id", session.getSocietyId());
                body.put("vehicle_inout", vehicle);
            } catch (JSONException e) {
                // The keys are literals, so this catch only logs.
                e.printStackTrace();
            }
            RequestManager.getInstance(getActivity()).sendRequest("CreateCab", Request.Method.POST,
                    ApiUrls.createExpectedVehicleUrl + session.getToken(), body, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Only a reply containing "id" counts as success, and nothing is stored once the dialog
        // has no activity.
        if (response.has("id") && getActivity() != null) {
            // The session is written before the host is notified, so the cab is already stored
            // when the host's onAction runs.
            session.setCabBooked(true);
            // The values are read again from the inputs, so they match what was sent only if the
            // fields were not edited after submit.
            session.setCabType(companyInput.getText().toString().trim());
            session.setCabTripDetails(vehicleNumberInput.getText().toString().trim().toUpperCase());
            AppUtils.showToast(getActivity(), "Cab entry created");
            // The hub that opened this dialog rebuilds its pages, as it does for the other forms.
            ((ActionListener) getActivity()).onAction();
            // The dialog is dismissed only after the host has been told.
            dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors that arrive after the dialog is detached are dropped.
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }
}
