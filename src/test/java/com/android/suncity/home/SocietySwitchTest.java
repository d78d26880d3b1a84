/*
 * Drives the society chooser that opens from the society bar for the admin, whose chooser lists
 * two societies. Picking the second row sends change_user_society with user society 4, restarts
 * home and stores society 2 in the session. A fresh home then requests society 2's modules and
 * drops the Admin tile. If that row turns pending while the chooser is open, the server's message
 * is toasted, home is not restarted, and the session keeps society 1 and user society 2.
 */
package com.android.suncity.home;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.testing.AppTest;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The society bar lists the user's societies; picking one reloads home for it. */
public class SocietySwitchTest extends AppTest {

    @Test
    public void switchingSocietyReloadsTheGridForTheOtherSociety() {
        CRMActivity home = openHome("admin@example.com");
        assertTrue(tiles(home).contains("Admin"));
        // pickSociety clicks the bar, so the test first waits until the bar is shown.
        waitFor(() -> home.findViewById(R.id.mLinearLayoutSociety).isShown());

        RadioButton heights = pickSociety(home, 1);
        assertEquals("C301-Suncity Heights", heights.getText().toString());
        heights.performClick();

        // The request must name user society 4, the same row the second test sets to pending.
        assertEquals("4", waitForCall("GET", "/change_user_society\\.json").query.get("user_society_id"));
        waitFor(() -> nextStartedHome(home) != null);
        assertEquals("2", new SessionManager(context()).getSocietyId());

        // Clearing the recorded calls makes sure the modules request found next comes from the
        // reloaded home and not the first one.
        backend.calls.clear();
        CRMActivity reloaded = openHome(new Intent(context(), CRMActivity.class));
        assertEquals("2", waitForCall("GET", "/active_society_modules\\.json").query.get("society_id"));
        waitFor(() -> !tiles(reloaded).contains("Admin"));
        assertTrue(tiles(reloaded).contains("Notice Board"));
    }

    @Test
    public void aSocietyAwaitingApprovalIsRefusedWithTheServersMessage() throws Exception {
        CRMActivity home = openHome("admin@example.com");
        waitFor(() -> home.findViewById(R.id.mLinearLayoutSociety).isShown());
        RadioButton heights = pickSociety(home, 1);
        // The society withdraws the approval while the chooser is open.
        backend.store.update("user_societies", 4, new org.json.JSONObject().put("status", "pending"));

        heights.performClick();

        waitFor(() -> "Your request for this society is not approved yet".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStartedHome(home));
        // The session stays with the society the server still has the user in.
        SessionManager session = new SessionManager(context());
        assertEquals("1", session.getSocietyId());
        // getUserSocietyId returns an int, so it is compared with 2 rather than a string.
        assertEquals(2, session.getUserSocietyId());
        assertFalse(session.getFlatName().contains("Heights"));
    }

    /** Opens the society chooser from the society bar and returns the row for this position. */
    private RadioButton pickSociety(CRMActivity home, int position) {
        // The pattern accepts one or more slashes before the path. settle then lets the society
        // list reach the bar before it is clicked.
        waitForCall("GET", "/+user_approved_societies\\.json");
        settle();
        home.findViewById(R.id.mLinearLayoutSociety).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView list = dialog.findViewById(R.id.listView);
        // The chooser must list exactly the admin's two societies. getView builds the row at the
        // given position without a recycled view, and its RadioButton is returned so the caller
        // clicks that control.
        assertEquals(2, list.getAdapter().getCount());
        return (RadioButton) list.getAdapter().getView(position, null, list).findViewById(R.id.societyNameText);
    }

    private static Intent nextStartedHome(CRMActivity home) {
        // Gives the next started intent aimed at CRMActivity, or null when home was not restarted.
        return nextStarted(home, CRMActivity.class);
    }
}
