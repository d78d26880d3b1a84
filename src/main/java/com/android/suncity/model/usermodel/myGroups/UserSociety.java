package com.android.suncity.model.usermodel.myGroups;

import com.android.suncity.model.userSocieties.User;
import com.android.suncity.model.userSocieties.UserFlat;
import com.google.gson.annotations.SerializedName;

/**
 * A member of the society as listed in "user_societies": the membership id, the user and the flat.
 */
public class UserSociety {

    @SerializedName("id")
    private int id;
    @SerializedName("user")
    private User user;
    @SerializedName("user_flat")
    private UserFlat userFlat;

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public UserFlat getUserFlat() {
        return userFlat;
    }
}
