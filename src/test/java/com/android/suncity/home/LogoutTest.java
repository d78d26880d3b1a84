/*
 * Drives the drawer's logout item through its confirmation dialog. Confirming must do four things:
 * start sign-in with FLAG_ACTIVITY_CLEAR_TASK, finish home, empty the session token, and reset the
 * static permission flag, module list and cached account data. Cancelling must start nothing and
 * leave the resident's token untouched. societyAccess is asserted true before logout, so its later
 * false value shows the reset rather than a default.
 */
package com.android.suncity.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.IndexActivity;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.testing.AppTest;
import com.google.android.material.navigation.NavigationView;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Log out from the drawer returns to sign-in with the session cleared. */
public class LogoutTest extends AppTest {

    @Test
    public void logOutReturnsToSignInWithTheSessionCleared() {
        CRMActivity home = openHome("resident@example.com");
        assertTrue(PermissionManager.societyAccess);

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's handler as a tap would. Logout only raises a
        // dialog, so the dialog is then taken from the shadow.
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] intent = new Intent[1];
        // A one-element array lets the polled lambda keep the intent it found, since captured
        // locals must be effectively final.
        waitFor(() -> (intent[0] = nextStarted(home, IndexActivity.class)) != null);
        assertTrue((intent[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
        SessionManager session = new SessionManager(context());
        assertEquals("", session.getToken());
        assertFalse(PermissionManager.societyAccess);
        assertTrue(PermissionManager.moduleList.isEmpty());
        assertTrue(SessionCache.getInstance().getAccountData().isEmpty());
    }

    @Test
    public void cancellingKeepsTheUserSignedIn() {
        CRMActivity home = openHome("resident@example.com");

        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // settle lets queued work run first, so a late start of sign-in would still be caught by
        // the null check.
        settle();

        assertEquals(null, nextStarted(home, IndexActivity.class));
        assertEquals("token-resident-1", new SessionManager(context()).getToken());
    }
}
