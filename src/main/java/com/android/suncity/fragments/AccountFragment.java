/*
 * Shows an account screen with four swipeable tabs (personal info, society details, staff, member
 * directory), built in onCreateView once the layout is inflated. onAttach must run first, since
 * setupViews reads tab titles through the cached activity. The page opened first comes from
 * selectedTab, so setSelectedTab must be called before the view is created. Each resume records a
 * visit through AppUtils.saveAppData.
 */
package com.android.suncity.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.adapters.AccountTabAdapter;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

import java.util.ArrayList;

public class AccountFragment extends Fragment {
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AccountTabAdapter pagerAdapter;
    private ArrayList<String> tabTitles;
    private Activity activity;
    /**
     * Read only by setupViews, so a value set after onCreateView does not move an existing pager;
     * 0 opens the first tab.
     */
    int selectedTab = 0;

    /**
     * Title order here fixes tab order, and the same list goes to AccountTabAdapter. Needs
     * rootView inflated and activity set by onAttach.
     */
    private void setupViews() {
        tabTitles = new ArrayList<>();
        tabTitles.add(activity.getString(R.string.personal_info));
        tabTitles.add(activity.getString(R.string.society_details));
        tabTitles.add(activity.getString(R.string.my_staff));
        tabTitles.add(activity.getString(R.string.memberDirectory));
        viewPager = rootView.findViewById(R.id.mViewPagerDetail);
        tabLayout = rootView.findViewById(R.id.mViewPagerSlidingTabs);
        pagerAdapter = new AccountTabAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedTab);
        // Keeps up to two pages on each side of the current one alive; from tab 0 of the four,
        // tabs 1 and 2 stay built.
        viewPager.setOffscreenPageLimit(2);
        // Runs after setAdapter so the TabLayout can read the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.saveAppData(getString(R.string.account), getString(R.string.visited), getString(R.string.account));
    }

    public void setSelectedTab(int selectedTabValue) {
        this.selectedTab = selectedTabValue;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        activity = (Activity) context;
    }
}
