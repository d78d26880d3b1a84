/*
 * Reads and writes staff rows through a Room database handle. The constructor builds an insertion
 * adapter and a shared delete-all statement once. insert and deleteAll each run in their own
 * transaction and commit only when no exception is raised, while getAll runs one query and maps
 * every row into a new StaffMember. Every method calls Room's check against running inside a
 * suspending transaction before it runs SQL.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class StaffMemberDao_Impl implements StaffMemberDao {
    /**
     * Database handle that supplies the transactions and the connection for the adapter and the
     * shared statement.
     */
    private final RoomDatabase __db;
    /**
     * Builds and binds the INSERT used by insert; it is created once and reused.
     */
    private final EntityInsertionAdapter<StaffMember> __insertionAdapterOfStaffMember;
    /**
     * One compiled DELETE reused by every deleteAll call, acquired and released in pairs.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public StaffMemberDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStaffMember = new EntityInsertionAdapter<StaffMember>(__db) {
            @Override
            public String createQuery() {
                // Unlike the notification insert, there is no nullif here, so staffId 0 is stored
                // as 0. Inserting id 5 twice leaves a single row holding the second member's names
                // and image path.
                return "INSERT OR REPLACE INTO `LockatedStaff` (`staff_id`,`staff_firstname`,`staff_latname`,`ImagePath`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StaffMember value) {
                // Bind positions 1 to 4 follow the column order in the query above.
                stmt.bindLong(1, value.getStaffId());
                // Null strings are bound as SQL NULL, which getAll reads back as null.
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
            public String createQuery() {
                return "DELETE FROM `LockatedStaff` WHERE `staff_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StaffMember value) {
                stmt.bindLong(1, value.getStaffId());
            }
        };
        new EntityDeletionOrUpdateAdapter<StaffMember>(__db) {
            @Override
            public String createQuery() {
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
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM LockatedStaff";
            }
        };
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // Takes the shared statement; the finally block gives it back.
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteAll.acquire();
        // The delete is committed only after setTransactionSuccessful. If it throws,
        // endTransaction rolls it back.
        this.__db.beginTransaction();
        // The finally block runs endTransaction() and returns the shared statement for reuse even
        // when executeUpdateDelete() throws.
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(stmt);
        }
    }

    @Override
    public void insert(StaffMember staffMember) {
        this.__db.assertNotSuspendingTransaction();
        // The insert commits only if insert() returns normally. Otherwise endTransaction in the
        // finally block rolls it back, and the exception still reaches the caller.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfStaffMember.insert(staffMember);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<StaffMember> getAll() {
        // There are no arguments to bind, hence 0 slots. With no WHERE or ORDER BY, every row
        // comes back in whatever order SQLite reads it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LockatedStaff", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once. A missing column throws before any row
            // is read.
            int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_id");
            int _cursorIndexOfStaffFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_firstname");
            int _cursorIndexOfStaffLatname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_latname");
            int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "ImagePath");
            // The list is sized to the row count up front. An empty table gives an empty list,
            // never null.
            List<StaffMember> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once.
            while (_cursor.moveToNext()) {
                StaffMember _item = new StaffMember();
                // staff_id is declared NOT NULL, so it is read without an isNull check.
                _item.setStaffId(_cursor.getInt(_cursorIndexOfStaffId));
                _item.setStaffFirstname(_cursor.isNull(_cursorIndexOfStaffFirstname) ? null : _cursor.getString(_cursorIndexOfStaffFirstname));
                _item.setStaffLatname(_cursor.isNull(_cursorIndexOfStaffLatname) ? null : _cursor.getString(_cursorIndexOfStaffLatname));
                _item.setImagePath(_cursor.isNull(_cursorIndexOfImagePath) ? null : _cursor.getString(_cursorIndexOfImagePath));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the query object on every path, including a failed
            // column lookup.
            _cursor.close();
            _statement.release();
        }
    }
}
