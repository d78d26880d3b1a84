/*
 * Robolectric tests of the legacy home activity, run against the test backend that the inherited
 * helpers sign in to. Each test builds HomeActivity, waits until the expected request has reached
 * the backend, and then polls the view hierarchy until the reply has been rendered before it
 * asserts anything. Two tests open the activity through openLegacyAsVisitor, which marks the
 * session signed out and names the page to show in the "HomeActivityCalled" extra. The last test
 * checks that account replies reaching one stopped instance and one destroyed instance do not
 * break the stopped one when it resumes.
 */
package com.android.suncity.profile;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.Home.activity.HomeActivity;
import com.android.suncity.fragments.HomeFragment;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The legacy landing shows its taxonomy tiles, and its account page the four tabs. */
public class HomeActivityTest extends ProfileTest {

    @Test
    public void theLandingShowsTheTaxonomyTiles() {
        signIn("resident@example.com");

        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before the test waits for their data.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context(), HomeActivity.class)).setup().get();

        // Blocks until the taxonomy request has been recorded, so the poll below waits for a reply
        // that is actually on its way.
        waitForCall("GET", "/api/taxonomies");
        // The reply is rendered asynchronously. On early polls the fragment or its view may not
        // exist yet, so each check returns false instead of throwing. Two items matches the seeded
        // taxonomies.
        waitFor(() -> {
            Fragment landing = activity.getSupportFragmentManager().findFragmentById(R.id.mLandingContainer);
            if (!(landing instanceof HomeFragment) || landing.getView() == null) return false;
            RecyclerView grid = landing.getView().findViewById(R.id.mRecyclerView);
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2;
        });
        // Fetched again here because the lambda's local is not visible outside it.
        RecyclerView grid = activity.getSupportFragmentManager().findFragmentById(R.id.mLandingContainer)
                .getView().findViewById(R.id.mRecyclerView);
        // getChildAt only returns laid-out children. Without this measure and layout the grid has
        // no child views and getChildAt(0) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals("Services", text(grid.getChildAt(0), R.id.mTextViewCategoryName));
        assertEquals("Cab", text(grid.getChildAt(1), R.id.mTextViewCategoryName));
        assertEquals("Shopping", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theAccountPageShowsFourTabsAndThePersonalInfo() {
        // signIn returns the session that openLegacyAsVisitor then signs out. The account_clicked
        // string asks the activity to open its account page.
        HomeActivity activity = openLegacyAsVisitor(signIn("resident@example.com"), R.string.account_clicked);

        TabLayout tabs = activity.findViewById(R.id.mViewPagerSlidingTabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(context().getString(R.string.personal_info), tabs.getTabAt(0).getText().toString());
        assertEquals(context().getString(R.string.memberDirectory), tabs.getTabAt(3).getText().toString());
        assertEquals("Account", activity.getSupportActionBar().getTitle().toString());
        // The personal info is requested after the tabs exist. Waiting for the call first keeps
        // the poll from timing out on a request that was never sent.
        waitForCall("GET", "/api/users/personal_info");
        waitFor(() -> "Asha".equals(text(activity, R.id.mTextFirstName)));
        assertEquals("resident@example.com", text(activity, R.id.mTextPersonalEmail));
        assertTrue(activity.findViewById(R.id.mImageView) != null);
    }

    @Test
    public void theHomeTabStaysOnTheLanding() {
        HomeActivity activity = openLegacyAsVisitor(signIn("resident@example.com"), R.string.home_clicked);
        // Runs pending work and replies, so a late switch away from the landing page would show up
        // in the assertions below.
        settle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mLandingContainer) instanceof HomeFragment);
        assertEquals("Shopping", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void anAccountReplyAfterTheScreenStoppedOrClosedIsSafe() {
        signIn("resident@example.com");
        synchronized (backend) {
            // Clears the recorded calls under the same monitor the backend uses. Otherwise an
            // account request left over from sign-in could satisfy the waitForCall below.
            backend.calls.clear();
        }
        ActivityController<HomeActivity> stopped;
        // The backend holds the account requests until one screen is stopped and the other closed.
        synchronized (backend) {
            stopped = Robolectric.buildActivity(HomeActivity.class, new Intent(context(), HomeActivity.class)).setup();
            // The first instance stops short of destroy, so it can be restarted later.
            stopped.pause().stop();
            Robolectric.buildActivity(HomeActivity.class, new Intent(context(), HomeActivity.class)).setup()
                    .pause().stop().destroy();
        }
        // Once the lock is released, the held requests are served. This waits until an account
        // request has been recorded.
        waitForCall("GET", "/api/users/account");
        // Delivers the replies to both the stopped and the destroyed instance. An exception thrown
        // here fails the test.
        settle();

        // After restarting, the landing fragment must still occupy its container.
        stopped.start().resume();
        settle();
        assertTrue(stopped.get().getSupportFragmentManager().findFragmentById(R.id.mLandingContainer) instanceof HomeFragment);
    }
}
