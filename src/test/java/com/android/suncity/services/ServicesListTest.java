/*
 * Tests of the Services tab, hosted in PageHostActivity, for two roles. A resident sees only their
 * own appointments and opens the resident detail; an admin sees the society's appointments and
 * opens the admin detail. The detail launch is read from Robolectric's record of started
 * activities, and the activity is then built from that intent. The last test opens an unknown id
 * and waits for the error toast.
 */
package com.android.suncity.services;

import android.content.Intent;
import android.view.View;

import com.android.suncity.Admin.Osr.activity.OsrAdminAppointmentDetailActivity;
import com.android.suncity.testing.PageHostActivity;
import com.android.suncity.ResidentUser.Osr.activity.OsrAppointmentDetailActivity;
import com.android.suncity.osr.dialogs.ServicesFragment;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Services" tab: the resident's appointments and their detail; the admin's view of the society's. */
public class ServicesListTest extends ServicesTestBase {

    @Test
    public void aSeededAppointmentShowsInServicesAndOpensItsDetail() throws Exception {
        signInAs("resident@example.com");
        PageHostActivity tab = hostPage(new ServicesFragment());

        // Each row shows the date, two spaces and the slot's time range.
        waitFor(() -> screenText(tab).contains("2026-12-20  09:00 AM to 10:00 AM"));
        assertTrue(screenText(tab).contains("Plumbing"));
        assertTrue(screenText(tab).contains("2026-12-10  10:00 AM to 11:00 AM"));
        // The tenant's booking is not the resident's.
        assertFalse(screenText(tab).contains("2026-12-24"));
        ((View) viewWith(tab.getWindow().getDecorView(), "2026-12-20").getParent()).performClick();

        // Clicking a row starts the detail activity, which Robolectric records rather than
        // launching.
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(OsrAppointmentDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The id is passed as a String extra.
        assertEquals("1", opened.getStringExtra("osr_id"));
        OsrAppointmentDetailActivity detail = Robolectric.buildActivity(OsrAppointmentDetailActivity.class, opened).setup().get();
        // The detail loads asynchronously; its status text shows the reply has arrived.
        waitFor(() -> screenText(detail).contains("Scheduled"));
        assertTrue(screenText(detail).contains("Plumbing"));
        assertTrue(screenText(detail).contains("Asha Rao (A-101)"));
        // Nothing to rate or repeat before the visit.
        assertEquals(View.GONE, detail.findViewById(R.id.mTextRateAction).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mTextCheckInAction).getVisibility());
    }

    @Test
    public void theServicesAdminSeesTheSocietysAppointmentsAndOpensTheAdminDetail() throws Exception {
        // signInAs loads this account's role, and the tab lists the society's appointments for it.
        signInAs("admin@example.com");
        PageHostActivity tab = hostPage(new ServicesFragment());

        waitFor(() -> screenText(tab).contains("Meera Iyer (A-102)"));
        assertTrue(screenText(tab).contains("Asha Rao (A-101)"));
        assertTrue(screenText(tab).contains("Electrical"));
        ((View) viewWith(tab.getWindow().getDecorView(), "2026-12-21").getParent()).performClick();

        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(OsrAdminAppointmentDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The admin detail receives the id of the clicked appointment, 4.
        assertEquals("4", opened.getStringExtra("osr_id"));
    }

    @Test
    public void anUnknownAppointmentReachesTheErrorHandler() throws Exception {
        signInAs("resident@example.com");
        Intent intent = new Intent(context(), OsrAppointmentDetailActivity.class).putExtra("osr_id", "99");

        // Only the toast matters here, so the activity itself is never fetched.
        Robolectric.buildActivity(OsrAppointmentDetailActivity.class, intent).setup();

        // The lookup fails on the server, and the screen reports it as a toast with this text.
        waitFor(() -> "Appointment not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
