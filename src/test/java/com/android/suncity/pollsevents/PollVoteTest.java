/*
 * Exercises the Polls tab of the resident society screen. Each test finds the gym poll's row by
 * its subject text in the recycler list. The first test checks the vote shares and the option
 * buttons, taps the first option and expects a POST to poll_votes.json. The screen then starts
 * itself again with moduleName "Polls", and the test builds that restarted screen to see the
 * shares become 50%/50% and the already-voted layout replace the options. The second test removes
 * all networks before the first tap, adds the same network back, and checks that a second tap
 * still sends the vote.
 */
package com.android.suncity.pollsevents;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;

import com.android.suncity.Admin.polls.fragment.PollsFragment;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.suncity.backend.BackendServer;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A resident votes in a poll on the "Polls" tab and the vote shares change. */
public class PollVoteTest extends TabTestSupport {

    /**
     * The subject text that picks the poll's row out of the list; both tests look the row up by
     * it.
     */
    private static final String GYM = "Should the clubhouse open a gym?";

    @Test
    public void residentVotesAndTheSharesChange() throws Exception {
        signIn("resident@example.com");
        MySocietyActivity screen = residentTab("Polls");
        PollsFragment polls = addedPage(screen, PollsFragment.class);
        // Rows exist only after the list request is answered, and row lays the list out on each
        // call, so polling it is enough to wait for binding.
        waitFor(() -> row(polls.getView(), R.id.recyclerView, R.id.subjectText, GYM) != null);
        View poll = row(polls.getView(), R.id.recyclerView, R.id.subjectText, GYM);
        // Before the vote the shares read 0% and 100%. The store ends with two votes for poll 1,
        // so after one vote for the first option each option holds one of two votes, which reads
        // 50%.
        assertEquals("0%", text(poll, R.id.firstVote));
        assertEquals("100%", text(poll, R.id.secondVote));
        assertEquals(View.VISIBLE, poll.findViewById(R.id.optionsLinear).getVisibility());

        poll.findViewById(R.id.firstOption).performClick();
        BackendServer.Call vote = waitForCall("POST", "/poll_votes\\.json");
        assertEquals(1, vote.body.getInt("poll_option_id"));
        // After voting, the screen starts MySocietyActivity again instead of refreshing in place.
        // The test captures that intent and checks that it names the Polls module.
        Intent reopen = waitForStart(screen);
        assertEquals("Polls", reopen.getStringExtra("moduleName"));

        // Robolectric does not launch started activities by itself, so the restarted screen is
        // built by hand from the captured intent.
        MySocietyActivity again = Robolectric.buildActivity(MySocietyActivity.class, reopen).setup().get();
        PollsFragment after = addedPage(again, PollsFragment.class);
        waitFor(() -> {
            View row = row(after.getView(), R.id.recyclerView, R.id.subjectText, GYM);
            return row != null && text(row, R.id.firstVote).equals("50%");
        });
        View voted = row(after.getView(), R.id.recyclerView, R.id.subjectText, GYM);
        assertEquals("50%", text(voted, R.id.secondVote));
        assertEquals(View.VISIBLE, voted.findViewById(R.id.alreadyVotedLinear).getVisibility());
        assertEquals(View.GONE, voted.findViewById(R.id.optionsLinear).getVisibility());
        assertEquals(2, backend.store.where("poll_votes", "poll_id", 1).size());
    }

    @Test
    public void aVoteTappedOfflineCanBeCastOnceBackOnline() throws Exception {
        signIn("resident@example.com");
        MySocietyActivity screen = residentTab("Polls");
        PollsFragment polls = addedPage(screen, PollsFragment.class);
        waitFor(() -> row(polls.getView(), R.id.recyclerView, R.id.subjectText, GYM) != null);
        View poll = row(polls.getView(), R.id.recyclerView, R.id.subjectText, GYM);

        // The active network and its info are saved before clearAllNetworks, so the same network
        // can be added back afterwards.
        ConnectivityManager connectivity = context().getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkInfo info = connectivity.getNetworkInfo(network);
        shadowOf(connectivity).clearAllNetworks();
        // This tap happens with no network registered. The test asserts only that the later tap,
        // made once the network is back, reaches the server with option id 1.
        poll.findViewById(R.id.firstOption).performClick();
        shadowOf(connectivity).addNetwork(network, info);

        poll.findViewById(R.id.firstOption).performClick();
        BackendServer.Call vote = waitForCall("POST", "/poll_votes\\.json");
        assertEquals(1, vote.body.getInt("poll_option_id"));
    }

    /**
     * Polls the shadow for the next started activity. The result is kept in a one-element array
     * because the lambda cannot assign a local variable. getNextStartedActivity removes the intent
     * from the shadow's queue, so it is read only inside the poll. The intent must target
     * MySocietyActivity.
     */
    private Intent waitForStart(MySocietyActivity screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        assertEquals(MySocietyActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }
}
