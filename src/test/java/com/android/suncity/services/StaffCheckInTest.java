/*
 * Drives the admin appointment detail screen through staff check-in and check-out, each confirmed
 * by an OTP that the backend stores on the appointment record. openAdminDetail signs in as the
 * admin and waits for the given status. requestOtp taps a check-in or check-out button and waits
 * until the stored appointment carries an OTP. submit then types a code into the dialog and taps
 * its submit view. The tests read the expected OTP from the backend store rather than from the
 * screen, so requestOtp must come before submit.
 */
package com.android.suncity.services;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.android.suncity.Admin.Osr.activity.OsrAdminAppointmentDetailActivity;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff check in (and out) on the admin detail with the OTP sent to the resident. */
public class StaffCheckInTest extends ServicesTestBase {

    private OsrAdminAppointmentDetailActivity openAdminDetail(String id, String status) throws Exception {
        signInAs("admin@example.com");
        Intent intent = new Intent(context(), OsrAdminAppointmentDetailActivity.class).putExtra("osr_id", id);
        OsrAdminAppointmentDetailActivity detail = Robolectric.buildActivity(OsrAdminAppointmentDetailActivity.class, intent).setup().get();
        // Waiting for the status text means the appointment has loaded before any button is
        // tapped; the tests pass the status appointment 1 starts in, "Scheduled".
        waitFor(() -> screenText(detail).contains(status));
        return detail;
    }

    /** Opens the OTP dialog from the button; the OTP goes out to the resident at once. */
    private Dialog requestOtp(OsrAdminAppointmentDetailActivity detail, int button, int id) {
        detail.findViewById(button).performClick();
        Dialog dialog = dialog(detail, "OtpVerifyDialog");
        // Waits until the backend record holds a non-empty OTP (the default passed to optString is
        // empty), so the request has reached the backend before the tests read that value and
        // submit it.
        waitFor(() -> !appointment(id).optString("otp", "").isEmpty());
        settle();
        return dialog;
    }

    private void submit(Dialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.mEditEnterOtp)).setText(otp);
        dialog.findViewById(R.id.mtxtSubmitOtp).performClick();
    }

    @Test
    public void checkInWithTheRightOtpChecksTheStaffIn() throws Exception {
        OsrAdminAppointmentDetailActivity detail = openAdminDetail("1", "Scheduled");
        // Before check-in, only the check-in action is offered.
        assertEquals(View.GONE, detail.findViewById(R.id.mTextCheckOutAction).getVisibility());

        Dialog dialog = requestOtp(detail, R.id.mTextCheckInAction, 1);
        submit(dialog, appointment(1).optString("otp"));

        waitFor(() -> screenText(detail).contains("Checked In"));
        assertTrue(!appointment(1).optString("staff_check_in").isEmpty());
        assertEquals("Checked In", appointment(1).optString("current_status"));
        assertTrue(!dialog.isShowing());
        // After a check-in the two actions swap: check-in hides and check-out shows.
        assertEquals(View.GONE, detail.findViewById(R.id.mTextCheckInAction).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mTextCheckOutAction).getVisibility());

        // The check-out asks for a new OTP, and the code is read from the record again after this
        // request, so the value the backend holds for this step is the one submitted.
        Dialog checkOut = requestOtp(detail, R.id.mTextCheckOutAction, 1);
        submit(checkOut, appointment(1).optString("otp"));

        waitFor(() -> screenText(detail).contains("Completed"));
        assertTrue(!appointment(1).optString("staff_check_out").isEmpty());
    }

    @Test
    public void aWrongOtpIsRefused() throws Exception {
        OsrAdminAppointmentDetailActivity detail = openAdminDetail("1", "Scheduled");

        Dialog dialog = requestOtp(detail, R.id.mTextCheckInAction, 1);
        int sent = Integer.parseInt(appointment(1).optString("otp"));
        // One more than the sent code, wrapped to four digits: 1234 gives "1235", and 9999 wraps
        // to 0, which "%04d" pads to "0000".
        submit(dialog, String.format("%04d", (sent + 1) % 10000));

        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code changes nothing: no check-in stamp, the status stays Scheduled, and the
        // dialog stays open for another try.
        assertEquals("", appointment(1).optString("staff_check_in"));
        assertEquals("Scheduled", appointment(1).optString("current_status"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anEmptyOtpIsNotSent() throws Exception {
        OsrAdminAppointmentDetailActivity detail = openAdminDetail("1", "Scheduled");

        Dialog dialog = requestOtp(detail, R.id.mTextCheckInAction, 1);
        submit(dialog, "");

        // The toast is checked straight after the click without waiting, so it must already show
        // when the click returns; settle then lets any queued work run before the call log is
        // searched.
        assertEquals("Please Enter Otp", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(backend.calls.stream().noneMatch(c -> c.path.startsWith("/osr_staff_check_in")));
    }

    @Test
    public void anOtpAskedForOfflineLeavesNoWaitDialogUp() throws Exception {
        OsrAdminAppointmentDetailActivity detail = openAdminDetail("1", "Scheduled");
        // Removing every network from the shadow ConnectivityManager makes the device look offline
        // before the OTP is asked for.
        shadowOf(context().getSystemService(ConnectivityManager.class)).clearAllNetworks();

        detail.findViewById(R.id.mTextCheckInAction).performClick();
        dialog(detail, "OtpVerifyDialog");
        settle();
        // Every dialog shown during the test is checked, so no progress dialog may still be
        // showing once the loopers have settled.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }
}
