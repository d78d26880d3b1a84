/*
 * Drives the event detail screens through Robolectric and checks both what they show and what the
 * test backend receives and stores. In the first test a resident opens event 1, sees its name,
 * venue and a zero RSVP count, taps yes, and the test checks the POSTed body, the new count and
 * the stored RSVP row. In the second test event 2 is not shown to a resident until an admin
 * publishes it with a PUT; after that the resident sees it, with the RSVP section hidden. Each
 * signIn comes before the screen it applies to is opened.
 */
package com.android.suncity.pollsevents;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.suncity.Admin.Event.activity.AdminEventDetailActivity;
import com.android.suncity.ResidentUser.Event.NewEvent.Event.Activity.UserEventDetailActivity;
import com.android.suncity.testing.AppTest;
import com.suncity.backend.BackendServer;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A resident answers an event's RSVP; the admin publishes a pending event for the residents. */
public class EventDetailTest extends AppTest {

    /**
     * Passes the event id as a string extra under "event_id" and runs the activity through setup
     * (create, start, resume), so its first load has been started but not finished when the
     * activity is returned.
     */
    private Activity open(Class<? extends Activity> screen, String eventId) {
        Intent intent = new Intent(context(), screen).putExtra("event_id", eventId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void residentRsvpsToAnEvent() throws Exception {
        signIn("resident@example.com");
        Activity screen = open(UserEventDetailActivity.class, "1");
        // The name arrives after the screen loads, so the test polls for it before reading the
        // other fields, which are filled in the same pass.
        waitFor(() -> text(screen, R.id.mEventName).equals("Diwali Celebration"));
        assertEquals("Clubhouse lawn", text(screen, R.id.mEventVenue));
        assertEquals("Will you attend? (0 going)", text(screen, R.id.mRsvpStatus));

        // The count moves from "0 going" to "1 going" only after the POST below has been answered,
        // so the status is polled rather than read at once.
        screen.findViewById(R.id.mRsvpYes).performClick();
        BackendServer.Call post = waitForCall("POST", "/event_rsvps\\.json");
        assertEquals("yes", post.body.getJSONObject("event_rsvp").getString("rsvp"));
        waitFor(() -> text(screen, R.id.mRsvpStatus).equals("You are going (1 going)"));

        // The stored row for event 1 holds rsvp "yes" and user_society_id 1, which shows that the
        // server kept what the screen sent.
        JSONObject rsvp = backend.store.first("event_rsvps", "event_id", 1);
        assertEquals(1, rsvp.getInt("user_society_id"));
        assertEquals("yes", rsvp.getString("rsvp"));
    }

    @Test
    public void adminPublishesAPendingEventForResidents() throws Exception {
        signIn("resident@example.com");
        Activity before = open(UserEventDetailActivity.class, "2");
        // While event 2 is pending, the resident screen shows the "event not found" toast and
        // leaves the name view empty.
        waitFor(() -> "event not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(before, R.id.mEventName));

        signIn("admin@example.com");
        Activity screen = open(AdminEventDetailActivity.class, "2");
        waitFor(() -> text(screen, R.id.mEventStatus).equals("Pending"));
        screen.findViewById(R.id.mPublish).performClick();
        // The path is matched as a regular expression, so the dot before "json" is escaped.
        waitForCall("PUT", "/new_event/2\\.json");
        waitFor(() -> text(screen, R.id.mEventStatus).equals("Published"));
        assertEquals(View.GONE, screen.findViewById(R.id.mPublish).getVisibility());
        // Publishing is stored as publish = 1 on event 2's record, not only reflected on screen.
        assertEquals(1, backend.store.find("events", 2).getInt("publish"));

        signIn("resident@example.com");
        Activity after = open(UserEventDetailActivity.class, "2");
        waitFor(() -> text(after, R.id.mEventName).equals("Yoga Camp"));
        // Once event 2 is published the resident can open it, but the RSVP layout stays hidden.
        assertEquals(View.GONE, after.findViewById(R.id.mRsvpLayout).getVisibility());
    }
}
