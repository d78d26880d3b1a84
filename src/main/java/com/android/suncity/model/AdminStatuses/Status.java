package com.android.suncity.model.AdminStatuses;

import com.google.gson.annotations.SerializedName;

/**
 * A complaint status the admin can set: its name, id and colour.
 */
public class Status {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("color_code")
    private String colorCode;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColorCode() {
        return colorCode;
    }
}
