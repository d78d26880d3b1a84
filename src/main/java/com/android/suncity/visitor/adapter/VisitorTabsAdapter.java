package com.android.suncity.visitor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.suncity.features.visitors.newvisitor.fragment.VisitorTabFragment;

/**
 * Pages of the visitor hub, one per title (Visitors, Cab, Attendance, Favourite): each page lists
 * the entries of its tab.
 */
public class VisitorTabsAdapter extends FragmentPagerAdapter {
    private int tabCount;
    private String[] titles;

    public VisitorTabsAdapter(FragmentManager fm, int tabCount, String[] titles) {
        super(fm);
        this.tabCount = tabCount;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return VisitorTabFragment.newInstance(titles[position]);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
