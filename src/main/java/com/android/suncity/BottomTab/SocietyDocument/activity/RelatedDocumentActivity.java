/*
 * Shows the documents screen as two tabs, Common Files and Flat Related, whose pages come from
 * DocumentPagerAdapter in a ViewPager. Listeners on each side keep the selected tab and the
 * visible page in step. Back and up both leave through CRMActivity.
 */
package com.android.suncity.BottomTab.SocietyDocument.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.adapters.bottomtab.documents.DocumentPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

public class RelatedDocumentActivity extends AppCompatActivity {

    private String[] tabTitles;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(RelatedDocumentActivity.this, CRMActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_document);
        initToolbar(getResources().getString(R.string.document));
        setupTabs();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics event is logged on every resume, not only when the screen is first
        // created.
        com.flurry.android.FlurryAgent.logEvent("Documents View");
    }

    public void setupTabs() {
        // The tabs and the adapter are built from this one array, so a tab's index equals its page
        // index.
        tabTitles = new String[]{"Common Files", "Flat Related"};
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab()
                    .setText(tabTitle));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        viewPager.setAdapter(new DocumentPagerAdapter(getSupportFragmentManager(), tabTitles, this));
        // Page swipes select the matching tab, and the tab listener below does the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab also moves the pager back to that tab's page.
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }
}
