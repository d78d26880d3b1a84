package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase;

public interface NotificationDao {

    /**
     * Removes all rows. AUTOINCREMENT ids keep rising afterwards and earlier values are not
     * reused.
     */
    void deleteAll();

    /** The stored notification of that notice, or null. */
    NotificationRecord getByNoticeId(String noticeId);

    void deleteById(int notId);

    /** Stores a notification; returns its row id. */
    long insert(NotificationRecord record);
}
