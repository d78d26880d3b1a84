/*
 * Drives prepaid Party Hall bookings through PaytmPGService, whose static testResponse the tests
 * control. Left unset, the payment ends in a failure alert. Confirming that alert leads to a PUT
 * that stores the booking as Cancelled with pg_state FAILED, and to MySocietyActivity. In the paid
 * test, a success bundle is built from the app's own checksum request, and the checks cover the
 * callback POST and the confirmed booking with its gateway transaction id. testResponse is static,
 * so it is cleared after every test.
 */
package com.android.suncity.facility;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.paytm.pgsdk.PaytmPGService;
import com.suncity.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A prepaid booking goes to Paytm when the backend names it; unpaid it ends cancelled, paid it is confirmed. */
public class PaytmPaymentTest extends FacilityTestSupport {

    @After
    public void forgetTestResponse() {
        // The field is static and outlives a test; clearing it stops a success response from
        // leaking into the next test.
        PaytmPGService.testResponse = null;
    }

    @Test
    public void anUnpaidPaytmBookingEndsCancelledAndTheUserIsTold() throws Exception {
        signInAs("resident@example.com");
        CreateFacilityActivity booking = bookPartyHall();

        BackendServer.Call checksum = waitForCall("POST", "/api/generate_checksum");
        assertEquals("500.0", checksum.query.get("TXN_AMOUNT"));
        // The alert appears asynchronously, so it is polled before it is cast and its message
        // read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failure = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(failure).getMessage().toString().startsWith("TRANSECTION FAILURE"));
        // Confirming the failure alert is what the cancelling PUT below waits on.
        failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitForCall("PUT", "/crm/admin/facility_bookings/\\d+\\.json");
        JSONObject stored = backend.store.all("facility_bookings").get(0);
        waitFor(() -> stored.optString("current_status").equals("Cancelled"));
        assertEquals("FAILED", stored.getString("pg_state"));
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        assertEquals(MySocietyActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidPaytmBookingIsConfirmed() throws Exception {
        signInAs("resident@example.com");
        CreateFacilityActivity booking = bookPartyHall();

        // Hold the checksum reply until the gateway (set from here, the test) is told to answer paid.
        BackendServer.Call checksum = null;
        // Scans the recorded calls under the backend's lock. Each round without a match runs one
        // pending main-looper task, or sleeps 5 ms when the looper is idle, so the app can
        // progress to the checksum request.
        while (checksum == null) {
            synchronized (backend) {
                for (BackendServer.Call call : backend.calls) {
                    // The loop keeps the last matching call; the scan runs over the whole list
                    // each round.
                    if (call.path.equals("/api/generate_checksum")) checksum = call;
                }
            }
            if (checksum == null) {
                if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
                else Thread.sleep(5);
            }
        }
        Bundle paid = new Bundle();
        paid.putString("STATUS", "TXN_SUCCESS");
        // Order id and amount are copied from the checksum request so the success response matches
        // the order the app started.
        paid.putString("ORDERID", checksum.query.get("ORDER_ID"));
        paid.putString("TXNID", "PTM-TXN-42");
        paid.putString("TXNAMOUNT", checksum.query.get("TXN_AMOUNT"));
        paid.putString("PAYMENTMODE", "UPI");
        paid.putString("RESPCODE", "01");
        // Once this is set, the gateway reports this bundle, and the callback POST below should
        // carry its STATUS.
        PaytmPGService.testResponse = paid;

        BackendServer.Call callback = waitForCall("POST", "/paytm_network_callback\\.json");
        assertEquals("TXN_SUCCESS", callback.body.getString("STATUS"));
        JSONObject stored = backend.store.all("facility_bookings").get(0);
        assertEquals("Confirmed", stored.getString("current_status"));
        assertEquals("success", stored.getString("pg_state"));
        assertEquals("PTM-TXN-42", stored.getString("pg_transaction_id"));
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        Intent next = shadowOf(booking).getNextStartedActivity();
        assertEquals(MySocietyActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The resident books a slot of the prepaid-only Party Hall and submits it. */
    private CreateFacilityActivity bookPartyHall() {
        // Fails at once unless the static gateway setting is paytm, which both tests depend on.
        assertEquals("paytm", com.android.suncity.modules.PermissionManager.paymentGateway);
        CreateFacilityActivity booking = openBooking("Party Hall");
        addAdult(booking);
        pickDay(booking);
        pickSlot(booking, "09:00 AM to 10:00 AM");
        agreeAndSubmit(booking);
        return booking;
    }
}
