/*
 * Adds the resident's RSVP controls to the shared event detail screen. bindActions wires the yes
 * and no buttons and hides the review section, and onClick turns a tap into sendRsvp. sendRsvp
 * posts the answer and, on success, calls loadEvent so that showEvent redraws the status line from
 * the fresh event. eventId, session and progressDialog are not declared here, so they come from
 * the base class, and taps on any other view are passed back to it.
 */
package com.android.suncity.ResidentUser.Event.NewEvent.Event.Activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.model.EventModel.Event;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event for a resident, by the "event_id" extra: what, where, when, its attachments and, when
 * the event takes RSVPs, the resident's answer (going or not going) with the count of those going.
 */
public class UserEventDetailActivity extends EventDetailActivity {

    private TextView rsvpStatusText;
    private View rsvpLayout;

    public UserEventDetailActivity() {
        super("EventDetail");
    }

    @Override
    protected void bindActions() {
        rsvpStatusText = findViewById(R.id.mRsvpStatus);
        rsvpLayout = findViewById(R.id.mRsvpLayout);
        // Residents get no review section on this screen, only the RSVP block.
        findViewById(R.id.mReviewLayout).setVisibility(View.GONE);
        // Both RSVP buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.mRsvpYes).setOnClickListener(this);
        findViewById(R.id.mRsvpNo).setOnClickListener(this);
    }

    /**
     * answer is "yes" or "no"; the reply reloads the event so the answer and count show.
     */
    private void sendRsvp(String answer) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            JSONObject body = new JSONObject();
            try {
                // The answer is nested under "event_rsvp" with the event id and the resident's
                // society membership id. If a put throws, the exception is only printed and the
                // request still goes out with whatever was built.
                body.put("event_rsvp", new JSONObject()
                        .put("event_id", eventId)
                        .put("user_society_id", session.getUserSocietyId())
                        .put("rsvp", answer));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The success listener dismisses this dialog; failures go to the activity's own error
            // listener, passed as this.
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            RequestManager.getInstance(this).sendRequest("EventRsvp", Request.Method.POST, ApiUrls.eventRsvpsUrl + session.getToken(), body,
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
    protected void showEvent(Event event) {
        // Only an RSVP action of 1 shows the block; any other value hides it.
        if (event.getRsvpAction() == 1) {
            rsvpLayout.setVisibility(View.VISIBLE);
            // A null answer gives "Will you attend?", and "yes" gives "You are going". Any other
            // non-null value, not only "no", gives "You are not going". With a yes answer and 12
            // going, the line reads "You are going (12 going)".
            String answer = event.getMyRsvp() == null ? "Will you attend?"
                    : event.getMyRsvp().equals("yes") ? "You are going" : "You are not going";
            rsvpStatusText.setText(answer + " (" + event.getRsvpYes() + " going)");
        } else {
            rsvpLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two RSVP buttons fall through to the base handler, so its own buttons
        // keep working.
        if (view.getId() == R.id.mRsvpYes) {
            sendRsvp("yes");
        } else if (view.getId() == R.id.mRsvpNo) {
            sendRsvp("no");
        } else {
            super.onClick(view);
        }
    }
}
