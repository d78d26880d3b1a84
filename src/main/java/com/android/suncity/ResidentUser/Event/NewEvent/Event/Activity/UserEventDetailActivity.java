package com.android.suncity.ResidentUser.Event.NewEvent.Event.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.EventModel.Event;
import com.android.suncity.network.NetworkUtils;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event for a resident, by the "event_id" extra: what, where, when, its attachments and, when
 * the event takes RSVPs, the resident's answer (going or not going) with the count of those going.
 */
public class UserEventDetailActivity extends AppCompatActivity implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    private SessionManager session;
    private ProgressDialog progressDialog;
    private String eventId;
    private Event event;
    private TextView nameText, venueText, timeText, descriptionText, createdByText, attachmentText, rsvpStatusText;
    private View rsvpLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Event");
        }
        session = new SessionManager(this);
        nameText = findViewById(R.id.mEventName);
        venueText = findViewById(R.id.mEventVenue);
        timeText = findViewById(R.id.mEventTime);
        descriptionText = findViewById(R.id.mEventDescription);
        createdByText = findViewById(R.id.mEventCreatedBy);
        attachmentText = findViewById(R.id.mEventAttachments);
        rsvpStatusText = findViewById(R.id.mRsvpStatus);
        rsvpLayout = findViewById(R.id.mRsvpLayout);
        findViewById(R.id.mReviewLayout).setVisibility(View.GONE);
        findViewById(R.id.mRsvpYes).setOnClickListener(this);
        findViewById(R.id.mRsvpNo).setOnClickListener(this);
        attachmentText.setOnClickListener(this);
        eventId = getIntent().getStringExtra("event_id");
        loadEvent();
    }

    private void loadEvent() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            String url = ApiUrls.newEventUrl + eventId + ".json?token=" + session.getToken();
            RequestManager.getInstance(this).sendRequest("EventDetail", 0, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * answer is "yes" or "no"; the reply reloads the event so the answer and count show.
     */
    private void sendRsvp(String answer) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            JSONObject body = new JSONObject();
            try {
                body.put("event_rsvp", new JSONObject()
                        .put("event_id", eventId)
                        .put("user_society_id", session.getUserSocietyId())
                        .put("rsvp", answer));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            RequestManager.getInstance(this).sendRequest("EventRsvp", 1, ApiUrls.eventRsvpsUrl + session.getToken(), body,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            AppUtils.showToast(UserEventDetailActivity.this, "Thank You For Your Response");
                            loadEvent();
                        }
                    }, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        if (!response.has("id")) {
            return;
        }
        event = new Gson().fromJson(response.toString(), Event.class);
        nameText.setText(event.getEventName());
        venueText.setText(event.getEventAt());
        timeText.setText(AppUtils.formatDateShortWithTime(String.valueOf(event.getFromTime())) + " - "
                + AppUtils.formatDateShortWithTime(String.valueOf(event.getToTime())));
        descriptionText.setText(event.getDescription());
        createdByText.setText(event.getCreatedBy());
        attachmentText.setText(event.getDocuments().size() + " Attachments");
        if (event.getRsvpAction() == 1) {
            rsvpLayout.setVisibility(View.VISIBLE);
            String answer = event.getMyRsvp() == null ? "Will you attend?"
                    : event.getMyRsvp().equals("yes") ? "You are going" : "You are not going";
            rsvpStatusText.setText(answer + " (" + event.getRsvpYes() + " going)");
        } else {
            rsvpLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        ErrorHandler.handleError(this, error);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mRsvpYes) {
            sendRsvp("yes");
        } else if (view.getId() == R.id.mRsvpNo) {
            sendRsvp("no");
        } else if (view.getId() == R.id.mEventAttachments && event != null && event.getDocuments().size() > 0) {
            ShowSlidingImageFragment imageFragment = new ShowSlidingImageFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("EVENT_DOCUMENT", event.getDocuments());
            bundle.putInt("item_position", 0);
            imageFragment.setArguments(bundle);
            imageFragment.show(getSupportFragmentManager(), "PreviewDialog");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
