package com.android.suncity.ResidentUser.restaurent.Activity;

import c.e.a.b_2;

import com.android.suncity.menu.model.RestaurantMenuList;
import com.android.suncity.model.RestaurentMode.Restaurants.RestaurantMenu;

/**
 * Type arguments pair RestaurantMenuList with RestaurantMenu.
 */
public class RestaurantMenuAdapter extends b_2<RestaurantMenuList, RestaurantMenu, Object, Object> {


    /**
     * Protected, and passes null for both arguments.
     */
    protected RestaurantMenuAdapter() {
        super(null, null);
    }
}
