/*
 * Keeps one process-wide set of session data: restaurant menus, account data, user societies and a
 * configuration. getInstance creates the object on its first call and returns that same object
 * afterwards. The getters hand out the live lists, so a caller that adds to or clears them changes
 * what every other caller sees.
 */
package com.android.suncity.cache;

import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.model.AccountApiData.AddressMain;
import com.android.suncity.model.RestaurentMode.Restaurants.RestaurantMenu;
import com.android.suncity.model.UserModule.ModelConfiguration;
import com.android.suncity.model.userSocieties.UserSociety;

import java.util.ArrayList;

public class SessionCache {
    public static SessionCache instance;


    public ArrayList<RestaurantMenu> restaurantMenus;
    public ArrayList<AccountData> accountDataList;
    public ArrayList<UserSociety> societyList;
    public ModelConfiguration configuration;

    public SessionCache() {
        restaurantMenus = new ArrayList<>();
        accountDataList = new ArrayList<>();
        societyList = new ArrayList<>();
        configuration = new ModelConfiguration();
    }

    public static SessionCache getInstance() {
        if (instance == null) instance = new SessionCache();
        return instance;
    }
    /**
     * Empties the list in place, so references obtained earlier from getAccountData see it empty
     * too.
     */
    public void clearAccountData(){
        accountDataList.clear();
    }

    public ModelConfiguration getConfiguration() {
        return configuration;
    }

    public ArrayList<RestaurantMenu> getRestaurantMenus(){
        return restaurantMenus;
    }

    public ArrayList<UserSociety> getSocieties(){
        return societyList;
    }

    public ArrayList<AccountData> getAccountData(){return accountDataList;}
    /**
     * Replaces the object; references taken earlier from getConfiguration keep pointing at the old
     * one.
     */
    public void setConfiguration(ModelConfiguration configuration) {
        this.configuration = configuration;
    }

    public void updateAddresses(ArrayList<AddressMain> addresses) {
        // Addresses are not stored.
    }
}
