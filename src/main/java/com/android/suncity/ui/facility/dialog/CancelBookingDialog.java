/*
 * Sends a PUT that marks a facility booking Cancelled, with the typed reason and the user's full
 * name from the session, when the submit view is tapped; the close view only dismisses. The
 * booking id and the isAdmin flag are read from the arguments at submit time, so they must be set
 * before the dialog is shown. A successful reply shows a toast, calls the listener set through
 * setActionListener and dismisses. An error goes to ErrorHandler and leaves the dialog open for
 * another try.
 */
package com.android.suncity.ui.facility.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
 * Cancels the facility booking in the "id" argument, with the reason typed; "isAdmin" picks the
 * admin or the resident booking URL. The listener is told once the server has cancelled it.
 */
public class CancelBookingDialog extends DialogFragment implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Used as the request tag passed to RequestManager.
     */
    private static final String TAG = CancelBookingDialog.class.getSimpleName();
    private ActionListener actionListener;
    private EditText reasonEdit;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancel_booking, container, false);
        reasonEdit = view.findViewById(R.id.edtReason);
        view.findViewById(R.id.txtSubmit).setOnClickListener(this);
        view.findViewById(R.id.txtClose).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every tap other than close is treated as submit.
        if (v.getId() == R.id.txtClose) {
            dismiss();
            return;
        }
        // Requires an argument bundle; getInt returns 0 when "id" is absent, and that 0 would go
        // into the URL.
        int id = getArguments().getInt("id");
        boolean isAdmin = getArguments().getBoolean("isAdmin");
        SessionManager session = new SessionManager(getActivity());
        JSONObject mainJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current_status", "Cancelled");
            // The reason is sent as typed and trimmed, and may be empty.
            jsonObject.put("comment", reasonEdit.getText().toString().trim());
            // First and last names from the session, joined by one space.
            jsonObject.put("canceled_by", session.getFirstName() + " " + session.getLastName());
            mainJsonObject.put("facility_booking", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // For example, id 15 yields the chosen base URL followed by "15.json?token=" and the
            // session token.
            String url = (isAdmin ? ApiUrls.facilityBookingDetailUrl : ApiUrls.facilityBookingEditUrl)
                    + id + ".json?token=" + session.getToken();
            RequestManager.getInstance(getActivity()).sendRequest(TAG, Request.Method.PUT, url, mainJsonObject, this, this);
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        AppUtils.showToast(getActivity(), "Booking cancelled");
        // The listener is optional; without one, the dialog only shows the toast and closes.
        if (actionListener != null) {
            actionListener.onAction();
        }
        dismiss();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(getActivity(), error);
    }
}
