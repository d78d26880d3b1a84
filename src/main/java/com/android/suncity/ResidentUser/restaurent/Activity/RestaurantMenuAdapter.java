/*
 * Declares an abstract base for an expandable list adapter whose parent rows are
 * RestaurantMenuList groups and whose child rows are RestaurantMenu items, using the library's
 * generic parent and child view holders.
 */
package com.android.suncity.ResidentUser.restaurent.Activity;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import com.android.suncity.menu.model.RestaurantMenuList;
import com.android.suncity.model.RestaurentMode.Restaurants.RestaurantMenu;

public abstract class RestaurantMenuAdapter extends ExpandableRecyclerAdapter<RestaurantMenuList, RestaurantMenu, ParentViewHolder, ChildViewHolder> {


    /**
     * Protected, and passes null for the parent list.
     */
    protected RestaurantMenuAdapter() {
        super(null);
    }
}
