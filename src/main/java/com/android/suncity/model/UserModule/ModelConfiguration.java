package com.android.suncity.model.UserModule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A society's configuration of one module (moduleForSocietyUrl): whether it is active, and the fee
 * the society adds to that module's payments.
 */
public class ModelConfiguration {

    @SerializedName("active")
    @Expose
    private boolean active;
    @SerializedName("cca_sub_account")
    @Expose
    private String ccaSubAccount;
    @SerializedName("fee_type")
    @Expose
    private String feeType;
    @SerializedName("rate")
    @Expose
    private float rate;

    public boolean isActive() {
        return active;
    }

    public String getCcaSubAccount() {
        return ccaSubAccount;
    }

    public String getFeeType() {
        return feeType;
    }

    public float getRate() {
        return rate;
    }
}
