/*
 * Hosts the notice screen's two tabs, Active and Expired, and switches between their pages.
 * onCreateView binds the views, builds a tab for each title and a NoticePagerAdapter on the child
 * fragment manager, then shows the header only when the notice board module is enabled, otherwise
 * the config error text. An optional crmItemChildPosition argument picks the starting page, and
 * listeners in both directions keep the pager and the tab bar showing the same position. Each
 * resume logs a Flurry event.
 */
package com.android.suncity.notice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.core.session.SessionManager;
import com.android.suncity.modules.ModuleManager;
import com.android.suncity.notice.adapter.NoticePagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

import com.flurry.android.FlurryAgent;

public class NoticeTabsFragment extends Fragment{
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String[] tabTitles={"Active ", "Expired "};
    private TextView errorText;
    private LinearLayout headerLayout;
    private int listItemPosition=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_event_tabs_new, container, false);
        bindViews(view);
        updateHeaderVisibility();
        return view;
    }

    /**
     * Each page fragment checks the same module flag on its own; this method only toggles the tab
     * header and the error text.
     */
    private void updateHeaderVisibility() {
        // Check config to see if the module is enabled or not.
        if (ModuleManager.noticeBoardEnabled) {
            headerLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getActivity().getResources().getString(R.string.config_error));
        }

    }
    @Override
    public void onResume() {
        super.onResume();

        // Logged on every resume, including returns from other screens, not only on first display.
        FlurryAgent.logEvent("Notice List");
    }

    /**
     * Bind the views and pre configuration
     * @param view parent View
     */
    private void bindViews(View view) {
        headerLayout = view.findViewById(R.id.header);
        errorText = view.findViewById(R.id.mTxtError);


        tabLayout=(TabLayout)view.findViewById(R.id.tab_layout);

        new SessionManager(getActivity());
        viewPager=(ViewPager) view.findViewById(R.id.mViewPager);
        if (getArguments() != null)
            listItemPosition=getArguments().getInt("crmItemChildPosition");
        setupTabs();
    }

    /**
     * Sets up the tabs and there pager,listeners etc
     */
    private void setupTabs() {
        // Add tabs
        for (String title : tabTitles)
            tabLayout.addTab(tabLayout.newTab().setText(title));

        // Set gravity for tab bar
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Handle tab click via view pager
        NoticePagerAdapter adapter = new NoticePagerAdapter(getChildFragmentManager(),
                tabLayout.getTabCount(),
                listItemPosition,
                tabTitles);
        // The adapter uses the child fragment manager, so the page fragments belong to this
        // fragment and follow its lifecycle.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(listItemPosition);
        // Swiping a page selects the matching tab; the tab listener below covers the other
        // direction, a tab tap moving the pager.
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

            }
        });
    }


}
