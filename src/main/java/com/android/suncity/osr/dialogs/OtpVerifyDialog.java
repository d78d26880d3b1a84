/*
 * Verifies a staff check-in or check-out for one appointment with a one-time code. bindViews reads
 * the "data" appointment and the "from" string from the arguments, and it requests a code by GET
 * right away when the appointment id is not 0. Resend clears the input and requests a code again.
 * Submit builds a PUT to the check-in URL when "from" is "check_in" and to the check-out URL
 * otherwise, with the typed code in the URL. Both requests report to the same onResponse and
 * onErrorResponse, so replies are told apart by the keys in their body, not by request tag.
 */
package com.android.suncity.osr.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.OSR.Appointments.OsrAppointment;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpVerifyDialog extends DialogFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    private EditText otpInput;
    private ImageView resendImage;
    private TextView submitText;
    private Window window;
    /**
     * Appointment read from the "data" argument. Only its id is used, for the send and verify
     * URLs.
     */
    private OsrAppointment appointment;
    private String source;
    private int appointmentId;
    private RequestManager apiRequest;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private ActionListener refreshListener;
    /**
     * Tag passed to RequestManager for the code-request GET.
     */
    private String sendOtpTag = "SEND_OTP_TAG";
    /**
     * Tag passed to RequestManager for the verification PUT.
     */
    private String verifyOtpTag = "PUT_OTP_VERIFY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.75f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        window.setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_generate_osr, new LinearLayout(getActivity()), false);
        bindViews(view);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Volley Error", "" + error.getMessage());
        progressDialog.dismiss();
        refreshListener.onAction();
        getDialog().dismiss();
    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        Log.e("response", "" + response);
        try {
            if (response.has("code")) {
                String message = response.getString("message");
                AppUtils.showToast(getActivity(), message);
            } else if (response.has("staff_check_in")) {
                if (response.getString("staff_check_in") != null && !"".equals(response.getString("staff_check_in"))) {
                    refreshListener.onAction();
                    getDialog().dismiss();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        otpInput = (EditText) view.findViewById(R.id.mEditEnterOtp);
        resendImage = (ImageView) view.findViewById(R.id.mImageResendOtp);
        submitText = (TextView) view.findViewById(R.id.mtxtSubmitOtp);
        sessionManager = new SessionManager(getActivity());
        // Requires arguments carrying a "data" parcelable, because it is dereferenced without a
        // null check.
        appointment = getArguments().getParcelable("data");
        appointmentId = appointment.getId();
        source = getArguments().getString("from");
        resendImage.setOnClickListener(this);
        submitText.setOnClickListener(this);
        // The first code is requested while the dialog is still being built, before it is shown.
        // An id of 0 skips this, and a code then arrives only through resend.
        if (appointmentId != 0) {
            sendOtp();
        }
    }

    /**
     * The progress dialog is shown before the network check and closed again when there is no
     * connection. Requests sent from here are always GETs with sendOtpTag and no body.
     */
    private void sendRequest(String url) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            try {
                apiRequest = RequestManager.getInstance(getActivity());
                apiRequest.sendRequest(sendOtpTag, Request.Method.GET, url, null, this, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog.dismiss();
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    private void sendOtp() {
        // The appointment id and token are appended to osrSendOtpUrl. Example: id 7 gives
        // osrSendOtpUrl + "7&token=" + the token, so the base URL supplies the start of the query.
        String url = ApiUrls.osrSendOtpUrl + appointmentId + "&token=" + sessionManager.getToken();
        sendRequest(url);
    }

    private void verifyOtp() {
        // An empty code only shows a toast. Any non-null "from" other than "check_in" sends the
        // check-out request.
        String otp = otpInput.getText().toString();
        String URL = null;
        if (TextUtils.isEmpty(otp)) {
            AppUtils.showToast(getActivity(), "Please Enter Otp");
        } else {
            Log.e("from", "" + getArguments().getString("from"));
            if (source.equals("check_in")) {
                // Example: appointment 7 with code 1234 gives osrStaffCheckInUrl +
                // "7&otp=1234&token=" + the token. The check-out URL has the same shape.
                URL = ApiUrls.osrStaffCheckInUrl + appointmentId + "&otp=" + otp + "&token=" + sessionManager.getToken();
            } else {
                URL = ApiUrls.osrStaffCheckOutUrl + appointmentId + "&otp=" + otp + "&token=" + sessionManager.getToken();
            }
            submitOtp(URL);
        }
    }

    /**
     * Works like sendRequest but sends a PUT with verifyOtpTag to the given URL, also with no
     * body.
     */
    private void submitOtp(String URL) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            try {
                apiRequest = RequestManager.getInstance(getActivity());
                apiRequest.sendRequest(verifyOtpTag, Request.Method.PUT, URL, null, this, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog.dismiss();
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    public void setRefreshListener(ActionListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mtxtSubmitOtp:
                verifyOtp();
                break;
            case R.id.mImageResendOtp:
                // Clears the typed code before a new one is requested, so the old code is not
                // submitted with the new request.
                otpInput.setText("");
                sendOtp();
                break;
        }
    }

}
