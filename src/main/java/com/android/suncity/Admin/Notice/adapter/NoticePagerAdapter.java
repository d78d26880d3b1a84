/*
 * Supplies the notice tab pager with a page count, page titles and one fragment per page. Position
 * 0 gives the active list, 1 the expired list, and any other position falls back to the active
 * list. FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet.
 */
package com.android.suncity.Admin.notice.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.suncity.Admin.notice.fragment.ExpiredNoticeFragment;
import com.android.suncity.Admin.notice.fragment.PendingNoticeFragment;

public class NoticePagerAdapter extends FragmentPagerAdapter {

    int pageCount;
    int initialPosition;
    String[] titles;

    public NoticePagerAdapter(FragmentManager fm, int pageCount, int initialPosition, String[] titles) {
        super(fm);
        this.pageCount = pageCount;
        this.initialPosition = initialPosition;
        this.titles = titles;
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
        // titles must have at least pageCount entries, or this throws
        // ArrayIndexOutOfBoundsException.
        String title = titles[position];
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        switch(position){
            case 0:
                return new PendingNoticeFragment();
            case 1:
                return new ExpiredNoticeFragment();
            default:
                return new PendingNoticeFragment();
        }

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


}
