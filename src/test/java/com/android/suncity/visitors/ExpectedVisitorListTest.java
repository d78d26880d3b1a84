/*
 * Drives the expected-visitor list in VisitorActivity against the test backend. Each test signs
 * in, loads roles, builds the activity and waits for the row of a guest the backend already holds,
 * then clicks one control on that row. Approve, reject, accompany and delete are checked through
 * gatekeeper record 1 in the backend's store. The share button is checked through the chooser
 * intent the activity starts. A delete of a record that is already gone is checked through the
 * toast text.
 */
package com.android.suncity.visitors;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.ResidentUser.Visitor.activity.VisitorActivity;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The expected list answers a pending visitor (approve, reject, accompany), deletes one and shares its pass. */
public class ExpectedVisitorListTest extends VisitorTestSupport {

    /**
     * Kept in fields by openRow so a test can read the intents this activity started after the
     * clicks.
     */
    private VisitorActivity activity;
    private RecyclerView list;

    private View openRow(String guest) throws Exception {
        signIn("admin@example.com");
        loadRoles("token-admin-2");
        activity = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> rowWith(list, guest) != null);
        // rowWith runs again after the wait, because waitFor does not hand back the row its
        // condition found.
        return rowWith(list, guest);
    }

    @Test
    public void pendingVisitorIsApprovedRejectedAccompaniedAndDeleted() throws Exception {
        View row = openRow("Kiran Patil");
        assertEquals(View.VISIBLE, row.findViewById(R.id.mTextApprove).getVisibility());

        row.findViewById(R.id.mTextApprove).performClick();
        // Each wait reads the stored record afresh: approve becomes 1 after approving and 2 after
        // rejecting, so these clicks must happen in this order.
        waitFor(() -> backend.store.find("gatekeepers", 1).optInt("approve") == 1);

        row.findViewById(R.id.textReject).performClick();
        waitFor(() -> backend.store.find("gatekeepers", 1).optInt("approve") == 2);

        // Accompanying must set approve back to 1 and also store accompany as the string "1", so
        // the wait checks both fields.
        row.findViewById(R.id.textAcompany).performClick();
        waitFor(() -> backend.store.find("gatekeepers", 1).optInt("approve") == 1
                && "1".equals(backend.store.find("gatekeepers", 1).optString("accompany")));

        row.findViewById(R.id.mImageDelete).performClick();
        waitFor(() -> backend.store.find("gatekeepers", 1) == null);
        // The list is reloaded by starting the Visitors screen again.
        waitFor(() -> {
            // Each check takes one intent off the started-activity queue, so other intents are
            // used up until the relaunch that carries CLEAR_TOP shows up.
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && VisitorActivity.class.getName().equals(next.getComponent().getClassName())
                    && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        });
    }

    @Test
    public void passIsSharedAsAnImage() throws Exception {
        View row = openRow("Kiran Patil");
        row.findViewById(R.id.inviteIMGTXT).performClick();

        Intent chooser = null;
        // Drains every queued started intent and keeps the last chooser, since other activities
        // may be started around the share.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) chooser = next;
        }
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        assertEquals("content", image.getScheme());
        // The pass view on the activity must show the visitor's code.
        assertEquals("4821", ((TextView) activity.findViewById(R.id.otpTXTX)).getText().toString());
    }

    @Test
    public void deletingAVisitorTheServerNoLongerHoldsShowsItsError() throws Exception {
        View row = openRow("Kiran Patil");
        // The record is removed from the store before the click, so the delete request reaches a
        // missing visitor and the screen must show the server's error in a toast.
        backend.store.delete("gatekeepers", 1);
        row.findViewById(R.id.mImageDelete).performClick();
        waitFor(() -> "visitor not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
