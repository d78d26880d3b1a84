/*
 * Supplies the pages of the admin pager, choosing each page's fragment from the title at its
 * position rather than from the position number. AdminActivity passes in the title array and the
 * tab count, and both getPageTitle and getItem index that array. As a FragmentPagerAdapter, it has
 * getItem called only when the FragmentManager holds no fragment for a position's item id, so each
 * page is normally created once.
 */
package com.android.suncity.Admin;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.suncity.features.club.view.ClubFragment;
import com.android.suncity.Admin.construction.fragment.ConstructionUpdatesFragment;
import com.android.suncity.Admin.events.ui.list.fragment.EventsFragment;
import com.android.suncity.helpdesk.fragment.HelpDeskFragment;
import com.android.suncity.Admin.notice.fragment.NoticeTabsFragment;
import com.android.suncity.Admin.polls.fragment.PollsFragment;
import com.android.suncity.features.quickcall.view.QuickCallFragment;
import com.android.suncity.osr.dialogs.ServicesFragment;
import com.android.suncity.Admin.userManage.UserManageFragment;
import com.android.suncity.about.app.AboutAppFragment;
import com.android.suncity.features.complex.view.AboutComplexFragment;
import com.android.suncity.core.session.SessionManager;

public class AdminPagerAdapter extends FragmentPagerAdapter {
    private int tabCount;
    private int initialPosition = 0;
    private int childPosition = 0;
    private String[] tabTitles;
    private Bundle clubArgs;

    public AdminPagerAdapter(FragmentManager fm,
                             int tabCount,
                             int initialPosition,
                             int childPosition,
                             String[] tabTitles,
                             Context context) {
        super(fm);
        this.tabCount = tabCount;
        this.initialPosition = initialPosition;
        this.childPosition = childPosition;
        this.tabTitles = tabTitles;
        SessionManager session = new SessionManager(context);
    }

    /**
     * tabCount must not exceed tabTitles.length, or getPageTitle and getItem would index past the
     * array.
     */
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
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // A title must match one of these cases exactly, including letter case. Any other title
        // falls through to AboutAppFragment.
        switch (tabTitles[position]) {

            // Both construction titles open the same fragment. The detail screen sends back one
            // title or the other, depending on the session's society type.
            case "Stay Updated":
                fragment = new ConstructionUpdatesFragment();
                break;

            case "Construction Updates":
                fragment = new ConstructionUpdatesFragment();
                break;
            // The club page is the only one that gets arguments: the child position from the
            // launching intent, stored under crmItemChildPosition. The bundle is also kept in
            // clubArgs and is replaced on each call.
            case "My Club":
                fragment = new ClubFragment();
                clubArgs = new Bundle();
                clubArgs.putInt("crmItemChildPosition", childPosition);
                fragment.setArguments(clubArgs);
                break;

            case "Notice Board":
                fragment = new NoticeTabsFragment();
                break;
            case "Polls":

                fragment = new PollsFragment();
                break;

            case "Helpdesk":
                fragment = new HelpDeskFragment();
                break;

            case "Quick Call":
                fragment = new QuickCallFragment();
                break;

            case "Manage User":
                fragment = new UserManageFragment();
                break;

            case "Services":
                fragment = new ServicesFragment();
                break;

            case "Events":
                fragment = new EventsFragment();
                break;

            case "About Complex":
                fragment = new AboutComplexFragment();
                break;

            default:
                fragment = new AboutAppFragment();
                break;

        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // The default id is the position, so the cached fragment for a slot stays tied to that
        // index.
        return super.getItemId(position);
    }
}
