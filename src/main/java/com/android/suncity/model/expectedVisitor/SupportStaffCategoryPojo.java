/*
 * Wraps the list of categories under the support_staff_category JSON key. The field stays null
 * until Gson finds that key or the setter runs.
 */
package com.android.suncity.model.expectedVisitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupportStaffCategoryPojo {
    @Expose
    @SerializedName("support_staff_category")
    private List<SupportStaffCategory> supportStaffCategory = null;

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<SupportStaffCategory> getSupportStaffCategory() {
        return supportStaffCategory;
    }

    public void setSupportStaffCategory(List<SupportStaffCategory> supportStaffCategory) {
        this.supportStaffCategory = supportStaffCategory;
    }

}
