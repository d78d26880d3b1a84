/*
 * Opens a flat staff member's screen and checks the attendance calendar, and also a screen torn
 * down while it is still loading. The first test waits for the staff name, the staff_info request
 * and the calendar. It then pages back to November 2026 and gathers each day cell's in-out text
 * into a map keyed by day number. The second test holds the backend's lock while the screen is
 * destroyed, then waits for the attendance request and settles.
 */
package com.android.suncity.staff;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The attendance calendar of the flat's staff shows the days they came in and went out. */
public class StaffAttendanceTest extends StaffTestScreens {

    @Test
    public void monthShowsTheSeededInAndOutDays() {
        signIn("resident@example.com");
        StaffDetailActivity host = openStaff("Sunita Patil");

        TextView staffName = host.findViewById(R.id.mPickStaffname);
        TextView monthYear = host.findViewById(R.id.mCurrentMothYear);
        waitFor(() -> "Sunita Patil".equals(staffName.getText().toString()));
        waitForCall("GET", "/staff_info\\.json");
        waitFor(() -> host.findViewById(R.id.mCalenderLayout).getVisibility() == View.VISIBLE
                && monthYear.getText().length() > 0);

        // The in/out register is seeded in November 2026; page back to it from this month.
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, with NOVEMBER = 10. For March 2027 this is (2027 - 2026) *
        // 12 + 2 - 10 = 4 clicks back: February, January, December, November. Before November 2026
        // the count is negative and the loop does not run.
        int monthsBack = (now.get(Calendar.YEAR) - 2026) * 12 + now.get(Calendar.MONTH) - Calendar.NOVEMBER;
        for (int i = 0; i < monthsBack; i++) {
            host.findViewById(R.id.mPreviousDate).performClick();
        }
        assertEquals("November 2026", monthYear.getText().toString());

        RecyclerView grid = host.findViewById(R.id.gridviewCalender);
        Map<String, String> shown = new HashMap<>();
        waitFor(() -> {
            // The map is rebuilt on every poll, since cells may be rebound between polls; cells
            // with empty day text are skipped.
            shown.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                String day = ((TextView) cell.findViewById(R.id.mCalendarDay)).getText().toString();
                String inOut = ((TextView) cell.findViewById(R.id.mCalendarInOut)).getText().toString();
                if (!day.isEmpty()) shown.put(day, inOut);
            }
            return shown.size() >= 10;
        });
        // Seeded days show the in and out times as "in-out"; days 1 and 5 have no entry and show
        // an empty string.
        assertEquals("08:05-11:20", shown.get("3"));
        assertEquals("08:10-11:25", shown.get("4"));
        assertEquals("08:00-11:30", shown.get("10"));
        assertEquals("", shown.get("5"));
        assertEquals("", shown.get("1"));
    }

    @Test
    public void leavingBeforeTheAttendanceArrivesIsSafe() {
        signIn("resident@example.com");
        Intent tapped = staffTapped("Sunita Patil");
        synchronized (backend) {
            // Clearing the log drops the calls made while opening My staff, so the waits below
            // match only this screen's requests.
            backend.calls.clear();
        }
        ActivityController<StaffDetailActivity> screen = Robolectric.buildActivity(StaffDetailActivity.class, tapped).setup();
        waitForCall("GET", "/society_staffs/.*");
        waitForCall("GET", "/staffworkingsonflat\\.json");

        // The backend holds the attendance request until the user has left.
        synchronized (backend) {
            // Both name fields must show the staff member, which proves the details have loaded,
            // before the screen is paused, stopped and destroyed.
            waitFor(() -> "Sunita Patil".equals(text(screen.get(), R.id.mPickStaffname))
                    && "Sunita Patil".equals(text(screen.get(), R.id.mStaffName)));
            screen.pause().stop().destroy();
        }
        waitForCall("GET", "/staff_info\\.json");
        // There is no assertion here: the test passes if the late attendance response and the
        // settle raise nothing.
        settle();
    }
}
