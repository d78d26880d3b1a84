/*
 * Feeds a view pager with a tab count fixed at construction and titles read from titles by
 * position. Position 1 gets a SecondTabFragment, and every other position gets a FirstTabFragment.
 */
package com.android.suncity.facility.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.suncity.facility.fragment.FirstTabFragment;
import com.android.suncity.facility.fragment.SecondTabFragment;

/**
 * Pager adapter that supplies the fragment for each tab.
 */

public class TabPagerAdapter extends FragmentPagerAdapter {

    // Count number of tabs
    int tabCount;
    int titleIndex;
    String[] titles;

    public TabPagerAdapter(FragmentManager supportFragmentManager, int tabCount, int titleIndex, String[] titles) {
        super(supportFragmentManager);
        this.tabCount = tabCount;
        this.titleIndex = titleIndex;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least tabCount entries, or a position throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // FragmentPagerAdapter calls getItem only when no fragment for that position
                // exists yet, so returning a new instance on each call is expected.
                return new FirstTabFragment();
            case 1:
                return new SecondTabFragment();
            default:
                // Any position past 1 falls back to the first tab's fragment; for example, a third
                // tab shows a FirstTabFragment.
                return new FirstTabFragment();
        }
    }

    @Override
    public long getItemId(int position) {
        // The default id is the position, which FragmentPagerAdapter uses to find fragments it has
        // already created.
        return super.getItemId(position);
    }

}
