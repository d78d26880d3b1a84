package com.android.suncity.model.AdminSocietyStaffAssign;

/**
 * Reply of the staff types request. The create screen only keeps it; its spinner labels are fixed,
 * so no field of the reply is read.
 */
public class StaffType {
}
