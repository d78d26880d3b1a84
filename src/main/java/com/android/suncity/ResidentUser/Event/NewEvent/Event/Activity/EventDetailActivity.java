/*
 * Base class for two event screens. onCreate sets up the shared views, lets the subclass bind its
 * own in bindActions, then loads the event. onResponse fills the shared views and passes the
 * parsed event on to showEvent. requestTag comes from the subclass constructor and tags each load
 * request. The event field stays null until a reply with an id arrives, and the attachment click
 * checks for that.
 */
package com.android.suncity.ResidentUser.Event.NewEvent.Event.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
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

import org.json.JSONObject;

/**
 * One event by the "event_id" extra (activity_event_detail): what, where, when, who wrote it and its
 * attachments, which open in ShowSlidingImageFragment. The resident's and the admin's screens add
 * their own actions in bindActions() and their own part of the event in showEvent().
 */
public abstract class EventDetailActivity extends AppCompatActivity implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    protected SessionManager session;
    protected ProgressDialog progressDialog;
    protected String eventId;
    /**
     * Null until a load succeeds, so subclass code that runs earlier sees null.
     */
    protected Event event;
    /**
     * Supplied by the subclass, so each screen's load request carries its own tag.
     */
    private final String requestTag;
    private TextView nameText, venueText, timeText, descriptionText, createdByText, attachmentText;

    protected EventDetailActivity(String requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * Finds this screen's own views and sets their listeners, before the event loads.
     */
    protected abstract void bindActions();

    /**
     * Called after the shared views are filled, and only for a reply that has an id.
     */
    protected abstract void showEvent(Event event);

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
        // Runs before the load starts, so the subclass's views exist by the time showEvent fills
        // them.
        bindActions();
        attachmentText.setOnClickListener(this);
        eventId = getIntent().getStringExtra("event_id");
        loadEvent();
    }

    /**
     * Can be called again to reload; each call shows a new dialog, which onResponse or
     * onErrorResponse dismisses.
     */
    protected void loadEvent() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            String url = ApiUrls.newEventUrl + eventId + ".json?token=" + session.getToken();
            RequestManager.getInstance(this).sendRequest(requestTag, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Dismissed before the id check, so a reply without an id closes the dialog and leaves the
        // views as they were.
        progressDialog.dismiss();
        if (!response.has("id")) {
            return;
        }
        // The whole reply is turned back into a string so Gson can map its fields onto Event.
        event = new Gson().fromJson(response.toString(), Event.class);
        nameText.setText(event.getEventName());
        venueText.setText(event.getEventAt());
        // Start and end times are formatted the same way and joined with a dash.
        timeText.setText(AppUtils.formatDateShortWithTime(String.valueOf(event.getFromTime())) + " - "
                + AppUtils.formatDateShortWithTime(String.valueOf(event.getToTime())));
        descriptionText.setText(event.getDescription());
        createdByText.setText(event.getCreatedBy());
        // Shows, for example, "3 Attachments"; with 0 the text still appears, but a tap then opens
        // nothing.
        attachmentText.setText(event.getDocuments().size() + " Attachments");
        showEvent(event);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        ErrorHandler.handleError(this, error);
    }

    @Override
    public void onClick(View view) {
        // Opens the preview only once an event has loaded and it has at least one document.
        if (view.getId() == R.id.mEventAttachments && event != null && event.getDocuments().size() > 0) {
            ShowSlidingImageFragment imageFragment = new ShowSlidingImageFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("EVENT_DOCUMENT", event.getDocuments());
            // The preview starts at the first document.
            bundle.putInt("item_position", 0);
            imageFragment.setArguments(bundle);
            imageFragment.show(getSupportFragmentManager(), "PreviewDialog");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow closes the screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
