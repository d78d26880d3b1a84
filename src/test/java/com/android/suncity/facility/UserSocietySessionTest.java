/*
 * Signs in through the sign-in screen, rebuilds the session and loads home. It then checks that
 * both a facility booking and a new complaint carry user_society_id 3 for the signed-in account.
 * The booking value is read from the recorded POST body. The complaint value is read from the
 * backend store, found by its heading.
 */
package com.android.suncity.facility;

import android.app.Activity;

import com.android.suncity.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.android.suncity.ResidentUser.Helpdesk.NewHelpdesk.Helpdesk.activity.HelpDeskActivity;
import com.android.suncity.core.session.SessionManager;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** After signing in on the sign-in screen, a booking and a complaint carry the user's user society. */
public class UserSocietySessionTest extends FacilityTestSupport {

    @Test
    public void bookingAndComplaintCarryTheSignedInUsersUserSociety() throws Exception {
        signInOnScreen("tenant@example.com", "tenant123");
        // The session field is rebuilt from the context after the screen sign-in and before
        // loadHome.
        session = new SessionManager(context());
        loadHome();

        CreateFacilityActivity booking = openBooking("Swimming Pool");
        addAdult(booking);
        pickDay(booking);
        pickSlot(booking, "10:00 AM to 11:00 AM");
        agreeAndSubmit(booking);
        JSONObject posted = waitForCall("POST", "/crm/facility_bookings\\.json").body.getJSONObject("facility_booking");
        assertEquals(3, posted.getInt("user_society_id"));

        Activity complaint = Robolectric.buildActivity(HelpDeskActivity.class).setup().get();
        // The category spinner fills from the backend. A count above 1 means the choices have
        // arrived, and index 1 is picked next.
        waitFor(() -> complaint.<android.widget.Spinner>findViewById(R.id.mSpinnerCtegory).getCount() > 1);
        select(complaint.findViewById(R.id.mSpinnerCtegory), 1);
        type(complaint, R.id.mEditTitle, "Balcony door jammed");
        complaint.findViewById(R.id.mSubmit).performClick();
        waitForCall("POST", "/complaints\\.json");
        // The complaint is stored after the POST is recorded, so the store is polled by heading
        // before its user_society_id is read.
        waitFor(() -> backend.store.first("complaints", "heading", "Balcony door jammed") != null);
        assertEquals(3, backend.store.first("complaints", "heading", "Balcony door jammed").getInt("user_society_id"));
    }
}
