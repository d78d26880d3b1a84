/*
 * A single test rates finished appointment 2. It opens the feedback dialog from the rate action,
 * picks the fourth face and types a note. It then checks the detail text, the stored rating and
 * note, and that the rate action and the dialog are gone.
 */
package com.android.suncity.services;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.suncity.ResidentUser.Osr.activity.OsrAppointmentDetailActivity;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The resident rates a finished service visit. */
public class ServiceRatingTest extends ServicesTestBase {

    @Test
    public void aRatingIsStored() throws Exception {
        signInAs("resident@example.com");
        Intent intent = new Intent(context(), OsrAppointmentDetailActivity.class).putExtra("osr_id", "2");
        OsrAppointmentDetailActivity detail = Robolectric.buildActivity(OsrAppointmentDetailActivity.class, intent).setup().get();
        waitFor(() -> screenText(detail).contains("Completed"));

        detail.findViewById(R.id.mTextRateAction).performClick();
        Dialog dialog = dialog(detail, "OsrFeedbackDialog");
        ((ViewGroup) dialog.findViewById(R.id.smile_ratings)).getChildAt(3).performClick();
        ((EditText) dialog.findViewById(R.id.mNewCategoryDescription)).setText("Quick and tidy");
        // Submits the rating and the note together.
        dialog.findViewById(R.id.linearSubmit).performClick();

        // Child index 3 is the fourth face, which the screen shows as 4/5 and the store keeps as
        // 4.
        waitFor(() -> screenText(detail).contains("4/5 Quick and tidy"));
        assertEquals(4, appointment(2).optInt("rating"));
        assertEquals("Quick and tidy", appointment(2).optString("rating_text"));
        // Once rated, the rate action is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.mTextRateAction).getVisibility());
        assertFalse(dialog.isShowing());
    }
}
