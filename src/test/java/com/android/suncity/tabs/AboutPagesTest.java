/*
 * Hosts each About page fragment in PageHostActivity after signing in, then polls the screen text
 * until the backend's society data appears. The complex page receives a position and name argument
 * bundle; the app page gets none and also shows a version string.
 */
package com.android.suncity.tabs;

import android.os.Bundle;

import com.android.suncity.about.app.AboutAppFragment;
import com.android.suncity.features.complex.view.AboutComplexFragment;
import com.android.suncity.testing.AppTest;
import com.android.suncity.testing.PageHostActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** "About Complex" / "About RDII", and the admin pager's default page. */
public class AboutPagesTest extends AppTest {

    @Test
    public void aboutComplexShowsTheSocietyTheBackendHolds() {
        signIn("resident@example.com");
        AboutComplexFragment page = new AboutComplexFragment();
        Bundle args = new Bundle();
        args.putInt("pos", 0);
        args.putString("name", "society");
        page.setArguments(args);
        PageHostActivity activity = hostPage(page);

        // Waiting on the name first means the later contains checks run once the same reply has
        // filled the page.
        waitFor(() -> screenText(activity).contains("Suncity Residency"));
        assertTrue(screenText(activity).contains("12 Lake Road"));
        assertTrue(screenText(activity).contains("four towers around a central garden"));
    }

    @Test
    public void aboutAppShowsTheAppVersionAndTheSociety() {
        signIn("resident@example.com");
        PageHostActivity activity = hostPage(new AboutAppFragment());

        waitFor(() -> screenText(activity).contains("Suncity Residency"));
        assertTrue(screenText(activity).contains("Version 1.0.25"));
    }
}
