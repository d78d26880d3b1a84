package com.android.suncity.model.modulepermission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of the society modules URL: which modules are on, with their fees.
 */
public class ModulePermission {

    @SerializedName("lock_fees")
    @Expose
    private List<LockFee> lockFees = new ArrayList<>();

    public List<LockFee> getLockFees() {
        return lockFees;
    }
}
