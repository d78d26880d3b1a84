package com.android.suncity.facility;

import android.content.Intent;


import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.suncity.backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resident books a free slot of a postpaid facility for a date; the rules it rests on. */
public class FacilityBookingTest extends FacilityTestSupport {

    @Test
    public void residentBooksAFreeSlotOfAPostpaidFacility() throws Exception {
        signInAs("resident@example.com");
        CreateFacilityActivity booking = openBooking("Swimming Pool");
        addAdult(booking);
        pickDay(booking);
        waitForText(booking, "09:00 AM to 10:00 AM");
        pickSlot(booking, "10:00 AM to 11:00 AM");
        agreeAndSubmit(booking);

        BackendServer.Call call = waitForCall("POST", "/crm/facility_bookings\\.json");
        JSONObject posted = call.body.getJSONObject("facility_booking");
        assertEquals("postpaid", posted.getString("payment_method"));
        assertEquals(bookingDate(), posted.getString("startdate"));
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        Intent next = shadowOf(booking).getNextStartedActivity();
        assertEquals(MySocietyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("My Club", next.getStringExtra("moduleName"));
        assertEquals(1, next.getIntExtra("crmItemPosition_child", -1));

        List<JSONObject> stored = backend.store.all("facility_bookings");
        assertEquals(1, stored.size());
        assertEquals("Confirmed", stored.get(0).getString("current_status"));
        assertEquals("10:00 AM to 11:00 AM", stored.get(0).getString("show_schedule"));
        assertEquals(1, stored.get(0).getInt("member_count"));

        // The booked slot is no longer offered for that date.
        CreateFacilityActivity again = openBooking("Swimming Pool");
        pickDay(again);
        waitForText(again, "09:00 AM to 10:00 AM");
        assertFalse(shows(again, "10:00 AM to 11:00 AM"));
        assertTrue(shows(again, "11:00 AM to 12:00 PM"));
    }

    @Test
    public void addingAMemberAfterPickingASlotKeepsTheSlotPrice() throws Exception {
        signInAs("resident@example.com");
        CreateFacilityActivity booking = openBooking("Swimming Pool");
        pickDay(booking);
        waitForText(booking, "09:00 AM to 10:00 AM");
        pickSlot(booking, "10:00 AM to 11:00 AM");
        addAdult(booking);
        agreeAndSubmit(booking);

        JSONObject posted = waitForCall("POST", "/crm/facility_bookings\\.json").body.getJSONObject("facility_booking");
        assertEquals(100, posted.getDouble("amount_full"), 0);
        assertEquals("postpaid", posted.getString("payment_method"));
    }

    @Test
    public void aBookingWithoutASlotIsRefused() throws Exception {
        signInAs("resident@example.com");
        CreateFacilityActivity booking = openBooking("Swimming Pool");
        addAdult(booking);
        pickDay(booking);
        waitForText(booking, "09:00 AM to 10:00 AM");
        agreeAndSubmit(booking);

        assertEquals("Please Select Slot", ShadowToast.getTextOfLatestToast());
        settle();
        synchronized (backend) {
            for (BackendServer.Call call : backend.calls) {
                assertFalse("no booking may be posted", call.method.equals("POST") && call.path.equals("/crm/facility_bookings.json"));
            }
        }
        assertTrue(backend.store.all("facility_bookings").isEmpty());
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedByTheServerAndTheUserIsTold() throws Exception {
        signInAs("tenant@example.com");
        CreateFacilityActivity booking = openBooking("Swimming Pool");
        addAdult(booking);
        pickDay(booking);
        waitForText(booking, "09:00 AM to 10:00 AM");
        pickSlot(booking, "09:00 AM to 10:00 AM");

        // Another resident books the same slot first.
        backend.store.insert("facility_bookings", new JSONObject().put("facility_id", 1).put("user_id", 1)
                .put("society_id", 1).put("startdate", isoBookingDate()).put("selected_slots", new JSONArray().put(1))
                .put("current_status", "Confirmed"));
        agreeAndSubmit(booking);

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("already booked"));
        assertEquals(1, backend.store.all("facility_bookings").size());
        assertEquals(1, backend.store.all("facility_bookings").get(0).getInt("user_id"));
    }

    private static String isoBookingDate() {
        String[] parts = bookingDate().split("/");
        return parts[2] + "-" + parts[1] + "-" + parts[0];
    }
}
