/*
 * Exercises the payment-method screen that comes after a booking is submitted. For a court it
 * offers Postpaid and Pay On Facility but not Pay Online. Proceeding without a choice only raises
 * a toast, and the booking is then posted with the chosen method and stored as confirmed. For the
 * Banquet Lawn, Prepaid leads to a checksum request. When that payment fails, the booking is
 * cancelled through a PUT and the user is sent to MySocietyActivity. Outcomes are checked on
 * recorded request bodies, on the stored booking and on the next started activity.
 */
package com.android.suncity.facility;

import android.content.Intent;
import android.view.View;

import com.android.suncity.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.android.suncity.ResidentUser.Facility.activity.FacilityListDetailActivity;
import com.android.suncity.ResidentUser.Facility.activity.FacilityPaymentMethodActivity;
import com.android.suncity.ResidentUser.Facility.activity.SubFacilityListActivity;
import com.suncity.android.R;
import com.suncity.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A facility with more than one way to pay asks for one; the sub-facility chosen is booked. */
public class PaymentMethodTest extends FacilityTestSupport {

    @Test
    public void residentPicksPayOnFacilityForACourt() throws Exception {
        signInAs("resident@example.com");
        FacilityListDetailActivity detail = openFacility("Tennis Court");
        detail.findViewById(R.id.mFacilityBook).performClick();
        SubFacilityListActivity courts = start(SubFacilityListActivity.class, detail);
        View court1 = waitForText(courts, "Court 1");
        ((View) court1.getParent()).performClick();
        // Court 1 is chosen here; it must come back as sub_facility_name in the stored booking.
        CreateFacilityActivity booking = start(CreateFacilityActivity.class, courts);

        addAdult(booking);
        pickDay(booking);
        pickSlot(booking, "11:00 AM to 12:00 PM");
        agreeAndSubmit(booking);
        FacilityPaymentMethodActivity methods = start(FacilityPaymentMethodActivity.class, booking);
        assertTrue(shows(methods, "Postpaid"));
        assertTrue(shows(methods, "Pay On Facility"));
        // Online payment must not be offered for this court.
        assertTrue(!shows(methods, "Pay Online"));

        methods.findViewById(R.id.txtProceed).performClick();
        // With no radio selected, Proceed shows only this toast and stays on the screen, so the
        // selection and retry can follow.
        assertEquals("Please Select Payment Method", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        methods.findViewById(R.id.radioPayOnFacility).performClick();
        methods.findViewById(R.id.txtProceed).performClick();

        BackendServer.Call call = waitForCall("POST", "/crm/facility_bookings\\.json");
        // The choice travels as pay_on_facility inside the facility_booking object of the POST
        // body.
        assertEquals("pay_on_facility", call.body.getJSONObject("facility_booking").getString("payment_method"));
        // The move to the next screen happens after the reply. peek polls without dequeuing,
        // leaving the intent for getNextStartedActivity.
        waitFor(() -> shadowOf(methods).peekNextStartedActivity() != null);
        Intent next = shadowOf(methods).getNextStartedActivity();
        assertEquals("com.android.suncity.Home.activity.MySocietyActivity", next.getComponent().getClassName());
        JSONObject stored = backend.store.all("facility_bookings").get(0);
        assertEquals("Court 1", stored.getString("sub_facility_name"));
        assertEquals("Confirmed", stored.getString("current_status"));
        // The stored full amount for the court is 200, compared with a tolerance of 0.001.
        assertEquals(200.0, stored.getDouble("amount_full"), 0.001);
    }

    @Test
    public void payingOnlineGoesToTheGatewayAndAnUnpaidBookingIsCancelled() throws Exception {
        signInAs("resident@example.com");
        CreateFacilityActivity booking = openBooking("Banquet Lawn");
        addAdult(booking);
        pickDay(booking);
        pickSlot(booking, "09:00 AM to 10:00 AM");
        agreeAndSubmit(booking);
        FacilityPaymentMethodActivity methods = start(FacilityPaymentMethodActivity.class, booking);
        methods.findViewById(R.id.radioPrepaid).performClick();
        methods.findViewById(R.id.txtProceed).performClick();

        BackendServer.Call checksum = waitForCall("POST", "/api/generate_checksum");
        // The checksum request carries the amount as a decimal string in its TXN_AMOUNT query
        // parameter, 300.0 for this facility.
        assertEquals("300.0", checksum.query.get("TXN_AMOUNT"));
        waitForCall("PUT", "/crm/admin/facility_bookings/\\d+\\.json");
        // The latest toast is null until one is shown, so it is checked for null before
        // startsWith.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Payment failed"));
        JSONObject stored = backend.store.all("facility_bookings").get(0);
        // The status write may land after the PUT is recorded, so the stored row is polled.
        waitFor(() -> stored.optString("current_status").equals("Cancelled"));
        waitFor(() -> shadowOf(methods).peekNextStartedActivity() != null);
        assertEquals("com.android.suncity.Home.activity.MySocietyActivity",
                shadowOf(methods).getNextStartedActivity().getComponent().getClassName());
    }
}
