/*
 * Hosts the quick call tab page for a resident and checks that another society's number is left
 * out. It also checks that tapping an entry hands that entry's number to the dialer.
 */
package com.android.suncity.tabs;

import android.content.Intent;

import com.android.suncity.features.quickcall.view.QuickCallFragment;
import com.android.suncity.testing.AppTest;
import com.android.suncity.testing.PageHostActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** "Quick Call": the society's numbers; a tap dials. */
public class QuickCallTest extends AppTest {

    @Test
    public void aTapOnAQuickCallNumberOpensTheDialer() {
        signIn("resident@example.com");
        PageHostActivity activity = hostPage(new QuickCallFragment());

        waitFor(() -> screenText(activity).contains("Main Gate Security"));
        assertFalse(screenText(activity).contains("Heights Reception"));
        viewWith(activity, "Ambulance").performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer; the test expects the Ambulance entry's number as a
        // tel URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:108", dial.getData().toString());
    }
}
