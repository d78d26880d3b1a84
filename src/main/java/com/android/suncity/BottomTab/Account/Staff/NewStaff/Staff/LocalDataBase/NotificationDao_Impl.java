package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Maps NotificationRecord to NotificationDatabase. Parameters are bound by 1-based position,
 * matching the column order in each SQL string.
 */
public final class NotificationDao_Impl implements NotificationDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public NotificationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        new EntityInsertionAdapter<NotificationRecord>(__db) {
            @Override
            public String d() {
                // nullif(?, 0) turns a notId of 0 into NULL, so SQLite assigns the next
                // AUTOINCREMENT id. For example, if 12 is the largest id ever used, notId 0
                // becomes row 13. notId 5 becomes row 5, replacing any row already there.
                return "INSERT OR REPLACE INTO `NotificationDatabase` (`not_id`,`title`,`message`,`image`,`timestamp`,`user_id`,`ntype`,`notice_id`,`event_id`,`gatekeeper_id`,`sender_id`,`force_close`,`complaint_id`,`osr_appointment_id`,`facility_booking_id`,`invoice_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationRecord value) {
                stmt.bindLong(1, value.getNotId());
                // A null String binds NULL explicitly because bindString does not accept null.
                // Indices 2–16 follow the column list above.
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
            public String d() {
                // An id with no matching row deletes nothing.
                return "DELETE FROM `NotificationDatabase` WHERE `not_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationRecord value) {
                stmt.bindLong(1, value.getNotId());
            }
        };
        new EntityDeletionOrUpdateAdapter<NotificationRecord>(__db) {
            @Override
            public String d() {
                // With OR ABORT, a constraint failure undoes this statement but keeps earlier
                // changes in the same transaction. There is no nullif here.
                return "UPDATE OR ABORT `NotificationDatabase` SET `not_id` = ?,`title` = ?,`message` = ?,`image` = ?,`timestamp` = ?,`user_id` = ?,`ntype` = ?,`notice_id` = ?,`event_id` = ?,`gatekeeper_id` = ?,`sender_id` = ?,`force_close` = ?,`complaint_id` = ?,`osr_appointment_id` = ?,`facility_booking_id` = ?,`invoice_id` = ? WHERE `not_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationRecord value) {
                // not_id is bound at 1 and 17 with the same value, so the key never changes. A
                // notId of 0 matches no row, because AUTOINCREMENT ids start at 1.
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
        // One compiled DELETE without WHERE is shared across deleteAll calls and handed back by
        // release after each use.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String d() {
                return "DELETE FROM NotificationDatabase";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String d() {
                return "DELETE FROM NotificationDatabase WHERE not_id = ?";
            }
        };
    }

    @Override
    public void deleteAll() {
        this.__db.b();
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteAll.a();
        this.__db.c();
        // The finally block runs g() and returns the shared statement for reuse even when r()
        // throws. An empty table simply yields no deleted rows.
        try {
            stmt.r();
            this.__db.r();
        } finally {
            this.__db.g();
            this.__preparedStmtOfDeleteAll.release(stmt);
        }
    }
}
