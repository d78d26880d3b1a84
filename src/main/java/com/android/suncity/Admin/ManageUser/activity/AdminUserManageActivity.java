/*
 * Hosts a toolbar and three tabs over a ViewPager whose pages come from UserManagePagerAdapter,
 * one page per title. The two listeners keep tab and page in step both ways, so swiping moves the
 * tab and tapping a tab moves the page.
 */
package com.android.suncity.Admin.ManageUser.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.Admin.userManage.adapter.UserManagePagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

/**
 * The society's members by state (pending, approved, rejected), opened at the tab the
 * "AdminUserPosition" extra names. Pending members are approved or rejected here.
 */
public class AdminUserManageActivity extends AppCompatActivity {

    /**
     * Array order fixes each tab's index, which the AdminUserPosition extra selects: 0 pending, 1
     * approved, 2 rejected.
     */
    private String[] tabTitles = {"Pending User", "Approved User", "Rejected User"};
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_user_manage);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Manage User");

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.mViewPager);
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.setAdapter(new UserManagePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), tabTitles));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Defaults to 0, the pending tab; for an index past the last tab getTabAt returns null and
        // the select below is skipped.
        int position = getIntent().getIntExtra("AdminUserPosition", 0);
        viewPager.setCurrentItem(position);
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
