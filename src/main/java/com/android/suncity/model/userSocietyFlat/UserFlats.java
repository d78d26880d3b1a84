/*
 * Wraps the "user_flats" JSON array for Gson. The list starts empty, so a response without that
 * key gives an empty list, not null.
 */
package com.android.suncity.model.userSocietyFlat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserFlats {

    @Expose
    @SerializedName("user_flats")
    private ArrayList<UserFlat> userFlats = new ArrayList<>();

    public ArrayList<UserFlat> getUserFlats() {
        return userFlats;
    }

    public void setUserFlats(ArrayList<UserFlat> userFlats) {
        this.userFlats = userFlats;
    }
}
