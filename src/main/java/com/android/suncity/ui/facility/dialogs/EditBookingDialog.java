/*
 * Builds a nested JSON body from the spinner choice and the trimmed comment, then sends it as a
 * PUT to the detail URL of the booking whose id is in the arguments. The caller must set an int
 * "id" argument before showing the dialog. The listener is optional. Success shows a toast, calls
 * the listener if one is set, and closes the dialog. An error goes to ErrorHandler and leaves the
 * dialog open for another try.
 */
package com.android.suncity.ui.facility.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets an admin change the status of the facility booking in the "id" argument, with a comment.
 * The listener is told once the server has saved it.
 */
public class EditBookingDialog extends DialogFragment implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    private static final String TAG = EditBookingDialog.class.getSimpleName();
    /**
     * The spinner lists these in this order, and the submit path indexes this same array by the
     * spinner position, so the label shown and the value sent always match.
     */
    private static final String[] STATUSES = {"Confirmed", "Pending", "Rejected"};
    private ActionListener actionListener;
    private Spinner statusSpinner;
    private EditText commentEdit;

    /**
     * Optional; with no listener a successful save still toasts and dismisses.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_booking, container, false);
        statusSpinner = view.findViewById(R.id.spinnerStatus);
        commentEdit = view.findViewById(R.id.edtComment);
        // The adapter is built from STATUSES, so a non-empty spinner starts on position 0 and
        // submitting without touching it sends "Confirmed".
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, STATUSES);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(adapter);
        view.findViewById(R.id.txtSubmit).setOnClickListener(this);
        view.findViewById(R.id.txtClose).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the submit and close views get this listener, so any click that is not close is a
        // submit.
        if (v.getId() == R.id.txtClose) {
            dismiss();
            return;
        }
        SessionManager session = new SessionManager(getActivity());
        JSONObject mainJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current_status", STATUSES[statusSpinner.getSelectedItemPosition()]);
            jsonObject.put("comment", commentEdit.getText().toString().trim());
            // Body shape, e.g. {"facility_booking":{"current_status":"Pending","comment":"gate
            // closed"}}; the comment is trimmed, so whitespace-only input is sent as "".
            mainJsonObject.put("facility_booking", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Offline, nothing is sent and the dialog stays open with its inputs intact.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // getArguments() must be non-null here; with id 15 the URL is facilityBookingDetailUrl
            // + "15.json?token=" + the session token.
            String url = ApiUrls.facilityBookingDetailUrl + getArguments().getInt("id") + ".json?token=" + session.getToken();
            // This dialog is both the success and the error listener for the request.
            RequestManager.getInstance(getActivity()).sendRequest(TAG, Request.Method.PUT, url, mainJsonObject, this, this);
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // The listener runs before dismiss(), while the dialog is still attached.
        AppUtils.showToast(getActivity(), "Booking updated");
        if (actionListener != null) {
            actionListener.onAction();
        }
        dismiss();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No dismiss here, so the user can change the inputs and submit again.
        ErrorHandler.handleError(getActivity(), error);
    }
}
