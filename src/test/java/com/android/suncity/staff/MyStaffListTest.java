/*
 * Checks the "My staff" list on the account screen for the signed-in resident. It expects one row
 * per staff member on the flat, each with its status, type and sharing texts, and checks the
 * intent a row starts. A second test empties the flat's staff, resizes the list and checks that
 * the screen stays open.
 */
package com.android.suncity.staff;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity;
import com.suncity.android.R;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The account's "My staff" lists the staff working on the resident's flat; a row opens its details. */
public class MyStaffListTest extends StaffTestScreens {

    @Test
    public void listsTheFlatsStaffAndOpensOne() {
        signIn("resident@example.com");
        AppCompatActivity host = openMyStaff();
        RecyclerView list = host.findViewById(R.id.listViewStaffManagement);

        waitFor(() -> rowWithText(list, R.id.mTextVisitorName, "Sunita Patil") != null);
        // Exactly one row, because Sunita Patil is the only staff member working on this flat.
        assertEquals(Collections.singletonList("Sunita Patil"), rowTexts(list, R.id.mTextVisitorName));
        View row = rowWithText(list, R.id.mTextVisitorName, "Sunita Patil");
        assertEquals("Approved", ((TextView) row.findViewById(R.id.mTextStaffActive)).getText().toString());
        assertEquals("Maid", ((TextView) row.findViewById(R.id.mTextStaffType)).getText().toString());
        assertEquals("Shared", ((TextView) row.findViewById(R.id.perShareTXT)).getText().toString());
        // The blacklist badge stays hidden for a staff member who is not blocked.
        assertEquals(View.GONE, row.findViewById(R.id.mTextStaffBlacklist).getVisibility());

        row.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(StaffDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row opens the staff screen with search off and the staff id; 0 is getIntExtra's
        // fallback, so reading 1 shows the extra was set.
        assertEquals("true", opened.getStringExtra("staff_search_off"));
        assertEquals(1, opened.getIntExtra("StaffId", 0));
    }

    @Test
    public void anEmptyListThatGetsShorterStaysOpen() {
        signIn("resident@example.com");
        // Deleting working 1 leaves the flat with no staff, so the list loads empty.
        backend.store.delete("staff_workings", 1);
        AppCompatActivity host = openMyStaff();
        waitForCall("GET", "/staffworkingsonflat\\.json");
        settle();
        RecyclerView list = host.findViewById(R.id.listViewStaffManagement);
        assertEquals(0, list.getAdapter().getItemCount());

        // Laying the list out 100 pixels shorter and running the main looper for 200 ms forces the
        // empty list to lay out again.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(host.isFinishing());
    }
}
