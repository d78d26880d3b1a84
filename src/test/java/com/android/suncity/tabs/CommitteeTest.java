/*
 * Hosts the committee tab page for a signed-in resident. Once the first member's name arrives, it
 * checks that roles are shown and that one name stays off the list.
 */
package com.android.suncity.tabs;

import com.android.suncity.features.committee.CommitteeFragment;
import com.android.suncity.testing.AppTest;
import com.android.suncity.testing.PageHostActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** "Committee": the committee members of the user's society. */
public class CommitteeTest extends AppTest {

    @Test
    public void theCommitteeTabListsTheSocietysMembers() {
        signIn("resident@example.com");
        PageHostActivity activity = hostPage(new CommitteeFragment());

        waitFor(() -> screenText(activity).contains("Ravi Kulkarni"));
        assertTrue(screenText(activity).contains("Chairman"));
        assertTrue(screenText(activity).contains("Meera Joshi"));
        // This name must not be listed for this resident.
        assertFalse(screenText(activity).contains("Anil Desai"));
    }
}
