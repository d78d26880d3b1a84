/*
 * Maps the staff JSON to plain fields through Gson. The class has only getters, so the shown code
 * only reads these values after parsing.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A society staff member as listed by the staff search ("society_staffs"), with its average rating.
 */
public class StaffDetail {

    /**
     * Filled from the JSON key id, not from a key named after the field.
     */
    @SerializedName("id")
    @Expose
    private int staffId;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("work_type")
    @Expose
    private String workType;

    @SerializedName("staff_type")
    @Expose
    private String staffType;

    /**
     * StaffDetailActivity loads this value as the photo URL, but only when it is non-empty.
     */
    @SerializedName("document")
    @Expose
    private String document;

    /**
     * null while nobody has rated the staff member.
     */
    @SerializedName("average_rating")
    @Expose
    private String averageRating;

    public int getStaffId() {
        return staffId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getWorkType() {
        return workType;
    }

    public String getStaffType() {
        return staffType;
    }

    public String getDocument() {
        return document;
    }

    public String getAverageRating() {
        return averageRating;
    }
}
