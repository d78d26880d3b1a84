package com.android.suncity.model.OSR.AppointmentSlot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The schedules reply: the free slots of a service category on the asked day.
 */
public class OSRAppointmentSlot {

    @Expose
    @SerializedName("osr_schedules")
    private ArrayList<OsrSchedule> osrSchedules = new ArrayList<>();

    public ArrayList<OsrSchedule> getOsrSchedules() {
        return osrSchedules;
    }
}
