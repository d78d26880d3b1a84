/*
 * Admin screen that splits polls into two tabs, pending and approved, each shown as a fragment
 * page in a ViewPager. onCreate reads the starting page from the "AdminPollsActivity" int extra,
 * and setupTabs then builds the tabs from tabTitles, attaches the adapter and keeps tabs and pager
 * in step in both directions. Back and the toolbar's home button both return to AdminActivity with
 * the module name "Polls".
 */
package com.android.suncity.Admin.Poll.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.Admin.polls.fragment.ApprovedPollsFragment;
import com.android.suncity.Admin.polls.fragment.PendingPollsFragment;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.core.session.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

public class AdminPollsActivity extends AppCompatActivity {

    int receivedActivityPosition;
    ViewPager pager;
    TabLayout tabLayout;
    /**
     * The array order fixes the tab indexes, 0 pending and 1 approved, which match the cases in
     * PollsPagerAdapter.getItem.
     */
    String[] tabTitles = new String[]{"Pending Polls", "Approved Polls"};


    @Override
    public void onBackPressed() {
        openAdminHome();
    }

    private void openAdminHome() {
        Intent openAdminHome = new Intent(this, AdminActivity.class);
        openAdminHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openAdminHome.putExtra("AdminActivityPosition", 0);
        openAdminHome.putExtra("moduleName", "Polls");
        startActivity(openAdminHome);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_polls);
        LinearLayout mLandingContainer = (LinearLayout) findViewById(R.id.mLandingContainer);
        SessionCache sessionCache = SessionCache.getInstance();
        View colorView = findViewById(R.id.colorView);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        SessionManager sessionManager = new SessionManager(this);
        // Needs the launching intent to carry extras; when the key is missing, getInt returns 0
        // and the screen opens on Pending Polls.
        receivedActivityPosition = getIntent().getExtras().getInt("AdminPollsActivity");
        setupToolbar("Polls");
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared home menu; any item other than the home arrow falls through to
        // super.onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set up the custom toolbar at the top.
     */
    public void setupToolbar(String toolbarTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(toolbarTitle);
    }

    public void setupTabs() {
        // The tabs are added in tabTitles order, so getTabCount gives 2 and the adapter shows
        // exactly one page per title.
        for (String tabTitle : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitle);
            tabLayout.addTab(tab);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pager = (ViewPager) findViewById(R.id.noticeBoardPager);
        PollsPagerAdapter adapter = new PollsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),
                receivedActivityPosition, tabTitles);

        pager.setAdapter(adapter);
        // Opens on the page from the extra; for example, 1 shows Approved Polls.
        pager.setCurrentItem(receivedActivityPosition);
        // Swiping the pager selects the matching tab, and the listener below moves the pager when
        // a tab is tapped.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected sets the same page again.
                pager.setCurrentItem(tab.getPosition());
            }
        });

    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for a
     * position yet; the page count comes from tabCount.
     */
    private class PollsPagerAdapter extends FragmentPagerAdapter {
        String[] titles;
        int selectedIndex;
        int tabCount;

        public PollsPagerAdapter(FragmentManager fm, int tabCount, int selectedIndex, String[] titles) {
            super(fm);
            this.tabCount = tabCount;
            this.selectedIndex = selectedIndex;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position runs from 0 to tabCount - 1, and tabCount equals the number of titles
            // here, so the index stays in range.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new PendingPollsFragment();
                    break;
                case 1:
                    fragment = new ApprovedPollsFragment();
                    break;
                // Any index other than 0 or 1 falls back to the pending list.
                default:
                    fragment = new PendingPollsFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // Delegates to the default, POSITION_UNCHANGED, so existing pages are never recreated
            // when the data set changes.
            return super.getItemPosition(object);
        }

        @Override
        public long getItemId(int position) {
            // The default id is the position itself, which FragmentPagerAdapter uses to find the
            // fragment it already created for that page.
            return super.getItemId(position);
        }
    }
}
