/*
 * Describes one service appointment as Gson reads it and as it is handed to dialogs through a
 * Parcel. The Parcel constructor and writeToParcel both go through the fourteen fields in one
 * fixed order: three ints and eleven strings. They must change together, because a read out of
 * step takes a string slot as an int or shifts every later field.
 */
package com.android.suncity.model.OSR.Appointments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One service appointment: the service, the day and slot, the staff's check-in and check-out, the
 * second visit and the resident's rating. Passed to the OSR dialogs as a Parcelable ("data").
 */
public class OsrAppointment implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("osr_category_id")
    private int osrCategoryId;
    @Expose
    @SerializedName("category_name")
    private String categoryName;
    /**
     * The day and the slot are kept as the strings the server sends; no parsing happens here.
     */
    @Expose
    @SerializedName("on_date")
    private String onDate;
    @Expose
    @SerializedName("schedule")
    private String schedule;
    @Expose
    @SerializedName("current_status")
    private String currentStatus;
    /**
     * Null when the reply carries no check-in time, and a null survives the parcel as null.
     */
    @Expose
    @SerializedName("staff_check_in")
    private String staffCheckIn;
    @Expose
    @SerializedName("staff_check_out")
    private String staffCheckOut;
    /**
     * The second-visit date and schedule are separate strings, so either can be null on its own.
     */
    @Expose
    @SerializedName("second_visit_date")
    private String secondVisitDate;
    @Expose
    @SerializedName("second_visit_schedule")
    private String secondVisitSchedule;
    /**
     * A primitive, so an absent rating reads as 0.
     */
    @Expose
    @SerializedName("rating")
    private int rating;
    @Expose
    @SerializedName("rating_text")
    private String ratingText;
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("flat")
    private String flat;

    /**
     * Named CREATOR so the platform can rebuild appointments from a parcel. newArray only
     * allocates an empty array.
     */
    public static final Creator<OsrAppointment> CREATOR = new Creator<OsrAppointment>() {
        @Override
        public OsrAppointment createFromParcel(Parcel in) {
            return new OsrAppointment(in);
        }

        @Override
        public OsrAppointment[] newArray(int size) {
            return new OsrAppointment[size];
        }
    };

    /**
     * Reads id, osrCategoryId, the eight strings from categoryName to secondVisitSchedule, then
     * rating, then ratingText, userName and flat. This mirrors writeToParcel exactly.
     */
    protected OsrAppointment(Parcel in) {
        id = in.readInt();
        osrCategoryId = in.readInt();
        categoryName = in.readString();
        onDate = in.readString();
        schedule = in.readString();
        currentStatus = in.readString();
        staffCheckIn = in.readString();
        staffCheckOut = in.readString();
        secondVisitDate = in.readString();
        secondVisitSchedule = in.readString();
        rating = in.readInt();
        ratingText = in.readString();
        userName = in.readString();
        flat = in.readString();
    }

    public int getId() {
        return id;
    }

    public int getOsrCategoryId() {
        return osrCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getOnDate() {
        return onDate;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getStaffCheckIn() {
        return staffCheckIn;
    }

    public String getStaffCheckOut() {
        return staffCheckOut;
    }

    public String getSecondVisitDate() {
        return secondVisitDate;
    }

    public String getSecondVisitSchedule() {
        return secondVisitSchedule;
    }

    public int getRating() {
        return rating;
    }

    public String getRatingText() {
        return ratingText;
    }

    public String getUserName() {
        return userName;
    }

    public String getFlat() {
        return flat;
    }

    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(osrCategoryId);
        parcel.writeString(categoryName);
        parcel.writeString(onDate);
        parcel.writeString(schedule);
        parcel.writeString(currentStatus);
        parcel.writeString(staffCheckIn);
        parcel.writeString(staffCheckOut);
        parcel.writeString(secondVisitDate);
        parcel.writeString(secondVisitSchedule);
        // rating sits between the second-visit schedule and ratingText. Moving this int without
        // moving the matching read would corrupt every field after it.
        parcel.writeInt(rating);
        parcel.writeString(ratingText);
        parcel.writeString(userName);
        parcel.writeString(flat);
    }
}
