/*
 * Read-only Gson model for one residence. When the account has no selected society, LoginFragment
 * uses the societyId of the first residence, which is 0 when the key is absent.
 */
package com.android.suncity.model.AccountApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One flat the user lives in or owns, with its society. */
public class Residence {

    @Expose
    @SerializedName("society_id")
    private int societyId;
    @Expose
    @SerializedName("block")
    private String block;
    @Expose
    @SerializedName("flat")
    private String flat;
    /**
     * The nested society is null when its key is absent.
     */
    @Expose
    @SerializedName("society")
    private Society society;

    public int getSocietyId() {
        return societyId;
    }

    public String getBlock() {
        return block;
    }

    public String getFlat() {
        return flat;
    }

    public Society getSociety() {
        return society;
    }
}
