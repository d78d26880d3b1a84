package com.android.suncity.model.AdminSocietyStaffAssign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The society's staff a complaint can be assigned to, as listed in "society_staffs".
 */
public class SocietyStaffAssign {

    @SerializedName("society_staffs")
    @Expose
    private ArrayList<SocietyStaff> societyStaffs = new ArrayList<>();

    public ArrayList<SocietyStaff> getSocietyStaffs() {
        return societyStaffs;
    }
}
