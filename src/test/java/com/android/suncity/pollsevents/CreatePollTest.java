/*
 * Submits the poll form, opened here directly rather than from a tab, and checks what reaches the
 * backend. fillPoll fills a question, the start and end date-times and two options. One test
 * submits a valid poll and checks the POST, the toast and the stored poll and options; the other
 * submits a blank question and checks that nothing is posted.
 */
package com.android.suncity.pollsevents;

import android.app.Activity;
import android.widget.EditText;

import com.android.suncity.ResidentUser.Notice.activity.CreatePollsActivity;
import com.android.suncity.testing.AppTest;
import com.suncity.backend.BackendServer;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A poll written on the poll form reaches the backend and waits there for an admin. */
public class CreatePollTest extends AppTest {

    /**
     * Months are zero-based: month 0, day 10 at 9:00 is posted as 2030-01-10T09:00, and month 0,
     * day 20 at 18:30 is stored as 2030-01-20T18:30:00.000+0530.
     */
    private Activity fillPoll(String question) {
        Activity screen = Robolectric.buildActivity(CreatePollsActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.mPollSubject)).setText(question);
        pickDate(screen, R.id.mPollStartDate, 2030, 0, 10);
        pickTime(screen, R.id.mPollStartTime, 9, 0);
        pickDate(screen, R.id.mPollEndDate, 2030, 0, 20);
        pickTime(screen, R.id.mPollEndTime, 18, 30);
        ((EditText) screen.findViewById(R.id.mPollOption1)).setText("Every Sunday");
        ((EditText) screen.findViewById(R.id.mPollOption2)).setText("Once a month");
        return screen;
    }

    @Test
    public void pollIsCreatedAndWaitsForReview() throws Exception {
        signIn("admin@example.com");
        Activity screen = fillPoll("How often should the pool be cleaned?");

        screen.findViewById(R.id.mPollSubmit).performClick();
        BackendServer.Call post = waitForCall("POST", "/polls\\.json");
        // Unlike the event form's flat body, the poll fields sit under a poll object.
        assertEquals("2030-01-10T09:00", post.body.getJSONObject("poll").getString("start"));
        waitFor(screen::isFinishing);
        assertEquals("Poll Sent For Approval", ShadowToast.getTextOfLatestToast());

        JSONObject poll = backend.store.first("polls", "subject", "How often should the pool be cleaned?");
        // A new poll is stored as pending until an admin reviews it, and its two options are
        // stored in entry order.
        assertEquals("pending", poll.getString("status"));
        assertEquals("2030-01-20T18:30:00.000+0530", poll.getString("end"));
        List<JSONObject> options = backend.store.where("poll_options", "poll_id", poll.getInt("id"));
        assertEquals(2, options.size());
        assertEquals("Once a month", options.get(1).getString("name"));
    }

    @Test
    public void pollWithoutQuestionIsRefused() {
        signIn("resident@example.com");
        // A question of only spaces counts as empty.
        Activity screen = fillPoll("   ");

        screen.findViewById(R.id.mPollSubmit).performClick();
        settle();

        assertEquals("Please Enter Poll Question", ShadowToast.getTextOfLatestToast());
        // No POST of any kind was made, and the store still holds only its two seeded polls.
        synchronized (backend) {
            assertTrue(backend.calls.stream().noneMatch(call -> call.method.equals("POST")));
        }
        assertEquals(2, backend.store.all("polls").size());
    }
}
