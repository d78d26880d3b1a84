package com.android.suncity.model.expectedVisitor;

import c.d.d.v.a_2;
import c.d.d.v.c_2;

import java.util.List;

public class SupportStaffCategoryPojo {
    /**
     * Starts as null rather than empty, so getSupportStaffCategory returns null until it is set.
     * Callers must check before iterating.
     */
    @a_2
    @c_2("support_staff_category")
    private List<SupportStaffCategory> supportStaffCategory = null;

    public List<SupportStaffCategory> getSupportStaffCategory() {
        return supportStaffCategory;
    }

    public void setSupportStaffCategory(List<SupportStaffCategory> supportStaffCategory) {
        this.supportStaffCategory = supportStaffCategory;
    }

}
