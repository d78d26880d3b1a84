/*
 * Covers a resident's own bookings. A booking made through the form shows on the second My Club
 * page and opens to its detail screen. Cancelling it with a reason updates both the screen and the
 * stored row, and the same slot can then be booked again. A second test checks that the bookings
 * list model survives a parcel round trip. Requests finish asynchronously, so the test waits on
 * recorded calls, on store contents and on labels instead of asserting straight away.
 */
package com.android.suncity.facility;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.android.suncity.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.android.suncity.ResidentUser.Facility.activity.FacilityBookedDetailActivity;
import com.android.suncity.facility.fragment.SecondTabFragment;
import com.android.suncity.model.facility.Facilitylist.BookedFacilities;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The resident sees the booking in My Club's bookings, opens it and cancels it; the slot is free again. */
public class MyBookingTest extends FacilityTestSupport {

    @Test
    public void residentSeesTheBookingOpensItAndCancelsItFreeingTheSlot() throws Exception {
        signInAs("resident@example.com");
        CreateFacilityActivity booking = openBooking("Swimming Pool");
        addAdult(booking);
        pickDay(booking);
        pickSlot(booking, "10:00 AM to 11:00 AM");
        agreeAndSubmit(booking);
        waitForCall("POST", "/crm/facility_bookings\\.json");
        // The booking must be stored before My Club opens, or the bookings page would have nothing
        // to list.
        waitFor(() -> !backend.store.all("facility_bookings").isEmpty());

        // Page 1 is the bookings tab; the supplier limits the text search to that fragment's
        // views.
        AppCompatActivity bookings = openMyClub(1);
        waitForText(bookings, () -> page(bookings, SecondTabFragment.class), "10:00 AM to 11:00 AM");
        assertTrue(shows(bookings, "Confirmed"));
        ((android.view.View) findText(page(bookings, SecondTabFragment.class), "Swimming Pool").getParent()).performClick();

        FacilityBookedDetailActivity detail = start(FacilityBookedDetailActivity.class, bookings);
        assertEquals("Swimming Pool", ((TextView) detail.findViewById(R.id.txtFacilityTitle)).getText().toString());
        assertEquals("Confirmed", ((TextView) detail.findViewById(R.id.txtCurrentStatus)).getText().toString());
        // The slot label ends with a newline, so the expected text includes it.
        assertEquals("10:00 AM to 11:00 AM\n", ((TextView) detail.findViewById(R.id.txtFacilitySlot)).getText().toString());

        detail.findViewById(R.id.txtCancel).performClick();
        // settle lets the dialog fragment transaction run, so the dialog tagged Show can be found.
        settle();
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("Show");
        ((EditText) dialog.getDialog().findViewById(R.id.edtReason)).setText("Plans changed");
        dialog.getDialog().findViewById(R.id.txtSubmit).performClick();

        // Cancelling sends a PUT on the booking's numeric id. The status label changes only after
        // the reply, so it is polled.
        waitForCall("PUT", "/crm/facility_bookings/\\d+\\.json");
        TextView status = detail.findViewById(R.id.txtCurrentStatus);
        waitFor(() -> status.getText().toString().equals("Cancelled"));
        // The store holds just the one booking made above, so index 0 is the booking that was
        // cancelled.
        JSONObject stored = backend.store.all("facility_bookings").get(0);
        assertEquals("Cancelled", stored.getString("current_status"));
        assertEquals("Plans changed", stored.getString("comment"));

        // A fresh form for the same facility and day must offer the cancelled slot again, which
        // proves it was freed.
        CreateFacilityActivity again = openBooking("Swimming Pool");
        pickDay(again);
        waitForText(again, "10:00 AM to 11:00 AM");
    }

    @Test
    public void theBookingsListCrossesAParcelWithItsBookings() {
        BookedFacilities list = new Gson().fromJson("{\"code\": 200, \"facility_bookings\": [{\"id\": 7, "
                + "\"facility_name\": \"Swimming Pool\", \"show_schedule\": \"10:00 AM to 11:00 AM\"}]}", BookedFacilities.class);
        // parcelled takes the list and its CREATOR and returns the copy, whose code, name and
        // schedule must match the parsed JSON.
        BookedFacilities copy = parcelled(list, BookedFacilities.CREATOR);

        assertEquals(200, copy.getCode());
        assertEquals("Swimming Pool", copy.getFacilityBookings().get(0).getFacilityName());
        assertEquals("10:00 AM to 11:00 AM", copy.getFacilityBookings().get(0).getShowSchedule());
    }
}
