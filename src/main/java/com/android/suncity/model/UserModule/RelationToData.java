package com.android.suncity.model.UserModule;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The types a complaint can be related to, as listed in "data".
 */
public class RelationToData {

    @SerializedName("data")
    private ArrayList<Datum> data = new ArrayList<>();

    public ArrayList<Datum> getData() {
        return data;
    }
}
