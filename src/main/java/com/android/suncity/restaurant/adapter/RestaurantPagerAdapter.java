/*
 * Supplies the restaurant section's pages to a ViewPager: position 0 is the restaurant list, 1 the
 * bookings and 2 the orders. Any other position also gets the restaurant list. getCount returns
 * the count given to the constructor, and page titles come from the array passed with it.
 */
package com.android.suncity.restaurant.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.suncity.ui.fragment.BookingListFragment;
import com.android.suncity.ui.fragment.RestaurantListFragment;
import com.android.suncity.ui.fragment.RestaurantOrderFragment;

public class RestaurantPagerAdapter extends FragmentPagerAdapter {

    /**
     * Supplied by the caller and returned by getCount, so pages run from 0 to pageCount - 1.
     */
    private int pageCount;
    private String[] tabTitles;
    private int mPosition;
    private FragmentManager fragmentManager;


    /**
     * context is not stored, and position is stored but not used for page titles.
     */
    public RestaurantPagerAdapter(@NonNull FragmentManager fm, int count, int position, String[] tabTitles, Context context) {
        super(fm);
        pageCount = count;
        this.tabTitles = tabTitles;
        mPosition = position;
        fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment tagged
        // with this position's item id, so each page is created once while the manager keeps it.
        switch (position) {
            case 0:
                return new RestaurantListFragment();
            case 1:
                return new BookingListFragment();
            case 2:
                return new RestaurantOrderFragment();
            // Positions above 2 fall back to a second restaurant list.
            default:
                return new RestaurantListFragment();
        }
    }

    @Override
    public long getItemId(int position) {
        // The default item id is the position, which FragmentPagerAdapter uses when it builds
        // fragment tags.
        return super.getItemId(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The default result is POSITION_UNCHANGED, so notifyDataSetChanged does not recreate
        // existing pages.
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Each page returns the title at its own position. position must be a valid index into
        // tabTitles.
        return tabTitles[position];
    }
}
