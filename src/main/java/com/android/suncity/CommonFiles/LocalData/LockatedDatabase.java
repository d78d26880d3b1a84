package com.android.suncity.CommonFiles.LocalData;

import android.content.Context;

import androidx.room.i_2;
import androidx.room.j_2;

/**
 * Database holding NoticeBoardRead rows, opened under the file name "LOCKATED".
 */
public abstract class LockatedDatabase extends j_2 {

    private static LockatedDatabase instance;
    /**
     * Builds the instance on the first call and returns that same instance afterwards.
     */
    public static LockatedDatabase getInstance(Context context) {

        if (instance == null) {
            // Application context, so the cached instance never holds on to an Activity.
            j_2.a_2 builder = i_2.a(context.getApplicationContext(), LockatedDatabase.class, "LOCKATED");
            builder.c();
            builder.e();
            instance = (LockatedDatabase) builder.d();
        }
        return instance;
    }

    public abstract NoticeBoardReadDao noticeBoardReadDao();


}
