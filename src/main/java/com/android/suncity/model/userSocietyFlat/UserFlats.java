package com.android.suncity.model.userSocietyFlat;

import c.d.d.v.a_2;
import c.d.d.v.c_2;

import java.util.ArrayList;

/**
 * Holds a list of UserFlat. It starts empty, so getUserFlats returns null only after
 * setUserFlats(null).
 */
public class UserFlats {

    @a_2
    @c_2("user_flats")
    private ArrayList<UserFlat> userFlats = new ArrayList<>();

    public ArrayList<UserFlat> getUserFlats() {
        return userFlats;
    }

    public void setUserFlats(ArrayList<UserFlat> userFlats) {
        this.userFlats = userFlats;
    }
}
