/*
 * Covers VisitorsTabActivity, the tabbed visitor hub, both built directly and reached through the
 * home screen's Visitors tile and VisitorActivity. The hub's fab opens a dialog offering a cab
 * entry or support staff. Each choice opens a dialog fragment tagged "PreviewDialog", whose form
 * the test fills and submits. It then checks the POST, the stored gatekeeper record, the toast and
 * the session's cab flag. The share test compares the pass text in the tile's list with the hub's
 * version, which spells the month out in full.
 */
package com.android.suncity.visitors;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.ResidentUser.Visitor.NewVisitor.activity.VisitorsTabActivity;
import com.android.suncity.ResidentUser.Visitor.activity.VisitorActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.features.visitors.newvisitor.dialog.CabCreationDialog;
import com.android.suncity.features.visitors.newvisitor.dialog.SupportStaffDialog;
import com.android.suncity.modules.PermissionManager;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The visitor hub the Visitors tile leads to shows its tabs, creates a cab entry and shares a pass. */
public class VisitorHubTest extends VisitorTestSupport {

    @Test
    public void hubShowsTheTabsAndCreatesACab() throws Exception {
        SessionManager session = signIn("admin@example.com");
        // The shared PermissionManager instance is cleared before the hub is built, since it
        // outlives any one activity.
        PermissionManager.getInstance().clear();
        VisitorsTabActivity hub = Robolectric.buildActivity(VisitorsTabActivity.class).setup().get();
        TabLayout tabs = hub.findViewById(R.id.tab_layout);
        // Tabs appear once loading has finished, so their count of four is waited on. Index 1 must
        // be the Cab tab.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("Cab", tabs.getTabAt(1).getText().toString());
        ViewPager pager = hub.findViewById(R.id.mPagerAdapter);
        waitFor(() -> findText(pager, "Kiran Patil") != null);

        hub.findViewById(R.id.fab).performClick();
        // The fab shows a plain Dialog, taken as the latest one shown, whose mCreateCabView opens
        // the cab form.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.mCreateCabView).performClick();
        // Idling lets the dialog fragment's transaction run before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        CabCreationDialog cab = (CabCreationDialog) hub.getSupportFragmentManager().findFragmentByTag("PreviewDialog");
        View form = cab.getView();
        ((EditText) form.findViewById(R.id.mEditCabCompany)).setText("City Cabs");
        ((EditText) form.findViewById(R.id.mEditVehicleNumber)).setText("mh14cd4321");
        // The vehicle number is typed in lower case.
        form.findViewById(R.id.mSubmit).performClick();

        waitForCall("POST", "/vehicle_inouts/create_expected_vehicle\\.json");
        waitFor(() -> "Cab entry created".equals(ShadowToast.getTextOfLatestToast()));
        // The lookup uses the upper-case number, so finding a record shows the backend stored it
        // upper-cased.
        JSONObject stored = backend.store.first("gatekeepers", "guest_vehicle_number", "MH14CD4321");
        assertEquals("Cab", stored.getString("guest_type"));
        assertEquals(3, stored.getInt("society_flat_id"));
        // Creating a cab also sets the session's cab-booked flag.
        assertTrue(session.isCabBooked());
        // The hub reloads its pages: the Cab tab lists the cab with its vehicle number.
        tabs.getTabAt(1).select();
        // The list row joins the vehicle number and the company with " - ".
        waitFor(() -> findText(pager, "MH14CD4321 - City Cabs") != null);
    }

    @Test
    public void passIsSharedFromTheTileListAndTheHubWithFlatDateAndTime() throws Exception {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The Visitors tile's screen lists the visitors and opens the hub over itself.
        CRMActivity home = signInOnScreen("admin@example.com", "admin123");
        // VisitorActivity is reached from the home screen's tile rather than built directly.
        tapTile(home, "Visitors");
        VisitorActivity tile = follow(home, VisitorActivity.class);
        // The hub intent is taken off the queue now, before the share click queues a chooser after
        // it.
        Intent hubIntent = shadowOf(tile).getNextStartedActivity();
        RecyclerView list = tile.findViewById(R.id.mRecyclerView);
        waitFor(() -> rowWith(list, "Kiran Patil") != null);
        rowWith(list, "Kiran Patil").findViewById(R.id.inviteIMGTXT).performClick();
        // The list's pass uses a short month name. Both passes end the time with a trailing space.
        assertEquals("B/201-Suncity Residency on 20 Dec 2026", text(tile, R.id.shareTXTX3));
        assertEquals("at 06:30 PM ", text(tile, R.id.shareTXTX4));

        // Building the hub from the intent VisitorActivity started gives it the same extras.
        VisitorsTabActivity hub = Robolectric.buildActivity(VisitorsTabActivity.class, hubIntent).setup().get();
        ViewPager pager = hub.findViewById(R.id.mPagerAdapter);
        // After the row shows, the share button is found through the parent of the name's
        // TextView, which is the row layout.
        waitFor(() -> findText(pager, "Kiran Patil") != null);
        ((View) findText(pager, "Kiran Patil").getParent()).findViewById(R.id.inviteIMGTXT).performClick();
        assertEquals("Dear Kiran Patil,", text(hub, R.id.guestGreetingText));
        // The hub formats the month in full with a comma, unlike the tile list above.
        assertEquals("B/201-Suncity Residency on 20 December, 2026", text(hub, R.id.visitDetailText));
        assertEquals("at 06:30 PM ", text(hub, R.id.visitTimeText));
        // The hub's chooser must be the first intent it starts, and must carry an image stream.
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void hubPreApprovesSupportStaff() throws Exception {
        signIn("admin@example.com");
        PermissionManager.getInstance().clear();
        VisitorsTabActivity hub = Robolectric.buildActivity(VisitorsTabActivity.class).setup().get();
        TabLayout tabs = hub.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 4);

        hub.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mCreateSupportStaff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SupportStaffDialog staff = (SupportStaffDialog) hub.getSupportFragmentManager().findFragmentByTag("PreviewDialog");
        View form = staff.getView();
        Spinner categories = form.findViewById(R.id.staffTypeSPINN);
        Spinner purposes = form.findViewById(R.id.mSpinnerCategory);
        // The category spinner must have loaded entries, while the purpose spinner only needs an
        // adapter.
        waitFor(() -> categories.getAdapter().getCount() > 1 && purposes.getAdapter() != null);
        assertEquals(View.VISIBLE, categories.getVisibility());

        // Category index 1 must be stored as the label Maid.
        categories.setSelection(1);
        ((EditText) form.findViewById(R.id.mEditVisitorName)).setText("Lata Pawar");
        ((EditText) form.findViewById(R.id.mEditTextMobileNumber)).setText("9822055555");
        ((TextView) form.findViewById(R.id.mTextExpectedDate)).setText("2026-12-21");
        ((TextView) form.findViewById(R.id.mTextExpectedTime)).setText("08:00");
        // Date and time are typed straight into the text views instead of going through the
        // pickers.
        form.findViewById(R.id.mSubmit).performClick();

        waitForCall("POST", "/gatekeepers\\.json");
        waitFor(() -> backend.store.first("gatekeepers", "guest_name", "Lata Pawar") != null);
        JSONObject stored = backend.store.first("gatekeepers", "guest_name", "Lata Pawar");
        // The guest type comes from the dialog used, not from a form field.
        assertEquals("Support Staff", stored.getString("guest_type"));
        assertEquals("Maid", stored.getString("support_staff_category"));
    }
}
