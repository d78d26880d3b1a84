/*
 * Opens the home screen for seeded users and follows what a tile, the drawer's About item or the
 * covid card starts. Each started intent is replayed through follow into a real screen. Tiles that
 * land in MySocietyActivity are checked twice: the tab strip must mark the tapped title, and the
 * pager's current page must show data from the backend. selectedTab and currentPage read those two
 * parts of the society screen.
 */
package com.android.suncity.tabs;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.BottomTab.Policy.activity.PoliciesActivity;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.ResidentUser.Convineance.activity.ConvineanceActivity;
import com.android.suncity.ResidentUser.Gallery.activity.GallaryActivity;
import com.android.suncity.covid_care.activity.CovidCareActivity;
import com.android.suncity.testing.AppTest;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The seeded users' tiles, the drawer's About item, the Convenience tile and the covid card each open their own page. */
public class SocietyTilesTest extends AppTest {

    @Test
    public void eachSocietyTileOpensItsOwnPageWithTheBackendsData() {
        // Each row pairs a tile title, which is also the tab the society screen should select,
        // with text expected on that tab's page.
        String[][] pages = {
                {"My Club", "Swimming Pool"},
                {"Enjoi Cafe", "Lake View Bistro"},
                {"Construction Updates", "Tower B slab casting"},
                {"Bills & Payment", "INV-1002"},
                {"Committee", "Ravi Kulkarni"},
                {"About Complex", "four towers around a central garden"},
                {"Quick Call", "Main Gate Security"},
        };
        CRMActivity home = openHome("resident@example.com");
        for (String[] page : pages) {
            // All tiles are tapped on one home screen; follow picks the next started
            // MySocietyActivity, skipping any other started screens.
            tapTile(home, page[0]);
            MySocietyActivity society = follow(home, MySocietyActivity.class);
            assertEquals(page[0], selectedTab(society));
            waitFor(() -> screenText(currentPage(society)).contains(page[1]));
        }
        tapTile(home, "Gallery");
        GallaryActivity gallery = follow(home, GallaryActivity.class);
        waitFor(() -> screenText(gallery).contains("Diwali 2026"));
        tapTile(home, "My Flat");
        // My Flat is only checked to start PoliciesActivity; that screen is not built.
        assertNotNull(nextStarted(home, PoliciesActivity.class));
    }

    @Test
    public void theDrawersAboutItemOpensAboutSuncity() {
        // The About item is reached through the admin user's drawer menu.
        CRMActivity home = openHome("admin@example.com");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.about_us, 0);

        MySocietyActivity society = follow(home, MySocietyActivity.class);
        assertEquals("About Suncity", selectedTab(society));
        waitFor(() -> screenText(currentPage(society)).contains("Suncity builds homes for families across Pune."));
    }

    @Test
    public void theConvenienceTileListsTheSocietysConveniences() {
        CRMActivity home = openHome("tenant@example.com");
        tapTile(home, "Convenience");
        ConvineanceActivity activity = follow(home, ConvineanceActivity.class);

        waitFor(() -> screenText(activity).contains("Laundry pick-up"));
        assertTrue(screenText(activity).contains("Milk delivery"));
    }

    @Test
    public void theCovidCardListsTheSocietysCovidCare() {
        CRMActivity home = openHome("resident@example.com");
        View card = home.findViewById(R.id.frmCovidCare);
        // The covid card sits on the home screen itself, outside the tile grid.
        assertTrue(card.isShown());
        assertTrue(screenText(card).contains("Covid Care"));
        card.performClick();
        CovidCareActivity activity = follow(home, CovidCareActivity.class);

        waitFor(() -> screenText(activity).contains("Vaccination camp"));
        assertTrue(screenText(activity).contains("Oxygen concentrator"));
    }

    /** The title the tab strip marks. */
    private static String selectedTab(MySocietyActivity society) {
        TabLayout tabs = society.findViewById(R.id.tab_layout);
        // With no tab selected the position is -1 and getTabAt returns null, so this call throws.
        return tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString();
    }

    /** The page the pager shows, laid out so its lists are bound. */
    private static View currentPage(MySocietyActivity society) {
        ViewPager pager = society.findViewById(R.id.mPagerAdapter);
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the
        // current item's fragment is found by rebuilding that tag.
        Fragment page = society.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mPagerAdapter + ":" + pager.getCurrentItem());
        // Without this 1080 by 4000 layout a list page would have no bound rows, and screenText
        // would find none of their text.
        layOut(page.getView(), 4000);
        return page.getView();
    }
}
