/*
 * Holds one staff member's identity, staff and work type, approval state and block flag, plus the
 * flats they work on. Gson fills it from JSON, and each StaffWorking entry can in turn hold a
 * nested staff object of this same type.
 */
package com.android.suncity.model.AdminSocietyStaffAssign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A society staff member, as listed in "society_staffs" and as the "staff" of a staff working.
 */
public class SocietyStaffs {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("document")
    @Expose
    private String document;

    @SerializedName("staff_type")
    @Expose
    private String staffType;

    @SerializedName("work_type")
    @Expose
    private String workType;

    /**
     * null while the staff member is pending, 1 once approved, 0 when rejected.
     */
    @SerializedName("active")
    @Expose
    private Integer active;

    /**
     * A primitive, so it reads false when "is_blocked" is absent from the JSON.
     */
    @SerializedName("is_blocked")
    @Expose
    private boolean isBlocked;

    /**
     * Starts as an empty list, so it stays empty rather than null when the key is missing from the
     * reply.
     */
    @SerializedName("staff_workings")
    @Expose
    private ArrayList<StaffWorking> staffWorkings = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDocument() {
        return document;
    }

    public String getStaffType() {
        return staffType;
    }

    public String getWorkType() {
        return workType;
    }

    /**
     * Returns the boxed value as is. Unboxing it into an int while the staff member is pending
     * throws a NullPointerException.
     */
    public Integer getActive() {
        return active;
    }

    public boolean getIsBlocked() {
        return isBlocked;
    }

    public ArrayList<StaffWorking> getStaffWorkings() {
        return staffWorkings;
    }
}
