package com.android.suncity.visitors;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.suncity.ResidentUser.Visitor.NewVisitor.activity.VisitorsTabActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: the visitor hub the Visitors tile leads to shows its tabs and creates a cab entry. */
public class VisitorHubTest extends VisitorTestSupport {

    @Test
    public void hubShowsTheTabsAndCreatesACab() throws Exception {
        SessionManager session = signIn("admin@example.com");
        PermissionManager.getInstance().clear();
        VisitorsTabActivity hub = Robolectric.buildActivity(VisitorsTabActivity.class).setup().get();
        TabLayout tabs = hub.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("Cab", tabs.getTabAt(1).getText().toString());
        ViewPager pager = hub.findViewById(R.id.mPagerAdapter);
        waitFor(() -> findText(pager, "Kiran Patil") != null);

        hub.findViewById(R.id.fab).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.mCreateCabView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CabCreationDialog cab = (CabCreationDialog) hub.getSupportFragmentManager().findFragmentByTag("PreviewDialog");
        View form = cab.getView();
        ((EditText) form.findViewById(R.id.mEditCabCompany)).setText("City Cabs");
        ((EditText) form.findViewById(R.id.mEditVehicleNumber)).setText("mh14cd4321");
        form.findViewById(R.id.mSubmit).performClick();

        waitForCall("POST", "/vehicle_inouts/create_expected_vehicle\\.json");
        waitFor(() -> "Cab entry created".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = backend.store.first("gatekeepers", "guest_vehicle_number", "MH14CD4321");
        assertEquals("Cab", stored.getString("guest_type"));
        assertEquals(3, stored.getInt("society_flat_id"));
        assertTrue(session.isCabBooked());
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
        waitFor(() -> categories.getAdapter().getCount() > 1 && purposes.getAdapter() != null);
        assertEquals(View.VISIBLE, categories.getVisibility());

        categories.setSelection(1);
        ((EditText) form.findViewById(R.id.mEditVisitorName)).setText("Lata Pawar");
        ((EditText) form.findViewById(R.id.mEditTextMobileNumber)).setText("9822055555");
        ((TextView) form.findViewById(R.id.mTextExpectedDate)).setText("2026-12-21");
        ((TextView) form.findViewById(R.id.mTextExpectedTime)).setText("08:00");
        form.findViewById(R.id.mSubmit).performClick();

        waitForCall("POST", "/gatekeepers\\.json");
        waitFor(() -> backend.store.first("gatekeepers", "guest_name", "Lata Pawar") != null);
        JSONObject stored = backend.store.first("gatekeepers", "guest_name", "Lata Pawar");
        assertEquals("Support Staff", stored.getString("guest_type"));
        assertEquals("Maid", stored.getString("support_staff_category"));
    }
}
