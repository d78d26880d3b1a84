/*
 * Supplies a ViewPager with one UserSocietyListFragment per member state and passes that state to
 * the fragment through its arguments.
 */
package com.android.suncity.Admin.userManage.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.suncity.Admin.ManageUser.fragment.UserSocietyListFragment;

/**
 * The member tabs of a society: page 0 pending, 1 approved, 2 rejected members.
 */
public class UserManagePagerAdapter extends FragmentPagerAdapter {

    /**
     * This array is indexed by page position. tabCount must therefore be at most 3, and tabTitles
     * needs at least tabCount entries, or a position throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] STATES = {"pending", "approved", "rejected"};

    private int tabCount;
    private String[] tabTitles;

    public UserManagePagerAdapter(FragmentManager fragmentManager, int tabCount, String[] tabTitles) {
        // Only the page on screen is resumed. The other pages are held at the started state at
        // most.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.tabTitles = tabTitles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        UserSocietyListFragment fragment = new UserSocietyListFragment();
        Bundle args = new Bundle();
        // For example, page 2 receives state rejected. The arguments bundle survives the fragment
        // being recreated.
        args.putString("state", STATES[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
