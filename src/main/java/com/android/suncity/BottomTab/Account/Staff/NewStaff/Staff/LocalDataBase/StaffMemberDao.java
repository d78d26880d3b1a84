/*
 * Contract for clearing, adding and listing staff rows.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase;

public interface StaffMemberDao {

    void deleteAll();

    void insert(StaffMember staffMember);

    java.util.List<StaffMember> getAll();

}
