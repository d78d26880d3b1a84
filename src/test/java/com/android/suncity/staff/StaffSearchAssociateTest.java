/*
 * Walks the staff search, detail and association flows for the signed-in resident, whose flat
 * starts with Sunita Patil on it. openFromSearch reaches the detail screen through My staff,
 * Search and a result row. openSunita also waits for the de-associate controls, which appear once
 * a staff member is on the flat. Each test checks the backend request, the staff_workings or
 * society_staffs record that changes, and then what My staff or a reopened search shows. Confirm
 * dialogs are read with latestDialog, and their blockTXT view confirms both de-association and
 * blacklisting.
 */
package com.android.suncity.staff;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.BottomTab.Account.Staff.StaffDetailActivity;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search the society's staff, view one, associate it with the flat, de-associate or blacklist it. */
public class StaffSearchAssociateTest extends StaffTestScreens {

    @Test
    public void searchedStaffOnceAssociatedIsInMyStaff() {
        signIn("resident@example.com");
        StaffDetailActivity screen = openFromSearch("lat", "Lata Jadhav");

        // mTextStaffName is null-checked; the wait ends once it shows the staff member chosen in
        // the search.
        waitFor(() -> {
            TextView name = screen.findViewById(R.id.mTextStaffName);
            return name != null && "Lata Jadhav".equals(name.getText().toString());
        });
        assertEquals("Cook", ((TextView) screen.findViewById(R.id.mTextWorkType)).getText().toString());
        View associate = screen.findViewById(R.id.associateWithTXT);
        // She is not yet on the flat, so the associate action is offered.
        assertEquals(View.VISIBLE, associate.getVisibility());
        associate.performClick();

        waitForCall("POST", "/staff_workings\\.json");
        // Staff id 3 is Lata Jadhav; her new working links her to flat 1.
        waitFor(() -> !backend.store.where("staff_workings", "staff_id", 3).isEmpty());
        JSONObject working = backend.store.where("staff_workings", "staff_id", 3).get(0);
        assertEquals(1, working.optInt("flat_id"));
        // After associating, the same screen swaps to the de-associate controls without being
        // reopened.
        waitFor(() -> screen.findViewById(R.id.deassLL).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.associateWithTXT).getVisibility() == View.GONE);

