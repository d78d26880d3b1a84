package com.android.suncity.model.UserModule;

import com.google.gson.annotations.SerializedName;

/**
 * One type a complaint can be related to: its id and name.
 */
public class Datum {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
