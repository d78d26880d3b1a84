/*
 * Hosts the active and expired notice lists as two tabs over a ViewPager. bindViews looks up the
 * views, reads the starting tab from the arguments and wires the tabs to a NoticePagerAdapter on
 * the child fragment manager. onCreateView then shows either the tab header or a configuration
 * error, depending on whether the notice board module is enabled.
 */
package com.android.suncity.Admin.notice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.Admin.notice.adapter.NoticePagerAdapter;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.modules.ModuleManager;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

public class NoticeTabsFragment extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView errorText;
    private LinearLayout header;
    /**
     * The tab order matches NoticePagerAdapter's positions: 0 is active, 1 is expired.
     */
    private String[] tabTitles = {"Active ", "Expired "};
    /**
     * Defaults to the first tab. A missing argument key also gives 0, since Bundle.getInt returns
     * 0 when the key is absent.
     */
    private int selectedPosition = 0;

    public NoticeTabsFragment() {
        // Required empty public constructor
    }

    private void updateHeaderVisibility() {
        // The pager is set up even when the module is disabled; only the header is hidden and the
        // error text shown.
        if (ModuleManager.noticeBoardEnabled){
            header.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        }else {
            header.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getActivity().getResources().getString(R.string.config_error));
        }
    }

    private void bindViews(View view) {
        header = view.findViewById(R.id.header);
        errorText = view.findViewById(R.id.mTxtError);
        tabLayout = view.findViewById(R.id.tab_layout);
        SessionManager mSession = new SessionManager(getActivity());
        viewPager =  view.findViewById(R.id.mViewPager);

        if (getArguments() != null){
            // The argument must be 0 or 1 to select a real page.
            selectedPosition = getArguments().getInt("crmItemChildPosition");
        }

        setupTabs();
    }

    private void setupTabs() {
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The page count comes from the tab count, so the pager has exactly as many pages as
        // tabTitles has entries, here 2.
        final NoticePagerAdapter adapter=new NoticePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(),selectedPosition,tabTitles);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedPosition);
        // The page listener moves the tab indicator when the user swipes, and the tab listener
        // below moves the pager when a tab is tapped, which keeps the two in step.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_tabs_new, container, false);

        bindViews(view);
        updateHeaderVisibility();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
