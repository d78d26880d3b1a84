/*
 * Creates a staff member from the resident's "My staff" menu, then checks the record the backend
 * stores and the check for a missing first name. fillForm opens the create screen from the menu
 * and waits for both spinners to load. It picks the third staff type and the "Cook" work type,
 * then fills every other field with fixed values; only the first name varies. The first test
 * submits and checks each stored field, then finds the new person through the staff search. The
 * second submits with an empty first name and checks that nothing was sent.
 */
package com.android.suncity.staff;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.suncity.BottomTab.Account.Staff.CreateStaffActivity;
import com.android.suncity.BottomTab.Account.Staff.StaffDetailActivity;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A resident creates a staff entry; the new staff member can then be found in the society search. */
public class CreateStaffTest extends StaffTestScreens {

    private CreateStaffActivity fillForm(String firstName) {
        android.content.Intent create = fromMyStaffMenu("Create");
        // Fails early if the menu's Create row starts some other screen.
        assertEquals(CreateStaffActivity.class.getName(), create.getComponent().getClassName());
        CreateStaffActivity screen = Robolectric.buildActivity(CreateStaffActivity.class, create).setup().get();
        Spinner staffTypes = screen.findViewById(R.id.spinnerStaffType);
        // Staff types load later; index 2 of the three is the type the first test expects stored
        // as "Shared".
        waitFor(() -> staffTypes.getAdapter() != null && staffTypes.getCount() == 3);
        staffTypes.setSelection(2);
        Spinner workTypes = screen.findViewById(R.id.spinnerWorkType);
        // Four work types, with "Cook" at index 2, mark the list that belongs to the chosen staff
        // type.
        waitFor(() -> workTypes.getCount() == 4);
        assertEquals("Cook", workTypes.getItemAtPosition(2).toString());
        // The staff type change may reload the work types more than once; pick "Cook" in the
        // list that stays.
        for (int i = 0; i < 2; i++) {
            waitFor(() -> {
                // Re-selects only when a reload has reset the choice, so each wait ends with Cook
                // selected in a full list; the second round, after a settle, catches a reload that
                // arrives after the first match.
                if (workTypes.getCount() == 4 && workTypes.getSelectedItemPosition() != 2) {
                    workTypes.setSelection(2);
                }
                return workTypes.getCount() == 4 && workTypes.getSelectedItemPosition() == 2;
            });
            settle();
        }

        ((EditText) screen.findViewById(R.id.mEditFirstName)).setText(firstName);
        ((EditText) screen.findViewById(R.id.mEditLastName)).setText("Shinde");
        ((EditText) screen.findViewById(R.id.mEditTextMobileNumber)).setText("9000000001");
        ((TextView) screen.findViewById(R.id.txtValidFrom)).setText("2026-12-01");
        ((TextView) screen.findViewById(R.id.txtValidTill)).setText("2027-11-30");
        ((CheckBox) screen.findViewById(R.id.monCHK)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.thusCHK)).setChecked(true);
        ((TextView) screen.findViewById(R.id.txtStartTIME)).setText("09:00");
        ((TextView) screen.findViewById(R.id.txtEndTIME)).setText("12:30");
        return screen;
    }

    @Test
    public void createdStaffAppearsInTheSocietySearch() throws Exception {
        signIn("resident@example.com");
        CreateStaffActivity screen = fillForm("Geeta");
        screen.findViewById(R.id.mSubmit).performClick();

        // The path is a regular expression, hence the escaped dot; after the POST the create
        // screen is expected to finish.
        waitForCall("POST", "/society_staffs\\.json");
        waitFor(screen::isFinishing);
        JSONObject staff = backend.store.first("society_staffs", "first_name", "Geeta");
        assertNotNull(staff);
        assertEquals("Shinde", staff.optString("last_name"));
        assertEquals("9000000001", staff.optString("mobile"));
        assertEquals("Shared", staff.optString("staff_type"));
        assertEquals("Cook", staff.optString("work_type"));
        // The society and flat ids have no field on the form; the stored 1 comes from the
        // signed-in resident's context.
        assertEquals(1, staff.optInt("society_id"));
        assertEquals(1, staff.optInt("associate_flat_id"));
        assertEquals("2026-12-01", staff.optString("valid_from"));
        // There is one entry per ticked day, in week order: Monday and Thursday were checked. The
        // times are split into parts, so 09:00 gives start_hour "09" and 12:30 gives end_min "30".
        JSONArray days = staff.getJSONArray("helpdesk_operations");
        assertEquals(2, days.length());
        assertEquals("monday", days.getJSONObject(0).optString("dayofweek"));
        assertEquals("thursday", days.getJSONObject(1).optString("dayofweek"));
        assertEquals("09", days.getJSONObject(1).optString("start_hour"));
        assertEquals("30", days.getJSONObject(1).optString("end_min"));

        // true turns the search on, and staff id 0 names no staff member; the lowercase "gee"
        // matches the stored first name, and the row shows first and last name joined by a space.
        StaffDetailActivity search = openStaffScreen(true, 0);
        View row = searchFor(search, "gee", "Geeta Shinde");
        assertNotNull(row);
    }

    @Test
    public void createWithoutFirstNameIsRefused() {
        signIn("resident@example.com");
        // An empty first name with every other field valid tests that one check alone.
        CreateStaffActivity screen = fillForm("");
        screen.findViewById(R.id.mSubmit).performClick();
        settle();

        assertEquals("Please enter first name", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Both the store and the call log are checked, the log while holding the backend's lock,
        // so no POST to society_staffs was made at all.
        assertTrue(backend.store.where("society_staffs", "last_name", "Shinde").isEmpty());
        synchronized (backend) {
            assertFalse(backend.calls.stream().anyMatch(c -> c.method.equals("POST") && c.path.startsWith("/society_staffs")));
        }
    }
}
