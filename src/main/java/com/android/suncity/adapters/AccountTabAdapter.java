/*
 * Supplies the account screen's tab pages to a ViewPager. Titles and the page count come from the
 * list passed in. getItem maps positions 0 to 3 to fixed fragments: personal info, account
 * members, staff list and members directory.
 */
package com.android.suncity.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.suncity.BottomTab.Account.Staff.StaffListFragment;
import com.android.suncity.family.ui.AccountMembersFragment;
import com.android.suncity.family.ui.MembersDirectoryFragment;
import com.android.suncity.family.ui.PersonalInfoFragment;

import java.util.ArrayList;

public class AccountTabAdapter extends FragmentPagerAdapter {

    private ArrayList<String> tabTitles;
    /**
     * Passed to AccountMembersFragment together with caller code 1, identifying this adapter as
     * the one that created it.
     */
    String tabTag = "AccountTabAdapter";

    public AccountTabAdapter(FragmentManager fm, ArrayList<String> tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        // The page count follows the titles list, so the order of titles must match the fixed
        // positions in getItem.
        return tabTitles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return tabTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new PersonalInfoFragment();
            case 1:
                AccountMembersFragment frg = new AccountMembersFragment();
                frg.setCaller(1, tabTag);
                return frg;
            case 2:
                return new StaffListFragment();
            case 3:
                return new MembersDirectoryFragment();

        }
        // Any position beyond 3 falls back to a new PersonalInfoFragment.
        return new PersonalInfoFragment();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
