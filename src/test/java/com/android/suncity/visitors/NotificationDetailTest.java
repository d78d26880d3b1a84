/*
 * Builds NewExpectedVisitorInDetailView with no intent, after storing gatekeeper id 1 in the
 * session, as a visitor notification leaves it. One test first records an entry time through a
 * direct HTTP PUT and expects the status "In" plus the guest's name and flat. The other expects
 * "Expected", approves, then waits for the stored approve flag and for the button to hide.
 */
package com.android.suncity.visitors;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.suncity.ResidentUser.Visitor.activity.NewExpectedVisitorInDetailView;
import com.android.suncity.core.session.SessionManager;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * A visitor notification leaves the visitor's id in the session and opens its detail, which
 * shows the entry the gate marked and answers a pending visitor.
 */
public class NotificationDetailTest extends VisitorTestSupport {

    private NewExpectedVisitorInDetailView openFromNotification() {
        SessionManager session = signIn("admin@example.com");
        // The detail reads the visitor id from the session here, so it must be set before the
        // activity is built.
        session.setGatekeeperId("1");
        return Robolectric.buildActivity(NewExpectedVisitorInDetailView.class).setup().get();
    }

    @Test
    public void entryMarkedAtTheGateShowsInTheDetail() throws Exception {
        // The gate's own client records the guest's arrival.
        http("PUT", "/gatekeepers/1.json?token=token-admin-2",
                "{\"gatekeeper\":{\"guest_entry_time\":\"2026-12-20T18:42:00\"}}");

        NewExpectedVisitorInDetailView detail = openFromNotification();
        TextView status = detail.findViewById(R.id.status);
        // The status text is filled only after the fetch completes, so it is waited on before the
        // field assertions.
        waitFor(() -> "In".equals(status.getText().toString()));
        assertEquals("Kiran Patil", ((EditText) detail.findViewById(R.id.mEditVisitorName)).getText().toString());
        assertEquals("B-201", ((EditText) detail.findViewById(R.id.mEditFlatNumber)).getText().toString());
    }

    @Test
    public void pendingVisitorIsApprovedFromTheDetail() {
        NewExpectedVisitorInDetailView detail = openFromNotification();
        View approve = detail.findViewById(R.id.mApprove);
        // The approve button is checked only once the status shows the visitor is still pending.
        waitFor(() -> "Expected".equals(((TextView) detail.findViewById(R.id.status)).getText().toString()));
        assertEquals(View.VISIBLE, approve.getVisibility());

        approve.performClick();
        waitFor(() -> backend.store.find("gatekeepers", 1).optInt("approve") == 1);
        // The button is expected to hide once the approval has reached the backend.
        waitFor(() -> approve.getVisibility() == View.GONE);
    }
}