        AppCompatActivity myStaff = openMyStaff();
        RecyclerView list = myStaff.findViewById(R.id.listViewStaffManagement);
        waitFor(() -> rowWithText(list, R.id.mTextVisitorName, "Lata Jadhav") != null);
        // The new staff member and the one already on the flat are both listed.
        assertTrue(rowTexts(list, R.id.mTextVisitorName).contains("Sunita Patil"));
    }

    @Test
    public void staffAlreadyOnTheFlatIsLeftOutOfTheSearch() {
        signIn("resident@example.com");
        StaffDetailActivity screen = openStaffScreen(true, 0);
        // Every excluded name contains "a", so the query alone does not leave them out; waiting
        // for Lata Jadhav ensures the results have arrived before the list is read.
        searchFor(screen, "a", "Lata Jadhav");
        RecyclerView results = screen.findViewById(R.id.societylist);
        List<String> names = rowTexts(results, R.id.mStaffName);
        assertFalse(names.contains("Sunita Patil"));
        assertFalse(names.contains("Ramesh Kale"));
    }

    private StaffDetailActivity openSunita() {
        StaffDetailActivity screen = openFromSearch("sun", "Sunita Patil");
        TextView name = screen.findViewById(R.id.mTextStaffName);
        waitFor(() -> "Sunita Patil".equals(name.getText().toString()));
        // deassLL showing means Sunita is already on the flat, which the de-associate and
        // blacklist tests rely on.
        waitFor(() -> screen.findViewById(R.id.deassLL).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void deassociateRemovesTheStaffFromMyStaff() {
        signIn("resident@example.com");
        StaffDetailActivity screen = openSunita();
        RecyclerView flats = screen.findViewById(R.id.mAssociateFlatsList);
        // The associated-flats list shows the resident's flat as "A/ 101" before the action is
        // taken.
        waitFor(() -> rowTexts(flats, R.id.flat).contains("A/ 101"));

        screen.findViewById(R.id.deassociateWithTXT).performClick();
        Dialog confirm = latestDialog();
        assertEquals("Are you sure you want to deassociate\nSunita Patil?",
                ((TextView) confirm.findViewById(R.id.titleTXTPOP)).getText().toString());
        confirm.findViewById(R.id.blockTXT).performClick();

        // De-association is sent as a GET; only working 1 is deleted, and working 2 remains.
        waitForCall("GET", "/staff_workings_destroy\\.json");
        waitFor(() -> backend.store.find("staff_workings", 1) == null);
        assertNotNull(backend.store.find("staff_workings", 2));
        // The started intent may be recorded before or after the screen finishes, so it is read
        // again after finishing if the first read found nothing.
        Intent next = shadowOf(screen).getNextStartedActivity();
        waitFor(() -> screen.isFinishing());
        next = next != null ? next : shadowOf(screen).getNextStartedActivity();
        assertEquals(MyAccountNewActivity.class.getName(), next.getComponent().getClassName());
        // The screen returns to the account screen with HomeActivityCalled set to "2".
        assertEquals("2", next.getStringExtra("HomeActivityCalled"));

        AppCompatActivity myStaff = openMyStaff();
        TextView error = myStaff.findViewById(R.id.errorMsg);
        // With the flat's only working removed, My staff shows its error message and no Sunita
        // row.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        RecyclerView list = myStaff.findViewById(R.id.listViewStaffManagement);
        assertNull(rowWithText(list, R.id.mTextVisitorName, "Sunita Patil"));
    }

    @Test
    public void blacklistMarksTheStaffBlocked() {
        signIn("resident@example.com");
        StaffDetailActivity screen = openSunita();
        screen.findViewById(R.id.blacklistTXT).performClick();
        Dialog confirm = latestDialog();
        ((EditText) confirm.findViewById(R.id.reasonEDT)).setText("Missed work for a month");
        confirm.findViewById(R.id.blockTXT).performClick();

        // Staff id 1 is Sunita, so the block goes to /blockstaff/1.json with the typed reason.
        waitForCall("POST", "/blockstaff/1\\.json");
        JSONObject staff = backend.store.find("society_staffs", 1);
        waitFor(() -> staff.optBoolean("is_blocked"));
        assertEquals("Missed work for a month", staff.optString("block_reason"));
        // After the block, the detail screen is expected to close.
        waitFor(screen::isFinishing);

        AppCompatActivity myStaff = openMyStaff();
        RecyclerView list = myStaff.findViewById(R.id.listViewStaffManagement);
        waitFor(() -> rowWithText(list, R.id.mTextVisitorName, "Sunita Patil") != null);
        View row = rowWithText(list, R.id.mTextVisitorName, "Sunita Patil");
        TextView badge = row.findViewById(R.id.mTextStaffBlacklist);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Blacklisting keeps Sunita on the flat, but her row now shows the "Blacklisted" badge.
        assertEquals("Blacklisted", badge.getText().toString());

        StaffDetailActivity again = openFromSearch("sun", "Sunita Patil");
        waitFor(() -> again.findViewById(R.id.mTextStaffBlacklist).getVisibility() == View.VISIBLE);
        // Reopened from search, she shows the blacklist badge and no longer offers the blacklist
        // action.
        assertEquals(View.GONE, again.findViewById(R.id.blacklistTXT).getVisibility());
    }

    @Test
    public void blacklistWithoutAReasonIsRefused() {
        signIn("resident@example.com");
        StaffDetailActivity screen = openSunita();
        screen.findViewById(R.id.blacklistTXT).performClick();
        latestDialog().findViewById(R.id.blockTXT).performClick();
        settle();

        // Confirming with an empty reason gives this toast; the staff member stays unblocked and
        // no /blockstaff request is logged.
        assertEquals("Enter a reason for blacklisting staff.", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.store.find("society_staffs", 1).optBoolean("is_blocked"));
        synchronized (backend) {
            assertFalse(backend.calls.stream().anyMatch(c -> c.path.startsWith("/blockstaff")));
        }
    }
}
