package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Maps StaffMember to LockatedStaff. Parameters are bound by 1-based position, matching the column
 * order in each SQL string.
 */
public final class StaffMemberDao_Impl implements StaffMemberDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public StaffMemberDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // With INSERT OR REPLACE, an existing staff_id row is removed and reinserted, not merged,
        // so fields left null become NULL.
        new EntityInsertionAdapter<StaffMember>(__db) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `LockatedStaff` (`staff_id`,`staff_firstname`,`staff_latname`,`ImagePath`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StaffMember value) {
                stmt.bindLong(1, value.getStaffId());
                // A null String binds NULL explicitly because bindString does not accept null.
                if (value.getStaffFirstname() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStaffFirstname());
                }
                if (value.getStaffLatname() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStaffLatname());
                }
                if (value.getImagePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImagePath());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<StaffMember>(__db) {
            @Override
            public String d() {
                return "DELETE FROM `LockatedStaff` WHERE `staff_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StaffMember value) {
                stmt.bindLong(1, value.getStaffId());
            }
        };
        new EntityDeletionOrUpdateAdapter<StaffMember>(__db) {
            @Override
            public String d() {
                // With OR ABORT, a constraint failure undoes only this statement. staff_id is
                // bound at both 1 and 5, so the key itself never changes.
                return "UPDATE OR ABORT `LockatedStaff` SET `staff_id` = ?,`staff_firstname` = ?,`staff_latname` = ?,`ImagePath` = ? WHERE `staff_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StaffMember value) {
                stmt.bindLong(1, value.getStaffId());
                if (value.getStaffFirstname() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStaffFirstname());
                }
                if (value.getStaffLatname() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStaffLatname());
                }
                if (value.getImagePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImagePath());
                }
                stmt.bindLong(5, value.getStaffId());
            }
        };
        // One compiled DELETE without WHERE is shared across calls and handed back by release
        // after each use.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String d() {
                return "DELETE FROM LockatedStaff";
            }
        };
    }

    @Override
    public void deleteAll() {
        this.__db.b();
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteAll.a();
        this.__db.c();
        // The finally block runs g() and returns the shared statement for reuse even when r()
        // throws.
        try {
            stmt.r();
            this.__db.r();
        } finally {
            this.__db.g();
            this.__preparedStmtOfDeleteAll.release(stmt);
        }
    }
}
