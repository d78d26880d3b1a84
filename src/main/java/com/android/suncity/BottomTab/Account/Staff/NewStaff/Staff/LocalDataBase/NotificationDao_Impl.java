/*
 * Stores, finds and deletes notification rows in a Room database. The constructor prepares an
 * insertion adapter and two reusable delete statements once. Each write method acquires what it
 * needs and runs inside a transaction that commits only after setTransactionSuccessful; shared
 * statements are released in finally blocks. insert maps a NotificationRecord onto sixteen columns
 * and returns the new row id, getByNoticeId maps at most one matching row back into a
 * NotificationRecord, and deleteAll and deleteById remove rows. Every method calls
 * assertNotSuspendingTransaction before running SQL.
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

public final class NotificationDao_Impl implements NotificationDao {
    /**
     * Database handle shared by every method. It supplies the transactions, and the adapter and
     * shared statements compile against its connection.
     */
    private final RoomDatabase __db;
    /**
     * One compiled DELETE reused by each deleteAll call. Every acquire must be paired with a
     * release so that later calls can take it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Compiled DELETE reused by deleteById and rebound with a new not_id on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * Builds and binds the INSERT used by insert. It is created once, here in the constructor, and
     * reused afterwards.
     */
    private final EntityInsertionAdapter<NotificationRecord> __insertionAdapterOfNotificationRecord;

    public NotificationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The bind order below must match the column list in the query: index 1 is not_id, 2 is
        // title, and so on through 16 for invoice_id. Adding or moving a column means renumbering
        // in both places.
        this.__insertionAdapterOfNotificationRecord = new EntityInsertionAdapter<NotificationRecord>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a not_id of 0 into NULL, so AUTOINCREMENT picks the next id.
                // For example, a new record with notId 0 in a table whose highest id ever used is
                // 7 becomes row 8. A nonzero notId that already exists makes OR REPLACE delete the
                // old row and write this one in its place.
                return "INSERT OR REPLACE INTO `NotificationDatabase` (`not_id`,`title`,`message`,`image`,`timestamp`,`user_id`,`ntype`,`notice_id`,`event_id`,`gatekeeper_id`,`sender_id`,`force_close`,`complaint_id`,`osr_appointment_id`,`facility_booking_id`,`invoice_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationRecord value) {
                // notId is bound even when it is 0. The nullif in the query, not this code,
                // decides whether a new id is assigned.
                stmt.bindLong(1, value.getNotId());
                // Each nullable text field is bound as SQL NULL when it is null, because
                // bindString expects a non-null value. getByNoticeId turns such a NULL back into a
                // null field.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMessage());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImage());
                }
                if (value.getTimestamp() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTimestamp());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserId());
                }
                if (value.getNtype() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNtype());
                }
                if (value.getNoticeId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getNoticeId());
                }
                if (value.getEventId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getEventId());
                }
                if (value.getGatekeeperId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getGatekeeperId());
                }
                if (value.getSenderId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSenderId());
                }
                if (value.getForceClose() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getForceClose());
                }
                if (value.getComplaintId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getComplaintId());
                }
                if (value.getOsrAppointmentId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOsrAppointmentId());
                }
                if (value.getFacilityBookingId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getFacilityBookingId());
                }
                if (value.getInvoiceId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getInvoiceId());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<NotificationRecord>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `NotificationDatabase` WHERE `not_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationRecord value) {
                stmt.bindLong(1, value.getNotId());
            }
        };
        new EntityDeletionOrUpdateAdapter<NotificationRecord>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `NotificationDatabase` SET `not_id` = ?,`title` = ?,`message` = ?,`image` = ?,`timestamp` = ?,`user_id` = ?,`ntype` = ?,`notice_id` = ?,`event_id` = ?,`gatekeeper_id` = ?,`sender_id` = ?,`force_close` = ?,`complaint_id` = ?,`osr_appointment_id` = ?,`facility_booking_id` = ?,`invoice_id` = ? WHERE `not_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationRecord value) {
                stmt.bindLong(1, value.getNotId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMessage());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImage());
                }
                if (value.getTimestamp() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTimestamp());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserId());
                }
                if (value.getNtype() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNtype());
                }
                if (value.getNoticeId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getNoticeId());
                }
                if (value.getEventId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getEventId());
                }
                if (value.getGatekeeperId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getGatekeeperId());
                }
                if (value.getSenderId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSenderId());
                }
                if (value.getForceClose() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getForceClose());
                }
                if (value.getComplaintId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getComplaintId());
                }
                if (value.getOsrAppointmentId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOsrAppointmentId());
                }
                if (value.getFacilityBookingId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getFacilityBookingId());
                }
                if (value.getInvoiceId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getInvoiceId());
                }
                stmt.bindLong(17, value.getNotId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM NotificationDatabase";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM NotificationDatabase WHERE not_id = ?";
            }
        };
    }

    @Override
    public void deleteAll() {
        // Room's guard that fails if this blocking call runs inside a suspending transaction.
        // Every method in this class makes the same check.
        this.__db.assertNotSuspendingTransaction();
        // Hands out the shared compiled statement; the matching release sits in the finally block
        // below.
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteAll.acquire();
        // The delete is committed only if setTransactionSuccessful is reached. If
        // executeUpdateDelete throws, endTransaction rolls the transaction back.
        this.__db.beginTransaction();
        // The finally block runs endTransaction() and returns the shared statement for reuse even
        // when executeUpdateDelete() throws. An empty table simply yields no deleted rows.
        try {
            stmt.executeUpdateDelete();
            // Marks the work for commit. Without this call, endTransaction would roll back the
            // delete.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(stmt);
        }
    }

    @Override
    public NotificationRecord getByNoticeId(String noticeId) {
        // Takes a pooled query object with one argument slot. LIMIT 1 returns at most one row, and
        // with no ORDER BY it is not fixed which of several rows sharing a notice_id comes back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NotificationDatabase WHERE notice_id = ? LIMIT 1", 1);
        // A null noticeId is bound as NULL. Since notice_id = NULL is never true in SQL, the
        // lookup then returns null even if some rows have a null notice_id.
        if (noticeId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, noticeId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow fails if the table lacks any of the sixteen columns.
            int _cursorIndexOfNotId = CursorUtil.getColumnIndexOrThrow(_cursor, "not_id");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfNtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ntype");
            int _cursorIndexOfNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_id");
            int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
            int _cursorIndexOfGatekeeperId = CursorUtil.getColumnIndexOrThrow(_cursor, "gatekeeper_id");
            int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            int _cursorIndexOfForceClose = CursorUtil.getColumnIndexOrThrow(_cursor, "force_close");
            int _cursorIndexOfComplaintId = CursorUtil.getColumnIndexOrThrow(_cursor, "complaint_id");
            int _cursorIndexOfOsrAppointmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "osr_appointment_id");
            int _cursorIndexOfFacilityBookingId = CursorUtil.getColumnIndexOrThrow(_cursor, "facility_booking_id");
            int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_id");
            // Stays null when no row matches, which is how the method reports that nothing was
            // found.
            NotificationRecord _result = null;
            if (_cursor.moveToFirst()) {
                _result = new NotificationRecord();
                // not_id is declared NOT NULL, so it is read directly with getInt and never
                // checked for null.
                _result.setNotId(_cursor.getInt(_cursorIndexOfNotId));
                // The text columns map one to one onto the setters, and each isNull check turns a
                // NULL cell into a null field.
                _result.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                _result.setMessage(_cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage));
                _result.setImage(_cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage));
                _result.setTimestamp(_cursor.isNull(_cursorIndexOfTimestamp) ? null : _cursor.getString(_cursorIndexOfTimestamp));
                _result.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
                _result.setNtype(_cursor.isNull(_cursorIndexOfNtype) ? null : _cursor.getString(_cursorIndexOfNtype));
                _result.setNoticeId(_cursor.isNull(_cursorIndexOfNoticeId) ? null : _cursor.getString(_cursorIndexOfNoticeId));
                _result.setEventId(_cursor.isNull(_cursorIndexOfEventId) ? null : _cursor.getString(_cursorIndexOfEventId));
                _result.setGatekeeperId(_cursor.isNull(_cursorIndexOfGatekeeperId) ? null : _cursor.getString(_cursorIndexOfGatekeeperId));
                _result.setSenderId(_cursor.isNull(_cursorIndexOfSenderId) ? null : _cursor.getString(_cursorIndexOfSenderId));
                _result.setForceClose(_cursor.isNull(_cursorIndexOfForceClose) ? null : _cursor.getString(_cursorIndexOfForceClose));
                _result.setComplaintId(_cursor.isNull(_cursorIndexOfComplaintId) ? null : _cursor.getString(_cursorIndexOfComplaintId));
                _result.setOsrAppointmentId(_cursor.isNull(_cursorIndexOfOsrAppointmentId) ? null : _cursor.getString(_cursorIndexOfOsrAppointmentId));
                _result.setFacilityBookingId(_cursor.isNull(_cursorIndexOfFacilityBookingId) ? null : _cursor.getString(_cursorIndexOfFacilityBookingId));
                _result.setInvoiceId(_cursor.isNull(_cursorIndexOfInvoiceId) ? null : _cursor.getString(_cursorIndexOfInvoiceId));
            }
            return _result;
        } finally {
            // Closes the cursor and returns the query object to its pool on every path, including
            // when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(NotificationRecord record) {
        this.__db.assertNotSuspendingTransaction();
        // The insert and its commit share one transaction. If insertAndReturnId throws,
        // endTransaction in the finally block rolls back and the exception reaches the caller.
        this.__db.beginTransaction();
        try {
            // Returns the SQLite row id of the written row. not_id is the table's INTEGER PRIMARY
            // KEY, so the two are equal; with notId 0 this is the newly assigned id.
            long id = this.__insertionAdapterOfNotificationRecord.insertAndReturnId(record);
            this.__db.setTransactionSuccessful();
            // Returning inside try still runs the finally block, so endTransaction commits before
            // the caller receives the id.
            return id;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteById(int notId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteById.acquire();
        // The id is bound before the transaction opens. A notId with no matching row deletes
        // nothing and raises no error.
        stmt.bindLong(1, notId);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            // Without this call, endTransaction would roll back the delete.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Returns the statement to the shared slot so the next deleteById can rebind it.
            this.__preparedStmtOfDeleteById.release(stmt);
        }
    }
}
