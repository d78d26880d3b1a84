/*
 * Implements the staff database on SQLite. The open helper creates two tables, checks on each open
 * that their layout matches what is expected, and reports create, open and destructive-migration
 * events to registered callbacks. The schema is version 4, and the identity hash written into the
 * master table lets later opens detect a changed layout. DAOs are created lazily, once per
 * database instance, and an invalidation tracker watches both tables so observers learn when their
 * data changes. clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class StaffDataBase_Impl extends StaffDataBase {
    /**
     * volatile, so that a DAO written inside the synchronized block by one thread is seen fully
     * built by another thread's unlocked null check.
     */
    private volatile StaffMemberDao _staffMemberDao;
    /**
     * Uses the same lazy, volatile scheme as the staff DAO field.
     */
    private volatile NotificationDao _notificationDao;

    // Builds the open helper that creates, opens and validates the schema (version 4).
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 4 is the schema version. If the file on disk reports another version and no migration
        // exists, the builder's destructive fallback drops and recreates the tables.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            // Creates all tables.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // staff_id is the primary key without AUTOINCREMENT, so callers choose its value.
                // An insert with an existing staff_id replaces that row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LockatedStaff` (`staff_id` INTEGER NOT NULL, `staff_firstname` TEXT, `staff_latname` TEXT, `ImagePath` TEXT, PRIMARY KEY(`staff_id`))");
                // AUTOINCREMENT keeps not_id values rising and never reuses the id of a deleted
                // row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationDatabase` (`not_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `message` TEXT, `image` TEXT, `timestamp` TEXT, `user_id` TEXT, `ntype` TEXT, `notice_id` TEXT, `event_id` TEXT, `gatekeeper_id` TEXT, `sender_id` TEXT, `force_close` TEXT, `complaint_id` TEXT, `osr_appointment_id` TEXT, `facility_booking_id` TEXT, `invoice_id` TEXT)");
                // Holds the identity hash that RoomOpenHelper compares on later opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Written after both tables exist. OR REPLACE keeps a single row however often the
                // tables are recreated.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ae1acd2f92975023768ead7569a5ed51')");
            }

            // Drops all tables and notifies the registered callbacks.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs during a destructive migration, after which createAllTables builds fresh,
                // empty tables.
                _db.execSQL("DROP TABLE IF EXISTS `LockatedStaff`");
                _db.execSQL("DROP TABLE IF EXISTS `NotificationDatabase`");
                // The callback list may be null, so each notification loop is guarded.
                if (StaffDataBase_Impl.this.mCallbacks != null) {
                    int size = StaffDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) StaffDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(_db);
                    }
                }
            }

            // Notifies the registered callbacks that the database was created.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (StaffDataBase_Impl.this.mCallbacks != null) {
                    int size = StaffDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) StaffDataBase_Impl.this.mCallbacks.get(i)).onCreate(_db);
                    }
                }
            }

            // Keeps the opened database, starts invalidation tracking and notifies the callbacks.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the opened connection on this instance before tracking is set up.
                // Callbacks run only after the tracker is initialised.
                StaffDataBase_Impl.this.mDatabase = _db;
                StaffDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (StaffDataBase_Impl.this.mCallbacks != null) {
                    int size = StaffDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) StaffDataBase_Impl.this.mCallbacks.get(i)).onOpen(_db);
                    }
                }
            }

            // Runs before a migration.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers so that a migration can change tables without them
                // firing.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Runs after a migration; nothing to do.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Checks that the existing tables match the expected schema.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsLockatedStaff = new HashMap<>(4);
                // The arguments after the name give the declared type, whether the column is NOT
                // NULL, its position in the primary key (0 for none) and its default. Here
                // staff_id is NOT NULL and the first key column.
                _columnsLockatedStaff.put("staff_id", new TableInfo.Column("staff_id", "INTEGER", true, 1, null, 1));
                _columnsLockatedStaff.put("staff_firstname", new TableInfo.Column("staff_firstname", "TEXT", false, 0, null, 1));
                _columnsLockatedStaff.put("staff_latname", new TableInfo.Column("staff_latname", "TEXT", false, 0, null, 1));
                _columnsLockatedStaff.put("ImagePath", new TableInfo.Column("ImagePath", "TEXT", false, 0, null, 1));
                // No foreign keys or indices are expected on this table.
                HashSet<TableInfo.ForeignKey> _foreignKeysLockatedStaff = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesLockatedStaff = new HashSet<>(0);
                TableInfo _infoLockatedStaff = new TableInfo("LockatedStaff", _columnsLockatedStaff, _foreignKeysLockatedStaff, _indicesLockatedStaff);
                // Reads the live table layout from the opened file. Any difference in columns, key
                // or nullability makes the comparison below fail.
                TableInfo _existingLockatedStaff = TableInfo.read(_db, "LockatedStaff");
                if (!_infoLockatedStaff.equals(_existingLockatedStaff)) {
                    // A false result stops the open with this message, which shows the expected
                    // and the found layout for diagnosis.
                    return new RoomOpenHelper.ValidationResult(false, "LockatedStaff(com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.LockatedStaff).\n Expected:\n" + _infoLockatedStaff + "\n Found:\n" + _existingLockatedStaff);
                }
                HashMap<String, TableInfo.Column> _columnsNotificationDatabase = new HashMap<>(16);
                // not_id is NOT NULL and the only primary key column. All fifteen other columns
                // are nullable TEXT, matching the String fields of NotificationRecord.
                _columnsNotificationDatabase.put("not_id", new TableInfo.Column("not_id", "INTEGER", true, 1, null, 1));
                _columnsNotificationDatabase.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("ntype", new TableInfo.Column("ntype", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("notice_id", new TableInfo.Column("notice_id", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("event_id", new TableInfo.Column("event_id", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("gatekeeper_id", new TableInfo.Column("gatekeeper_id", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("force_close", new TableInfo.Column("force_close", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("complaint_id", new TableInfo.Column("complaint_id", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("osr_appointment_id", new TableInfo.Column("osr_appointment_id", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("facility_booking_id", new TableInfo.Column("facility_booking_id", "TEXT", false, 0, null, 1));
                _columnsNotificationDatabase.put("invoice_id", new TableInfo.Column("invoice_id", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysNotificationDatabase = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesNotificationDatabase = new HashSet<>(0);
                TableInfo _infoNotificationDatabase = new TableInfo("NotificationDatabase", _columnsNotificationDatabase, _foreignKeysNotificationDatabase, _indicesNotificationDatabase);
                TableInfo _existingNotificationDatabase = TableInfo.read(_db, "NotificationDatabase");
                if (!_infoNotificationDatabase.equals(_existingNotificationDatabase)) {
                    return new RoomOpenHelper.ValidationResult(false, "NotificationDatabase(com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.NotificationDatabase).\n Expected:\n" + _infoNotificationDatabase + "\n Found:\n" + _existingNotificationDatabase);
                }
                // Reached only when both tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ae1acd2f92975023768ead7569a5ed51", "ff4d1b13de0db8b4930f604f2d5618ab");
        // The helper gets the file name from the configuration and this callback, so creation,
        // migration, opening and validation all run through the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openCallback);
        SupportSQLiteOpenHelper.Configuration _holder = builder.build();
        return configuration.sqliteOpenHelperFactory.create(_holder);
    }

    // Creates the tracker that observes changes to both tables.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: there are no FTS shadow tables and no views, so only the two named
        // tables are watched.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LockatedStaff", "NotificationDatabase");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        // Gets a writable connection, opening the database if needed.
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LockatedStaff`");
            _db.execSQL("DELETE FROM `NotificationDatabase`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The FULL checkpoint copies the contents of the write-ahead log into the main file.
            // The returned cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open, for example when the caller started one around this call.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NotificationDao notificationDao() {
        NotificationDao notificationDao;
        // Fast path: once the DAO exists, it is returned without locking.
        if (this._notificationDao != null) {
            return this._notificationDao;
        }
        // Locks on this database instance and checks again, so two threads racing past the first
        // check still create only one DAO.
        synchronized (this) {
            if (this._notificationDao == null) {
                this._notificationDao = new NotificationDao_Impl(this);
            }
            // Read into a local inside the lock, so the method returns the instance published
            // there.
            notificationDao = this._notificationDao;
        }
        return notificationDao;
    }

    @Override
    public StaffMemberDao staffMemberDao() {
        StaffMemberDao staffMemberDao;
        // Uses the same double-checked creation as notificationDao.
        if (this._staffMemberDao != null) {
            return this._staffMemberDao;
        }
        synchronized (this) {
            if (this._staffMemberDao == null) {
                this._staffMemberDao = new StaffMemberDao_Impl(this);
            }
            staffMemberDao = this._staffMemberDao;
        }
        return staffMemberDao;
    }
}
