package com.android.suncity.model.expectedVisitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One host flat of an expected visitor (GatekeeperExpected.visitor_hosts) and its answer: approve
 * "0" pending, "1" approved, "2" rejected.
 */
public class VisitorHost {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("approve")
    private String approve;
    @Expose
    @SerializedName("status")
    private String status;

    public String getId() {
        return id;
    }

    public String getApprove() {
        return approve;
    }

    public String getStatus() {
        return status;
    }
}
