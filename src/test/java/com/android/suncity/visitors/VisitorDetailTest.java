/*
 * Opens a visitor's detail by clicking its card in the VisitorActivity list and reaches the
 * VisitorExpectedDetailFragment tagged "Show". From that view, tests edit and update the name,
 * approve, and cancel, checking the gatekeeper and customer_visits records in the backend store. A
 * last test records a gate entry through a direct HTTP PUT before the list loads, then checks the
 * row's icons.
 */
package com.android.suncity.visitors;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.ResidentUser.Visitor.activity.VisitorActivity;
import com.android.suncity.ResidentUser.Visitor.activity.VisitorExpectedDetailFragment;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A visitor's detail edits and cancels it; an entry the gate marks shows on the list. */
public class VisitorDetailTest extends VisitorTestSupport {

    private VisitorActivity activity;

    private View openDetail(String guest) throws Exception {
        signIn("admin@example.com");
        loadRoles("token-admin-2");
        activity = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> rowWith(list, guest) != null);
        rowWith(list, guest).findViewById(R.id.mCardView).performClick();
        // Idling the main looper runs the transaction that adds the detail fragment, so the lookup
        // by tag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        VisitorExpectedDetailFragment detail = (VisitorExpectedDetailFragment)
                activity.getSupportFragmentManager().findFragmentByTag("Show");
        return detail.getView();
    }

    @Test
    public void residentEditsTheVisitor() throws Exception {
        View detail = openDetail("Kiran Patil");
        EditText name = detail.findViewById(R.id.mEditVisitorName);
        assertEquals("Kiran Patil", name.getText().toString());
        assertEquals("Expected", ((TextView) detail.findViewById(R.id.status)).getText().toString());

        // Edit is pressed before the name changes, and update then sends the change.
        detail.findViewById(R.id.mEdit).performClick();
        name.setText("Kiran S. Patil");
        detail.findViewById(R.id.mUpdate).performClick();

        waitFor(() -> "Kiran S. Patil".equals(backend.store.find("gatekeepers", 1).optString("guest_name")));
        // Only the name was edited, so the stored expected time must keep its earlier value.
        assertEquals("2026-12-20T18:30:00.000+0530", backend.store.find("gatekeepers", 1).optString("expected_at"));
    }

    @Test
    public void approvedVisitorLeavesNoWaitDialogShowing() throws Exception {
        View detail = openDetail("Kiran Patil");
        detail.findViewById(R.id.mApprove).performClick();

        waitFor(() -> backend.store.find("gatekeepers", 1).optInt("approve") == 1);
        // settle runs after the approval is stored, so a wait dialog that closes late still has
        // time to close before the check.
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void residentCancelsTheVisit() throws Exception {
        View detail = openDetail("Kiran Patil");
        detail.findViewById(R.id.mCancel).performClick();

        // Cancelling changes two records: the visit's status and the gatekeeper's vstatus, both to
        // Cancelled.
        waitFor(() -> "Cancelled".equals(backend.store.find("customer_visits", 1).optString("status")));
        assertEquals("Cancelled", backend.store.find("gatekeepers", 1).optString("vstatus"));
    }

    @Test
    public void entryMarkedAtTheGateShowsInTheList() throws Exception {
        signIn("admin@example.com");
        loadRoles("token-admin-2");
        // The gate's own client records the guest's arrival.
        http("PUT", "/gatekeepers/1.json?token=token-admin-2",
                "{\"gatekeeper\":{\"guest_entry_time\":\"2026-12-20T18:42:00\"}}");

        activity = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> rowWith(list, "Kiran Patil") != null);
        View row = rowWith(list, "Kiran Patil");
        // With an entry time recorded, the row shows the in marker and hides the share button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.mImageViewIn).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.inviteIMGTXT).getVisibility());
    }
}
