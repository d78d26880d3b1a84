/*
 * Describes one module's entry in the society's "lock_fees" list, exactly as Gson fills it. It
 * says whether the module is switched on and how it is charged. With no constructor or setters,
 * its values come only from deserialization.
 */
package com.android.suncity.model.modulepermission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One module's switch and fee for the selected society (an entry of "lock_fees").
 */
public class LockFee {

    @SerializedName("module")
    @Expose
    private String module;
    /**
     * A reply without "active" leaves this false.
     */
    @SerializedName("active")
    @Expose
    private boolean active;
    @SerializedName("fee_type")
    @Expose
    private String feeType;
    @SerializedName("rate")
    @Expose
    private float rate;
    @SerializedName("cca_sub_account")
    @Expose
    private String ccaSubAccount;

    public String getModule() {
        return module;
    }

    public boolean isActive() {
        return active;
    }

    public String getFeeType() {
        return feeType;
    }

    public float getRate() {
        return rate;
    }

    public String getCcaSubAccount() {
        return ccaSubAccount;
    }
}
