/*
 * Wraps a list of RestaurantMenu entries as a Parent for the expandable RecyclerView library; its
 * children are the menus list, and it always starts collapsed.
 */
package com.android.suncity.menu.model;

import com.android.suncity.model.RestaurentMode.Restaurants.RestaurantMenu;

import java.util.List;

public class RestaurantMenuList implements com.bignerdranch.expandablerecyclerview.model.Parent<RestaurantMenu> {

    List<RestaurantMenu> menus;

    /**
     * @return The menus
     */
    @Override
    public List<RestaurantMenu> getChildList() {
        return menus;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

}
