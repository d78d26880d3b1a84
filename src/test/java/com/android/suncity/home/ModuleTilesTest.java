/*
 * Taps home tiles and follows the started intents into MySocietyActivity or AdminActivity,
 * building each target from the captured intent so its tabs can be read. For Helpdesk, the pager's
 * current page must carry the tapped module's title and match the selected tab. This ties the
 * moduleName extra to the opened page. A resident has no Admin tile, so onModuleClick is called
 * directly and must give the permission-denied toast and start nothing.
 */
package com.android.suncity.home;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.testing.AppTest;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A tile opens its module as a tab of My Society; the admin tile opens the admin tabs for an admin only. */
public class ModuleTilesTest extends AppTest {

    @Test
    public void aTileOpensMySocietyOnItsTab() {
        CRMActivity home = openHome("resident@example.com");
        tapTile(home, "Helpdesk");

        Intent intent = nextStarted(home, MySocietyActivity.class);
        assertNotNull(intent);
        assertEquals("Helpdesk", intent.getStringExtra("moduleName"));

        // Building the activity from the captured intent carries moduleName through, so the
        // starting tab follows the tap.
        MySocietyActivity society = Robolectric.buildActivity(MySocietyActivity.class, intent).setup().get();
        TabLayout tabs = society.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        // Titles are gathered into a list so the first contains check can print them all when it
        // fails.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertTrue(titles.toString(), titles.contains("Notice Board"));
        assertTrue(titles.contains("Polls"));
        ViewPager pager = society.findViewById(R.id.mPagerAdapter);
        // The pager's current index picks the title, so the page shown must be Helpdesk, and the
        // tab strip must sit at that same index.
        assertEquals("Helpdesk", titles.get(pager.getCurrentItem()));
        assertEquals(pager.getCurrentItem(), tabs.getSelectedTabPosition());
    }

    @Test
    public void theAdminTileOpensTheAdminTabsForAnAdmin() {
        CRMActivity home = openHome("admin@example.com");
        assertTrue(tiles(home).contains("Admin"));
        tapTile(home, "Admin");

        Intent intent = nextStarted(home, AdminActivity.class);
        assertNotNull(intent);
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, intent).setup().get();
        TabLayout tabs = admin.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertTrue(titles.toString(), titles.contains("Notice Board"));
        assertTrue(titles.contains("Manage User"));
    }

    @Test
    public void aResidentIsRefusedTheAdminScreen() {
        CRMActivity home = openHome("resident@example.com");
        assertFalse(tiles(home).contains("Admin"));

        // Called directly because this role's grid has no Admin tile to tap.
        home.onModuleClick("Admin", 0);

        assertEquals(home.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(home, AdminActivity.class));
    }
}
