/*
 * Carries the booking the server sends back, filled by Gson from the fields marked @Expose. It can
 * be handed between components as a Parcelable. Every value except the amount is a string as the
 * server sent it, so statuses and dates are never parsed here. writeToParcel and the Parcel
 * constructor must keep one field order.
 */
package com.android.suncity.model.facility.facilitybookresponse;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The booking the server returns after a booking is created or paid for.
 */
public class BookedResponse implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("facility_name")
    private String facilityName;
    @Expose
    @SerializedName("startdate")
    private String startdate;
    @Expose
    @SerializedName("show_schedule")
    private String showSchedule;
    @Expose
    @SerializedName("payment_method")
    private String paymentMethod;
    @Expose
    @SerializedName("payment_status")
    private String paymentStatus;
    @Expose
    @SerializedName("pg_state")
    private String pgState;
    @Expose
    @SerializedName("current_status")
    private String currentStatus;
    /**
     * A primitive double, so a reply without amount_full reads as 0.0 rather than null.
     */
    @Expose
    @SerializedName("amount_full")
    private double amountFull;

    public BookedResponse() {
    }

    /**
     * Reads back the nine fields in the order writeToParcel writes them: id first, then seven
     * strings, then the amount. Adding a field means adding it at the same place on both sides.
     */
    protected BookedResponse(Parcel in) {
        id = in.readInt();
        facilityName = in.readString();
        startdate = in.readString();
        showSchedule = in.readString();
        paymentMethod = in.readString();
        paymentStatus = in.readString();
        pgState = in.readString();
        currentStatus = in.readString();
        amountFull = in.readDouble();
    }

    /**
     * The Android framework finds this static field by name when it rebuilds a BookedResponse from
     * a Parcel. newArray only allocates an empty array of the given size.
     */
    public static final Creator<BookedResponse> CREATOR = new Creator<BookedResponse>() {
        @Override
        public BookedResponse createFromParcel(Parcel in) {
            return new BookedResponse(in);
        }

        @Override
        public BookedResponse[] newArray(int size) {
            return new BookedResponse[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getShowSchedule() {
        return showSchedule;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPgState() {
        return pgState;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public double getAmountFull() {
        return amountFull;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written as a plain int and read back with readInt, so it is never null, unlike the
        // Integer fields that RequestableSlot writes with writeValue.
        dest.writeInt(id);
        dest.writeString(facilityName);
        dest.writeString(startdate);
        dest.writeString(showSchedule);
        dest.writeString(paymentMethod);
        dest.writeString(paymentStatus);
        dest.writeString(pgState);
        dest.writeString(currentStatus);
        dest.writeDouble(amountFull);
    }
}
