package com.android.suncity.model.StaffAttendace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of "staff_inouts": when a staff member came in at the gate and, once gone, went out.
 * Times are ISO 8601 strings, for example "2026-11-03T08:15:00.000+05:30".
 */
public class StaffInout {

    @SerializedName("in_time")
    @Expose
    private String inTime;

    @SerializedName("out_time")
    @Expose
    private String outTime;

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }
}
