package com.android.suncity.Admin.Event.activity;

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
 * One event for the admin, by the "event_id" extra: its details, its review state and the RSVP
 * counts, with Publish (residents then see it) and Deny.
 */
public class AdminEventDetailActivity extends AppCompatActivity implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    private SessionManager session;
    private ProgressDialog progressDialog;
    private String eventId;
    private Event event;
    private TextView nameText, venueText, timeText, descriptionText, createdByText, attachmentText, statusText,
            publishText, denyText;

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
        statusText = findViewById(R.id.mEventStatus);
        publishText = findViewById(R.id.mPublish);
        denyText = findViewById(R.id.mDeny);
        findViewById(R.id.mRsvpLayout).setVisibility(View.GONE);
        publishText.setOnClickListener(this);
        denyText.setOnClickListener(this);
        attachmentText.setOnClickListener(this);
        eventId = getIntent().getStringExtra("event_id");
        loadEvent();
    }

    private void loadEvent() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            String url = ApiUrls.newEventUrl + eventId + ".json?token=" + session.getToken();
            RequestManager.getInstance(this).sendRequest("AdminEventDetail", 0, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Publish is a PUT of {"event":{"publish":1}} on the event; deny goes to the deny URL. Either
     * reply reloads the event.
     */
    private void reviewEvent(boolean publish) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            Response.Listener<JSONObject> reviewed = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    AppUtils.showToast(AdminEventDetailActivity.this, publish ? "Event Published" : "Event Denied");
                    loadEvent();
                }
            };
            if (publish) {
                JSONObject body = new JSONObject();
                try {
                    body.put("event", new JSONObject().put("publish", 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = ApiUrls.newEventUrl + eventId + ".json?token=" + session.getToken();
                RequestManager.getInstance(this).sendRequest("PublishEvent", 2, url, body, reviewed, this);
            } else {
                String url = ApiUrls.denyEventsUrl + session.getToken() + "&id=" + eventId;
                RequestManager.getInstance(this).sendRequest("DenyEvent", 0, url, null, reviewed, this);
            }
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
        String state = event.getPublish() == 1 ? "Published" : event.getPublish() == 2 ? "Denied" : "Pending";
        if (event.getRsvpAction() == 1) {
            state = state + " (" + event.getRsvpYes() + " going, " + event.getRsvpNo() + " not going)";
        }
        statusText.setText(state);
        publishText.setVisibility(event.getPublish() == 1 ? View.GONE : View.VISIBLE);
        denyText.setVisibility(event.getPublish() == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        ErrorHandler.handleError(this, error);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mPublish) {
            reviewEvent(true);
        } else if (view.getId() == R.id.mDeny) {
            reviewEvent(false);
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
