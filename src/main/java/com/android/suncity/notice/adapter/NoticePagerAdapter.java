/*
 * Feeds the notice ViewPager its pages: position 0 builds the active-notices page, position 1 the
 * expired-notices page, and any other position falls back to an active page. The caller passes the
 * page count, and NoticeTabsFragment passes its tab count, so getCount matches the tabs.
 */
package com.android.suncity.notice.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.suncity.notice.fragment.ActiveNoticeFragment;
import com.android.suncity.notice.fragment.ExpiredNoticeFragment;

public class NoticePagerAdapter extends FragmentPagerAdapter {
    /**
     * titileIndex and tabTitles are read only by getPageTitle.
     */
    int pageCount,titileIndex;
    String[] tabTitles;
    public NoticePagerAdapter(FragmentManager fm, int pageCount,int titileIndex,String[] tabTitles) {

        super(fm);
        this.pageCount = pageCount;
        this.titileIndex=titileIndex;
        this.tabTitles=tabTitles;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {

        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[titileIndex];
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet,
        // so the instance made here is kept and reused afterward.
        switch (position) {

            case 0:
                return new ActiveNoticeFragment();
            case 1:
                return new ExpiredNoticeFragment();
            default:
                return new ActiveNoticeFragment();
        }

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
