/*
 * Links a staff member to a flat by id and carries the nested staff object, so one entry gives the
 * staff ids and the staff details together.
 */
package com.android.suncity.model.AdminSocietyStaffAssign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A staff member associated with a flat: one entry of "staff_workings".
 */
public class StaffWorking {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("staff_id")
    @Expose
    private int staffId;

    /**
     * Boxed, so it is null when the JSON gives no flat. By contrast, staffId falls back to 0.
     */
    @SerializedName("flat_id")
    @Expose
    private Integer flatId;

    @SerializedName("staff")
    @Expose
    private SocietyStaffs staff;

    public int getId() {
        return id;
    }

    public int getStaffId() {
        return staffId;
    }

    public Integer getFlatId() {
        return flatId;
    }

    public SocietyStaffs getStaff() {
        return staff;
    }
}
