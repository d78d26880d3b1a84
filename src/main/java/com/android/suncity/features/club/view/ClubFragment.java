/*
 * Builds a two-tab pager. The tab strip gets one tab per title, TabPagerAdapter gets the child
 * fragment manager, the page count and the titles, and two listeners keep the strip and the pager
 * in step in both directions. After that, the optional "crmItemChildPosition" argument can move
 * the pager to another starting page.
 */
package com.android.suncity.features.club.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.facility.adapter.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

/**
 * The club page ("My Club", "Down Town"): the society's facilities and the resident's bookings as
 * two tabs; "crmItemChildPosition" picks the tab it opens on.
 */
public class ClubFragment extends Fragment {

    /**
     * The order sets the tab positions: index 0 is the first tab and index 1 the second. The page
     * count passed to the adapter is this array's length.
     */
    private static final String[] TITLES = {"Facilities", "My Bookings"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        for (String title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), TITLES.length, 0, TITLES));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Missing arguments and a missing key both give 0, the pager's default page.
        int childPosition = getArguments() != null ? getArguments().getInt("crmItemChildPosition", 0) : 0;
        // Only positions that are in range and not already current are applied. For example, 1
        // opens "My Bookings", while 2 or -1 are ignored and the first tab stays open.
        if (childPosition > 0 && childPosition < TITLES.length) {
            viewPager.setCurrentItem(childPosition);
        }
        return view;
    }
}
