/*
 * Drives the resident's facility screens under Robolectric against the test backend. One path goes
 * from sign-in through the My Club list to a facility's detail screen, its terms and its gallery.
 * The other goes to the court list that a facility with sub-facilities shows before booking. Each
 * step waits for backend data to render, clicks the parent of the matching text, and hands the
 * next activity class and the current screen to start, so every step relies on the one before it
 * having loaded.
 */
package com.android.suncity.facility;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.suncity.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.android.suncity.ResidentUser.Facility.activity.FacilityDocumentActivity;
import com.android.suncity.ResidentUser.Facility.activity.FacilityListDetailActivity;
import com.android.suncity.ResidentUser.Facility.activity.SubFacilityListActivity;
import com.suncity.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resident sees the society's facilities on My Club and opens one. */
public class FacilityViewTest extends FacilityTestSupport {

    @Test
    public void residentSeesTheFacilitiesAndOpensOneWithItsTermsAndGallery() throws Exception {
        signInAs("resident@example.com");
        AppCompatActivity club = openMyClub(0);
        waitForText(club, "Swimming Pool");
        assertTrue(shows(club, "Party Hall"));
        assertTrue(shows(club, "Tennis Court"));
        // Gym must not appear: the assertion message ties it to another society, so the list shows
        // only the resident's own society.
        assertFalse("another society's facility", shows(club, "Gym"));

        ((View) findText(club.getWindow().getDecorView(), "Swimming Pool").getParent()).performClick();
        // The text view sits inside the clickable row, so the click went to its parent; the detail
        // screen is then started from the club screen.
        FacilityListDetailActivity detail = start(FacilityListDetailActivity.class, club);
        assertEquals("Swimming Pool", ((TextView) detail.findViewById(R.id.mFaciltiyName)).getText().toString());
        TextView description = detail.findViewById(R.id.mTxtDescription);
        assertEquals("Cancel at least 2 hours before the slot.", description.getText().toString());

        // Terms replace the text of the same description view, so the reference taken above is
        // read again rather than looked up.
        detail.findViewById(R.id.mFacilityTermsCondition).performClick();
        assertEquals("Wear a swimming cap. Children under 12 must be with an adult.", description.getText().toString());
        // The image count label must agree with the gallery below, which has to show exactly 2
        // rows.
        assertEquals("2", ((TextView) detail.findViewById(R.id.mImgFacilityCount)).getText().toString());

        layout(detail);
        detail.findViewById(R.id.mFacilityMainScreen).findViewById(R.id.mImageEdit).performClick();
        FacilityDocumentActivity gallery = start(FacilityDocumentActivity.class, detail);
        assertEquals(2, rows(gallery.getWindow().getDecorView(), R.id.recyclerView));
    }

    @Test
    public void aFacilityWithSubFacilitiesListsThemBeforeBooking() throws Exception {
        signInAs("resident@example.com");
        FacilityListDetailActivity detail = openFacility("Tennis Court");
        // Booking this facility goes to the court list instead of the booking form.
        detail.findViewById(R.id.mFacilityBook).performClick();
        SubFacilityListActivity courts = start(SubFacilityListActivity.class, detail);
        waitForText(courts, "Court 1");
        // waitForText returns the matched view; both courts are awaited so the list is complete
        // before one is clicked.
        View court2 = waitForText(courts, "Court 2");

        ((View) court2.getParent()).performClick();
        // The next activity is only inspected, not started. It must be the booking form and must
        // carry the chosen court as the parcelable sub_facility extra.
        Intent intent = shadowOf(courts).getNextStartedActivity();
        assertEquals(CreateFacilityActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Court 2", ((com.android.suncity.model.facility.FacilitySetup.SubFacility) intent.getParcelableExtra("sub_facility")).getName());
    }
}
