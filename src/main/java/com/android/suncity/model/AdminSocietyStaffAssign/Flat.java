package com.android.suncity.model.AdminSocietyStaffAssign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "society_flat" of a staff working: the flat the staff member works on.
 */
public class Flat {

    @SerializedName("flat_no")
    @Expose
    private String flatNo;

    @SerializedName("block_no")
    @Expose
    private String blockNo;

    public String getFlatNo() {
        return flatNo;
    }

    public String getBlockNo() {
        return blockNo;
    }
}
