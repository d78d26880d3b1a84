/*
 * Read-only Gson model for the selected flat. LoginFragment joins block and flat as "block/flat"
 * and stores societyFlatId as the user flat id.
 */
package com.android.suncity.model.AccountApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The account's selected flat. */
public class UserFlat {

    @Expose
    @SerializedName("society_flat_id")
    private int societyFlatId;
    @Expose
    @SerializedName("block")
    private String block;
    @Expose
    @SerializedName("flat")
    private String flat;

    public int getSocietyFlatId() {
        return societyFlatId;
    }

    public String getBlock() {
        return block;
    }

    public String getFlat() {
        return flat;
    }
}
