package com.android.suncity.model.expectedVisitor;

import c.d.d.v.a_2;
import c.d.d.v.c_2;

/**
 * Plain model for one support staff category; it is not Parcelable. The numeric fields are boxed
 * Integer, so any of them may be null. Assigning a null one to an int throws NullPointerException.
 */
public class SupportStaffCategory {

    @a_2
    @c_2("id")
    private Integer id;
    @a_2
    @c_2("name")
    private String name;
    /**
     * estimatedTime is a String and estimatedValue is an Integer. They are separate fields, and
     * nothing here keeps them consistent.
     */
    @a_2
    @c_2("estimated_time")
    private String estimatedTime;
    @a_2
    @c_2("estimated_value")
    private Integer estimatedValue;
    @a_2
    @c_2("society_id")
    private Integer societyId;
    @a_2
    @c_2("active")
    private Integer active;
    @a_2
    @c_2("created_at")
    private String createdAt;
    @a_2
    @c_2("updated_at")
    private String updatedAt;
    @a_2
    @c_2("created_by")
    private String createdBy;
    @a_2
    @c_2("created_by_id")
    private Integer createdById;

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Integer getCreatedById() {
        return createdById;
    }

    public void setCreatedById(Integer createdById) {
        this.createdById = createdById;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public Integer getEstimatedValue() {
        return estimatedValue;
    }

    public void setEstimatedValue(Integer estimatedValue) {
        this.estimatedValue = estimatedValue;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSocietyId() {
        return societyId;
    }

    public void setSocietyId(Integer societyId) {
        this.societyId = societyId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }


}
