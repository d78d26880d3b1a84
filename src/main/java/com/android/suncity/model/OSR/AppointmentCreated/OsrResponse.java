/*
 * Holds the id and current status of the appointment the server creates after payment, with a
 * no-argument constructor for Gson.
 */
package com.android.suncity.model.OSR.AppointmentCreated;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The service appointment the server returns after a CCAvenue payment.
 */
public class OsrResponse {

    /**
     * Stays 0 when the reply has no id.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("current_status")
    private String currentStatus;

    public OsrResponse() {
    }

    public int getId() {
        return id;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

}
