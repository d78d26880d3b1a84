/*
 * Lazily builds one Room database on the first call and returns that same instance afterwards, so
 * every caller shares one connection pool; the notice read table is reached only through
 * noticeBoardReadDao().
 */
package com.android.suncity.CommonFiles.LocalData;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Database holding NoticeBoardRead rows, in its own file "LOCKATED_NOTICE_READ" (StaffDataBase has
 * "LOCKATED").
 */
public abstract class LockatedDatabase extends RoomDatabase {

    private static LockatedDatabase instance;
    public static LockatedDatabase getInstance(Context context) {

        if (instance == null) {
            RoomDatabase.Builder<LockatedDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), LockatedDatabase.class, "LOCKATED_NOTICE_READ");
            // Queries may run on the UI thread, and a version mismatch deletes and recreates the
            // file instead of migrating, losing stored read flags.
            builder.allowMainThreadQueries();
            builder.fallbackToDestructiveMigration();
            instance = builder.build();
        }
        return instance;
    }

    public abstract NoticeBoardReadDao noticeBoardReadDao();


}
