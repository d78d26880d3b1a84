/*
 * Loads the appointment by osr_id, parses the reply with Gson into appointment, and fills the text
 * views. showActions then decides which action links are visible. Each link opens a dialog that
 * receives the appointment, or its id, and this activity as refresh listener. A dialog calls
 * onAction, which reloads the appointment, so the screen is redrawn from the server after every
 * change. showActions and secondVisitSource are protected, so a subclass can override them to show
 * check-in and check-out or to change the second-visit source.
 */
package com.android.suncity.ResidentUser.Osr.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.OSR.Appointments.OsrAppointment;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.osr.dialogs.OsrFeedbackDialog;
import com.android.suncity.osr.dialogs.OtpVerifyDialog;
import com.android.suncity.osr.dialogs.SecondScheduleDialog;
import com.suncity.android.R;

import org.json.JSONObject;

/**
 * One service appointment of the resident, loaded by the "osr_id" extra (from the Services list
 * or a push). After the visit the resident can rate it and ask for a second visit. The dialogs
 * reload the appointment when they finish.
 */
public class OsrAppointmentDetailActivity extends AppCompatActivity implements View.OnClickListener, ActionListener, Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Null until the first successful reply, and replaced on each reload.
     */
    protected OsrAppointment appointment;
    protected TextView checkInAction, checkOutAction, secondVisitAction, rateAction;
    private TextView categoryText, dateText, statusText, checkInText, checkOutText, secondVisitText, ratingText, userText;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    /**
     * Stays null when the intent has no extras.
     */
    private String osrId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osr_appointment_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Service Detail");
        sessionManager = new SessionManager(this);
        categoryText = findViewById(R.id.mTextCategory);
        dateText = findViewById(R.id.mTextDate);
        statusText = findViewById(R.id.mTextStatus);
        userText = findViewById(R.id.mTextUser);
        checkInText = findViewById(R.id.mTextCheckIn);
        checkOutText = findViewById(R.id.mTextCheckOut);
        secondVisitText = findViewById(R.id.mTextSecondVisit);
        ratingText = findViewById(R.id.mTextRating);
        checkInAction = findViewById(R.id.mTextCheckInAction);
        checkOutAction = findViewById(R.id.mTextCheckOutAction);
        secondVisitAction = findViewById(R.id.mTextSecondVisitAction);
        rateAction = findViewById(R.id.mTextRateAction);
        checkInAction.setOnClickListener(this);
        checkOutAction.setOnClickListener(this);
        secondVisitAction.setOnClickListener(this);
        rateAction.setOnClickListener(this);
        if (getIntent().getExtras() != null) {
            osrId = getIntent().getExtras().getString("osr_id");
        }
        // Loads once here; later loads come only from onAction.
        loadAppointment();
    }

    private void loadAppointment() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Both the success and the error listener dismiss this dialog.
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            // For example, osr_id "42" gives osrBookingDetailUrl + "42.json?token=" + token.
            String url = ApiUrls.osrBookingDetailUrl + osrId + ".json?token=" + sessionManager.getToken();
            RequestManager.getInstance(this).sendRequest("GET_OSR_DETAIL", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        ErrorHandler.handleError(this, error);
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", "" + response);
        progressDialog.dismiss();
        // The whole reply is the appointment object, not wrapped under a key.
        appointment = new Gson().fromJson(response.toString(), OsrAppointment.class);
        categoryText.setText(appointment.getCategoryName());
        dateText.setText(appointment.getOnDate() + "  " + appointment.getSchedule());
        statusText.setText(appointment.getCurrentStatus());
        userText.setText(appointment.getUserName() + " (" + appointment.getFlat() + ")");
        // A missing or empty time shows "-".
        checkInText.setText(isSet(appointment.getStaffCheckIn()) ? appointment.getStaffCheckIn() : "-");
        checkOutText.setText(isSet(appointment.getStaffCheckOut()) ? appointment.getStaffCheckOut() : "-");
        secondVisitText.setText(isSet(appointment.getSecondVisitDate()) ? appointment.getSecondVisitDate() + "  " + appointment.getSecondVisitSchedule() : "-");
        // A rating of 0 counts as unrated and shows "-"; a rating of 4 with the text "Good" shows
        // "4/5 Good".
        ratingText.setText(appointment.getRating() > 0 ? appointment.getRating() + "/5 " + appointment.getRatingText() : "-");
        showActions(appointment);
    }

    /**
     * Null and "" both count as unset, while a string of spaces counts as set.
     */
    protected static boolean isSet(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * The resident rates a finished visit once and may ask for a second visit after it.
     */
    protected void showActions(OsrAppointment appointment) {
        // A visit counts as done once it has a non-empty check-out time. The check-in and
        // check-out links are always hidden on this screen.
        boolean done = isSet(appointment.getStaffCheckOut());
        checkInAction.setVisibility(View.GONE);
        checkOutAction.setVisibility(View.GONE);
        secondVisitAction.setVisibility(done ? View.VISIBLE : View.GONE);
        // Rating is offered only while the rating is 0, so after a rating and reload the link
        // disappears.
        rateAction.setVisibility(done && appointment.getRating() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The "from" a second-visit request is sent with: 1 (the society's schedule, accepted) from
     * the admin screen, 0 from the resident.
     */
    protected int secondVisitSource() {
        return 0;
    }

    @Override
    public void onAction() {
        // Every dialog calls back here, so any change triggers a full reload with the progress
        // dialog.
        loadAppointment();
    }

    @Override
    public void onClick(View view) {
        // The OTP and schedule dialogs share this bundle. The rating dialog builds its own bundle,
        // holding only "from" and the appointment id.
        Bundle args = new Bundle();
        args.putParcelable("data", appointment);
        switch (view.getId()) {
            case R.id.mTextCheckInAction:
            case R.id.mTextCheckOutAction:
                OtpVerifyDialog otpDialog = new OtpVerifyDialog();
                // One dialog serves both links, and "from" tells it whether this is check_in or
                // check_out.
                args.putString("from", view.getId() == R.id.mTextCheckInAction ? "check_in" : "check_out");
                otpDialog.setArguments(args);
                otpDialog.setRefreshListener(this);
                otpDialog.show(getSupportFragmentManager(), "OtpVerifyDialog");
                break;
            case R.id.mTextSecondVisitAction:
                SecondScheduleDialog scheduleDialog = new SecondScheduleDialog();
                // Here "from" is an int taken from the overridable hook, unlike the string "from"
                // passed to the OTP dialog.
                args.putInt("from", secondVisitSource());
                scheduleDialog.setArguments(args);
                scheduleDialog.setRefreshListener(this);
                scheduleDialog.show(getSupportFragmentManager(), "SecondScheduleDialog");
                break;
            case R.id.mTextRateAction:
                OsrFeedbackDialog feedbackDialog = new OsrFeedbackDialog();
                Bundle feedbackArgs = new Bundle();
                feedbackArgs.putString("from", "osr");
                // The rating dialog gets only the appointment's id, so appointment must already be
                // loaded.
                feedbackArgs.putInt("id", appointment.getId());
                feedbackDialog.setArguments(feedbackArgs);
                feedbackDialog.setRefreshListener(this);
                feedbackDialog.show(getSupportFragmentManager(), "OsrFeedbackDialog");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
