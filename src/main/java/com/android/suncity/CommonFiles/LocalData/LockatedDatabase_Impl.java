/*
 * Concrete Room database for the single NoticeBoardRead table. createOpenHelper hands the
 * configured SQLite helper factory a RoomOpenHelper delegate that creates, drops, opens and
 * validates the schema. Opening stores the database handle and starts the invalidation tracker,
 * which watches NoticeBoardRead for changes. The DAO is created once on first request and shared
 * by all callers.
 */
package com.android.suncity.CommonFiles.LocalData;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class LockatedDatabase_Impl extends LockatedDatabase {
  // Volatile so the unlocked first read in noticeBoardReadDao sees a fully constructed DAO
  // published by another thread.
  private volatile NoticeBoardReadDao _noticeBoardReadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the identity hash given at the end of this call is the same one
    // createAllTables writes into room_master_table, which lets Room detect a changed schema on
    // later opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // noticeBoard_id is the primary key, so at most one row exists per notice; isRead holds
        // the boolean as 0 or 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NoticeBoardRead` (`noticeBoard_id` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`noticeBoard_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on fixed id 42 keeps exactly one hash row, even if creation runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '49b7bb3e28bcd38546566fb68968797c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped here; room_master_table is left for createAllTables to
        // overwrite.
        _db.execSQL("DROP TABLE IF EXISTS `NoticeBoardRead`");
        // mCallbacks may be null, so it is checked first; each callback in it is then called in
        // list order.
        if (LockatedDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LockatedDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) LockatedDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (LockatedDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LockatedDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) LockatedDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and tracking started before listeners run, so any callback that
        // queries through this database sees the opened connection.
        LockatedDatabase_Impl.this.mDatabase = _db;
        LockatedDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (LockatedDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LockatedDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) LockatedDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers before a migration; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: both NOT NULL with no default; noticeBoard_id has primary key position
        // 1, isRead position 0 (not part of the key).
        final HashMap<String, TableInfo.Column> _columnsNoticeBoardRead = new HashMap<String, TableInfo.Column>(2);
        _columnsNoticeBoardRead.put("noticeBoard_id", new TableInfo.Column("noticeBoard_id", "INTEGER", true, 1, null, 1));
        _columnsNoticeBoardRead.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoticeBoardRead = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoticeBoardRead = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoticeBoardRead = new TableInfo("NoticeBoardRead", _columnsNoticeBoardRead, _foreignKeysNoticeBoardRead, _indicesNoticeBoardRead);
        final TableInfo _existingNoticeBoardRead = TableInfo.read(_db, "NoticeBoardRead");
        // Any difference from the expected table, such as an extra column or another type, fails
        // validation with a message showing both descriptions.
        if (! _infoNoticeBoardRead.equals(_existingNoticeBoardRead)) {
          return new RoomOpenHelper.ValidationResult(false, "NoticeBoardRead(com.android.suncity.CommonFiles.LocalData.NoticeBoardRead).\n"
                  + " Expected:\n" + _infoNoticeBoardRead + "\n"
                  + " Found:\n" + _existingNoticeBoardRead);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "49b7bb3e28bcd38546566fb68968797c", "ae9fb214bb15a7cf9bfbf835df49d8cb");
    // The helper opens the file named in the configuration, the name given to databaseBuilder.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so NoticeBoardRead is the only table tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NoticeBoardRead");
  }

  @Override
  public void clearAllTables() {
    // Room skips this check when main-thread queries were allowed, as the builder in
    // LockatedDatabase does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction, so a failure leaves the rows in place.
      _db.execSQL("DELETE FROM `NoticeBoardRead`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so WAL contents reach the main file first;
      // VACUUM cannot run inside a transaction, hence the check before it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NoticeBoardReadDao noticeBoardReadDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check under the lock stops two threads from each creating one.
    if (_noticeBoardReadDao != null) {
      return _noticeBoardReadDao;
    } else {
      synchronized(this) {
        if(_noticeBoardReadDao == null) {
          _noticeBoardReadDao = new NoticeBoardReadDaoImpl(this);
        }
        return _noticeBoardReadDao;
      }
    }
  }
}
