package com.android.suncity.model.OSR.AppointmentSlot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One free time slot of a service category on a day, for example "10:00 AM to 11:00 AM".
 */
public class OsrSchedule {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("ampm")
    private String ampm;

    public int getId() {
        return id;
    }

    public String getAmpm() {
        return ampm;
    }
}
