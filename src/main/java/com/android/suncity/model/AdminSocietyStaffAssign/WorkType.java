package com.android.suncity.model.AdminSocietyStaffAssign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One work type of the work type list; the server sends its name under "staff_type".
 */
public class WorkType {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("staff_type")
    @Expose
    private String name;

    public WorkType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }
}
