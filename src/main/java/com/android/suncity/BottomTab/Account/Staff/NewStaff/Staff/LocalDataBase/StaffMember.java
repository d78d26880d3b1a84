/*
 * Plain holder for one staff row: an int id and three nullable strings. The staff DAO reads it
 * when binding an insert and fills it from a cursor in getAll.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase;

public class StaffMember {



   /**
    * Primary key of the row. An insert with an existing staffId replaces that row, and the default
    * 0 is stored as 0.
    */
   private int staffId;

   private String staffFirstname;
   private String staffLatname;
   private String imagePath;


   public int getStaffId() {
      return staffId;
   }

    public String getImagePath() {
        return imagePath;
    }

    public String getStaffFirstname() {
        return staffFirstname;
    }
    public String getStaffLatname() {
        return staffLatname;
    }


    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public void setStaffFirstname(String staffFirstname) {
        this.staffFirstname = staffFirstname;
    }

    public void setStaffLatname(String staffLatname) {
        this.staffLatname = staffLatname;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
