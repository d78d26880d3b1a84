package com.android.suncity.model.AdminStatuses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The complaint statuses of the society, as listed in "statuses".
 */
public class HelpDeskAll {

    @SerializedName("statuses")
    private ArrayList<Status> statuses = new ArrayList<>();

    public ArrayList<Status> getStatuses() {
        return statuses;
    }
}
