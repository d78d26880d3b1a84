/*
 * Supplies fragments and tab titles to a pager from a title array given by the caller. getItem
 * picks the fragment by the title text at a position, not by the position number, so the order of
 * titles decides which screen each tab shows. The complex page receives its own position and a
 * fixed name as arguments. Both club tabs receive the child position passed to the constructor.
 * Titles that no case matches fall back to the about-us fragment.
 */
package com.android.suncity.modules;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.suncity.core.session.SessionManager;
import com.android.suncity.features.aboutus.AboutUsFragment;
import com.android.suncity.BottomTab.Account.NewAccount.AccountFragment;
import com.android.suncity.features.bills.view.BillsFragment;
import com.android.suncity.features.club.view.ClubFragment;
import com.android.suncity.features.committee.CommitteeFragment;
import com.android.suncity.features.complex.view.AboutComplexFragment;
import com.android.suncity.Admin.events.ui.list.fragment.EventsFragment;
import com.android.suncity.helpdesk.fragment.HelpDeskFragment;
import com.android.suncity.notice.fragment.NoticeTabsFragment;
import com.android.suncity.osr.dialogs.ServicesFragment;
import com.android.suncity.Admin.polls.fragment.PollsFragment;
import com.android.suncity.features.projects.view.OtherProjectsFragment;
import com.android.suncity.features.quickcall.view.QuickCallFragment;
import com.android.suncity.restaurant.RestaurantTabsFragment;
import com.android.suncity.Admin.construction.fragment.ConstructionUpdatesFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private int pageCount;
    private String[] titles;
    private int titleIndex = 0;
    /**
     * Passed to every club fragment under the key crmItemChildPosition.
     */
    private int childPosition = 0;
    /**
     * Reused by each getItem call that builds arguments. Every such call assigns a fresh Bundle
     * before filling it, so no two fragments share one.
     */
    private Bundle args;

    public TabPagerAdapter(FragmentManager fm, int pageCount, int titleIndex, int childPosition, String[] titles, Context context) {
        super(fm);
        this.pageCount = pageCount;
        this.titleIndex = titleIndex;
        this.childPosition = childPosition;
        this.titles = titles;
        new SessionManager(context);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns the raw title string, the same string that drives getItem's choice of fragment.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment rowItem = null;
        // A switch on a String compares with equals, so titles must match exactly, including case
        // and the ampersand in "Bills & Payment". A null title throws NullPointerException.
        switch (titles[position]) {
            // "Groups" falls through to the Helpdesk case and gets the same fragment.
            case "Groups":
            case "Helpdesk":
                rowItem = new HelpDeskFragment();
                break;
            case "About Complex":
            // Both complex titles share one fragment. Example: with titles {"Events", "About
            // Complex"}, position 1 produces arguments pos=1 and name=society.
            case "About RDII":
                rowItem = new AboutComplexFragment();
                args = new Bundle();
                args.putInt("pos", position);
                args.putString("name", "society");
                rowItem.setArguments(args);
                break;
            case "Events":
                rowItem = new EventsFragment();

                break;
            case "Committee":
                rowItem = new CommitteeFragment();
                break;
            case "My Account":
                rowItem = new AccountFragment();
                break;
            case "Services":
                rowItem = new ServicesFragment();
                break;
            case "Enjoi Cafe":
                rowItem = new RestaurantTabsFragment();
                break;
            case "Notice Board":
                rowItem = new NoticeTabsFragment();
                break;
            case "Bills & Payment":
                rowItem = new BillsFragment();
                break;
            case "Construction Updates":
                rowItem = new ConstructionUpdatesFragment();
                break;
            case "Other Projects":
                rowItem = new OtherProjectsFragment();
                break;
            case "Quick Call":
                rowItem = new QuickCallFragment();
                break;
            case "Polls":
                rowItem = new PollsFragment();
                break;
            // "Down Town" and "My Club" build identical club fragments with the same child
            // position.
            case "Down Town":
                rowItem = new ClubFragment();
                args = new Bundle();
                args.putInt("crmItemChildPosition", childPosition);
                rowItem.setArguments(args);
                break;
            case "My Club":
                rowItem = new ClubFragment();
                args = new Bundle();
                args.putInt("crmItemChildPosition", childPosition);
                rowItem.setArguments(args);
                break;
            case "About Suncity":
                rowItem = new AboutUsFragment();
                break;
            // "Stay Updated" reuses the construction-updates fragment.
            case "Stay Updated":
                rowItem = new ConstructionUpdatesFragment();
                break;
            // Every case assigns a fragment, so getItem never returns null for a non-null title.
            default:
                rowItem = new AboutUsFragment();
        }
        return rowItem;
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getCount() {
        // Returns the constructor's pageCount, which is not derived from titles. getItem reads
        // titles[position], so a position past the array end throws
        // ArrayIndexOutOfBoundsException.
        return pageCount;
    }
}
