/*
 * Extends the resident event detail screen for the admin: the parent loads the event and calls
 * showEvent, and this class replaces the RSVP controls with a status line and two review actions.
 * A tap goes through onClick to reviewEvent, whose reply calls the parent's loadEvent, so
 * showEvent runs again with the new state.
 */
package com.android.suncity.Admin.Event.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.Event.NewEvent.Event.Activity.EventDetailActivity;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.model.EventModel.Event;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event for the admin, by the "event_id" extra: its details, its review state and the RSVP
 * counts, with Publish (residents then see it) and Deny.
 */
public class AdminEventDetailActivity extends EventDetailActivity {

    private TextView statusText, publishText, denyText;

    public AdminEventDetailActivity() {
        super("AdminEventDetail");
    }

    /**
     * Looks up the admin views, hides the RSVP layout and routes Publish and Deny taps to this
     * activity's onClick.
     */
    @Override
    protected void bindActions() {
        statusText = findViewById(R.id.mEventStatus);
        publishText = findViewById(R.id.mPublish);
        denyText = findViewById(R.id.mDeny);
        findViewById(R.id.mRsvpLayout).setVisibility(View.GONE);
        publishText.setOnClickListener(this);
        denyText.setOnClickListener(this);
    }

    /**
     * Publish is a PUT of {"event":{"publish":1}} on the event; deny goes to the deny URL. Either
     * reply reloads the event.
     */
    private void reviewEvent(boolean publish) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Kept in the parent's progressDialog field so that the success listener below can
            // dismiss it.
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            Response.Listener<JSONObject> reviewed = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    // publish is captured from the parameter, so the toast names the action that
                    // was actually sent.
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
                // The activity itself is the error listener; that handler comes from
                // EventDetailActivity.
                RequestManager.getInstance(this).sendRequest("PublishEvent", Request.Method.PUT, url, body, reviewed, this);
            } else {
                String url = ApiUrls.denyEventsUrl + session.getToken() + "&id=" + eventId;
                RequestManager.getInstance(this).sendRequest("DenyEvent", Request.Method.GET, url, null, reviewed, this);
            }
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    protected void showEvent(Event event) {
        // publish 1 reads Published, 2 Denied and any other value Pending; e.g. publish 0 with
        // RSVP on, 12 yes and 3 no shows 'Pending (12 going, 3 not going)'.
        String state = event.getPublish() == 1 ? "Published" : event.getPublish() == 2 ? "Denied" : "Pending";
        if (event.getRsvpAction() == 1) {
            state = state + " (" + event.getRsvpYes() + " going, " + event.getRsvpNo() + " not going)";
        }
        statusText.setText(state);
        // A published event hides Publish and a denied one hides Deny, while a pending event shows
        // both.
        publishText.setVisibility(event.getPublish() == 1 ? View.GONE : View.VISIBLE);
        denyText.setVisibility(event.getPublish() == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mPublish) {
            reviewEvent(true);
        } else if (view.getId() == R.id.mDeny) {
            reviewEvent(false);
        } else {
            // Any other view falls through to the parent's click handling.
            super.onClick(view);
        }
    }
}
