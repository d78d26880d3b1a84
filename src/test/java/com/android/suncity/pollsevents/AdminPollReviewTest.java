/*
 * Follows a poll through admin review: the admin writes it from the Polls tab, residents do not
 * see it while pending, the admin publishes it from the pending page of AdminPollsActivity, and
 * residents then see it with its options. The second test denies a seeded pending poll and checks
 * that it leaves the pending list and stays off the resident list. Accounts are switched with
 * signIn between steps, and the admin's tab fragment from the first step is reused to open the
 * review screen.
 */
package com.android.suncity.pollsevents;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.Admin.Poll.activity.AdminPollsActivity;
import com.android.suncity.Admin.polls.fragment.PendingPollsFragment;
import com.android.suncity.Admin.polls.fragment.PollsFragment;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.ResidentUser.Notice.activity.CreatePollsActivity;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin writes a poll from the "Polls" tab, publishes it, and residents then see it. */
public class AdminPollReviewTest extends TabTestSupport {

    /**
     * Poll subject used to fill the form and to find the poll in each list and in the store.
     */
    private static final String QUESTION = "Should the society hire a second guard?";

    @Test
    public void adminCreatesAPollThatAppearsAfterPublishing() throws Exception {
        signIn("admin@example.com");
        AdminActivity admin = adminTab("Polls");
        PollsFragment tab = addedPage(admin, PollsFragment.class);
        // The manage button shows for the admin; the end of the test checks it is hidden for
        // residents.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.mManagePolls).getVisibility());

        // The create button opens the poll form.
        tab.getView().findViewById(R.id.fab).performClick();
        Intent createIntent = shadowOf(admin).getNextStartedActivity();
        assertEquals(CreatePollsActivity.class.getName(), createIntent.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(CreatePollsActivity.class, createIntent).setup().get();
        ((EditText) form.findViewById(R.id.mPollSubject)).setText(QUESTION);
        pickDate(form, R.id.mPollStartDate, 2030, 1, 1);
        pickTime(form, R.id.mPollStartTime, 8, 0);
        pickDate(form, R.id.mPollEndDate, 2030, 1, 8);
        pickTime(form, R.id.mPollEndTime, 20, 0);
        ((EditText) form.findViewById(R.id.mPollOption1)).setText("Yes");
        ((EditText) form.findViewById(R.id.mPollOption2)).setText("No");
        ((EditText) form.findViewById(R.id.mPollOption3)).setText("Only at night");
        form.findViewById(R.id.mPollSubmit).performClick();
        // Waiting for the POST and then for the form to finish puts the resident check after the
        // poll is stored.
        waitForCall("POST", "/polls\\.json");
        waitFor(form::isFinishing);

        // Not yet visible to residents.
        signIn("resident@example.com");
        MySocietyActivity before = residentTab("Polls");
        PollsFragment residentBefore = addedPage(before, PollsFragment.class);
        // The resident list is loaded first, so a missing subject means the pending poll is left
        // out, not that the list is still empty.
        loaded(residentBefore);
        assertFalse(texts(residentBefore.getView(), R.id.recyclerView, R.id.subjectText).contains(QUESTION));

        // The admin's review screen lists it as pending; Publish takes it off that list.
        signIn("admin@example.com");
        // The admin tab fragment from the first step is clicked again after switching back to the
        // admin account; the review screen is then built from the recorded intent.
        tab.getView().findViewById(R.id.mManagePolls).performClick();
        Intent reviewIntent = shadowOf(admin).getNextStartedActivity();
        assertEquals(AdminPollsActivity.class.getName(), reviewIntent.getComponent().getClassName());
        AdminPollsActivity review = Robolectric.buildActivity(AdminPollsActivity.class, reviewIntent).setup().get();
        PendingPollsFragment pending = addedPage(review, PendingPollsFragment.class);
        waitFor(() -> row(pending.getView(), R.id.recyclerView, R.id.subjectText, QUESTION) != null);
        View row = row(pending.getView(), R.id.recyclerView, R.id.subjectText, QUESTION);
        assertEquals("Vikram Shah", text(row, R.id.mPostedBy));
        // The pending row numbers the options in the order they were entered, one per line.
        assertEquals("1. Yes\n2. No\n3. Only at night", text(row, R.id.mPollOptions));
        // Publish goes out as a GET to publish_polls; the row then leaves the pending list and the
        // stored status becomes publish.
        row.findViewById(R.id.mPublish).performClick();
        waitForCall("GET", "/publish_polls\\.json");
        waitFor(() -> row(pending.getView(), R.id.recyclerView, R.id.subjectText, QUESTION) == null);
        assertEquals("publish", backend.store.first("polls", "subject", QUESTION).getString("status"));

        // Residents now see it with its three options.
        signIn("resident@example.com");
        MySocietyActivity after = residentTab("Polls");
        PollsFragment residentAfter = addedPage(after, PollsFragment.class);
        waitFor(() -> row(residentAfter.getView(), R.id.recyclerView, R.id.subjectText, QUESTION) != null);
        View poll = row(residentAfter.getView(), R.id.recyclerView, R.id.subjectText, QUESTION);
        // With three options entered, the third choice row shows and the fourth stays hidden.
        assertEquals(View.VISIBLE, poll.findViewById(R.id.thirdChoice).getVisibility());
        assertEquals(View.GONE, poll.findViewById(R.id.fourthChoice).getVisibility());
        assertEquals(View.GONE, residentAfter.getView().findViewById(R.id.mManagePolls).getVisibility());
    }

    @Test
    public void deniedPollLeavesThePendingListAndNeverReachesResidents() throws Exception {
        signIn("admin@example.com");
        // Opened directly with the AdminPollsActivity extra at 0 instead of through the tab's
        // manage button.
        Intent intent = new Intent(context(), AdminPollsActivity.class).putExtra("AdminPollsActivity", 0);
        AdminPollsActivity review = Robolectric.buildActivity(AdminPollsActivity.class, intent).setup().get();
        PendingPollsFragment pending = addedPage(review, PendingPollsFragment.class);
        waitFor(() -> row(pending.getView(), R.id.recyclerView, R.id.subjectText, "Paint colour for Block A") != null);
        // Paint colour for Block A is the seeded pending poll with id 2; Deny sends a GET to
        // deny_polls.
        row(pending.getView(), R.id.recyclerView, R.id.subjectText, "Paint colour for Block A").findViewById(R.id.mDeny).performClick();
        waitForCall("GET", "/deny_polls\\.json");
        waitFor(() -> row(pending.getView(), R.id.recyclerView, R.id.subjectText, "Paint colour for Block A") == null);
        assertEquals("denied", backend.store.find("polls", 2).getString("status"));
        // It was the only pending poll, so the empty-list text shows once it is gone.
        assertTrue(pending.getView().findViewById(R.id.noText).getVisibility() == View.VISIBLE);

        signIn("resident@example.com");
        MySocietyActivity screen = residentTab("Polls");
        PollsFragment polls = addedPage(screen, PollsFragment.class);
        loaded(polls);
        // loaded() runs first, so the null row means the denied poll is absent rather than not yet
        // listed.
        assertNull(row(polls.getView(), R.id.recyclerView, R.id.subjectText, "Paint colour for Block A"));
    }
}
