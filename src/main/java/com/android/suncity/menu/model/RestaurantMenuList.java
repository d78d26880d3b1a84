package com.android.suncity.menu.model;

import com.android.suncity.model.RestaurentMode.Restaurants.RestaurantMenu;

import java.util.List;

public class RestaurantMenuList implements c.e.a.a_2<RestaurantMenu> {

    List<RestaurantMenu> menus;

    /**
     * @return The menus
     */
    @Override
    public List<RestaurantMenu> a() {
        // Returns the menus field itself, which stays null until something assigns it.
        return menus;
    }

}
