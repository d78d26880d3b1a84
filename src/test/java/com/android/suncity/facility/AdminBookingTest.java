/*
 * One Robolectric test of the admin's booking detail screen. The resident first books through a
 * direct HTTP POST to the backend, and then the admin signs in. The detail screen is opened the
 * way the notification opens it, and its loaded title, booker and status are checked. The edit
 * dialog then changes the status with a comment, and both the screen and the stored booking must
 * show the change.
 */
package com.android.suncity.facility;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.suncity.Admin.Facility.activity.AdminFacilityBookedDetailActivity;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The admin opens a resident's booking (as the booking notification does) and edits it. */
public class AdminBookingTest extends FacilityTestSupport {

    @Test
    public void adminOpensABookingAndEditsIt() throws Exception {
        // The booking is made as the resident; signing in again as admin replaces the session that
        // the screen uses.
        signInAs("resident@example.com");
        JSONObject booked = postBooking(2);
        signInAs("admin@example.com");

        Intent intent = new Intent(context(), AdminFacilityBookedDetailActivity.class);
        // The booking's id goes in under the extra facility_id, as a String.
        intent.putExtra("facility_id", String.valueOf(booked.getInt("id")));
        AdminFacilityBookedDetailActivity detail = Robolectric.buildActivity(AdminFacilityBookedDetailActivity.class, intent).setup().get();
        TextView status = detail.findViewById(R.id.txtCurrentStatus);
        // The status text fills in only after the detail loads, so the test waits for it before
        // reading the other fields.
        waitFor(() -> status.getText().toString().equals("Confirmed"));
        assertEquals("Swimming Pool", ((TextView) detail.findViewById(R.id.txtFacilityTitle)).getText().toString());
        // The booked-by line joins the resident's name and flat with " / ".
        assertEquals("Asha Rao / A - 101", ((TextView) detail.findViewById(R.id.txtFacilityBookedBy)).getText().toString());

        detail.findViewById(R.id.imgEdit).performClick();
        settle();
        // The edit dialog is a DialogFragment added under the tag "Show".
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("Show");
        ((Spinner) dialog.getDialog().findViewById(R.id.spinnerStatus)).setSelection(2);
        ((EditText) dialog.getDialog().findViewById(R.id.edtComment)).setText("Pool closed for cleaning");
        dialog.getDialog().findViewById(R.id.txtSubmit).performClick();

        // The screen must refresh to the new status before the stored row is checked.
        waitFor(() -> status.getText().toString().equals("Rejected"));
        JSONObject stored = backend.store.find("facility_bookings", booked.getInt("id"));
        assertEquals("Rejected", stored.getString("current_status"));
        assertEquals("Pool closed for cleaning", stored.getString("comment"));
    }

    /** A postpaid booking of the Swimming Pool slot, as the booking screen posts it. */
    private JSONObject postBooking(int slotId) throws Exception {
        // The body has the shape the booking screen posts: facility 1, the test date, one slot,
        // postpaid at 100, and one adult.
        JSONObject body = new JSONObject().put("facility_booking", new JSONObject().put("facility_id", 1)
                .put("startdate", bookingDate()).put("selected_slots", new JSONArray().put(slotId))
                .put("payment_method", "postpaid").put("amount_full", 100).put("fac_type", "bookable")
                .put("booked_members_attributes", new JSONArray().put(new JSONObject().put("oftype", "adult_member").put("total", 1))));
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                backend.url() + "/crm/facility_bookings.json?token=" + session.getToken()).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // A reply other than 200 fails the test here, before the store is read.
        assertEquals(200, connection.getResponseCode());
        // Returns the first stored booking, which is this one only while the store began with no
        // bookings.
        return backend.store.all("facility_bookings").get(0);
    }
}
