package com.android.suncity.tabs;

import com.android.suncity.features.committee.CommitteeFragment;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** "Committee": the committee members of the user's society. */
public class CommitteeTest extends TabsTest {

    @Test
    public void theCommitteeTabListsTheSocietysMembers() {
        signIn("resident@example.com");
        TabHostActivity activity = host(new CommitteeFragment());

        waitFor(() -> screenText(activity).contains("Ravi Kulkarni"));
        assertTrue(screenText(activity).contains("Chairman"));
        assertTrue(screenText(activity).contains("Meera Joshi"));
        assertFalse(screenText(activity).contains("Anil Desai"));
    }
}
