/*
 * Room database that exposes the staff and notification DAOs through one process-wide instance,
 * created on first request.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract  class  StaffDataBase extends RoomDatabase {
    private static StaffDataBase instance;

    public abstract StaffMemberDao staffMemberDao();
    public abstract NotificationDao notificationDao();

    public static  StaffDataBase getInstance(Context context){

        if (instance == null){
            // Uses the application context so the instance holds no reference to an activity. If
            // the schema version changes and no migration is defined, the tables are dropped and
            // recreated.
            instance= Room.databaseBuilder(context.getApplicationContext(), StaffDataBase.class, "LOCKATED")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();

        }
        return instance;

    }
}
