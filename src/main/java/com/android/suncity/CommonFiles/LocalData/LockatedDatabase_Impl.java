package com.android.suncity.CommonFiles.LocalData;

import androidx.room.g_2;
import androidx.room.j_2;
import androidx.room.l_2;
import androidx.room.s.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LockatedDatabase_Impl extends LockatedDatabase {
  private volatile NoticeBoardReadDao _noticeBoardReadDao;

  @Override
  protected b.r.a.c_2 f(androidx.room.a_2 configuration) {
    final l_2 _openCallback = new l_2(configuration, new l_2.a_2(1) {
      @Override
      public void a(b.r.a.b_2 _db) {
        // noticeBoard_id is the primary key, so there is one row per notice; isRead is stored as 1
        // or 0.
        _db.o("CREATE TABLE IF NOT EXISTS `NoticeBoardRead` (`noticeBoard_id` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`noticeBoard_id`))");
        _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same literal passed as the callback's first string below; change both
        // together when the schema changes.
        _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '49b7bb3e28bcd38546566fb68968797c')");
      }

      @Override
      public void b(b.r.a.b_2 _db) {
        _db.o("DROP TABLE IF EXISTS `NoticeBoardRead`");
        // g may be null, so it is checked first; each callback in it is then called in list order.
        if (LockatedDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = LockatedDatabase_Impl.this.g.size(); _i < _size; _i++) {
            ((j_2.b_2) LockatedDatabase_Impl.this.g.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void c(b.r.a.b_2 _db) {
        if (LockatedDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = LockatedDatabase_Impl.this.g.size(); _i < _size; _i++) {
            ((j_2.b_2) LockatedDatabase_Impl.this.g.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(b.r.a.b_2 _db) {
        // The connection is stored before the calls below, which receive the same handle.
        LockatedDatabase_Impl.this.a = _db;
        LockatedDatabase_Impl.this.m(_db);
        if (LockatedDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = LockatedDatabase_Impl.this.g.size(); _i < _size; _i++) {
            ((j_2.b_2) LockatedDatabase_Impl.this.g.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void e(b.r.a.b_2 _db) {
      }

      @Override
      public void f(b.r.a.b_2 _db) {
        androidx.room.s.c_2.a(_db);
      }

      @Override
      protected l_2.b_2 g(b.r.a.b_2 _db) {
        // Expected layout; it must match the CREATE TABLE above: two NOT NULL INTEGER columns, no
        // foreign keys, no indices.
        final HashMap<String, f_2.a_2> _columnsNoticeBoardRead = new HashMap<String, f_2.a_2>(2);
        _columnsNoticeBoardRead.put("noticeBoard_id", new f_2.a_2("noticeBoard_id", "INTEGER", true, 1, null, 1));
        _columnsNoticeBoardRead.put("isRead", new f_2.a_2("isRead", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysNoticeBoardRead = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesNoticeBoardRead = new HashSet<f_2.d_2>(0);
        final f_2 _infoNoticeBoardRead = new f_2("NoticeBoardRead", _columnsNoticeBoardRead, _foreignKeysNoticeBoardRead, _indicesNoticeBoardRead);
        final f_2 _existingNoticeBoardRead = f_2.a(_db, "NoticeBoardRead");
        // On a mismatch this returns false with both the expected and the found layout in the
        // message; nothing is thrown here.
        if (! _infoNoticeBoardRead.equals(_existingNoticeBoardRead)) {
          return new l_2.b_2(false, "NoticeBoardRead(com.android.suncity.CommonFiles.LocalData.NoticeBoardRead).\n"
                  + " Expected:\n" + _infoNoticeBoardRead + "\n"
                  + " Found:\n" + _existingNoticeBoardRead);
        }
        return new l_2.b_2(true, null);
      }
    }, "49b7bb3e28bcd38546566fb68968797c", "ae9fb214bb15a7cf9bfbf835df49d8cb");
    final b.r.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.r.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final b.r.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final b.r.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // NoticeBoardRead is the only table listed, with no shadow tables or views.
    return new g_2(this, _shadowTablesMap, _viewTables, "NoticeBoardRead");
  }

  @Override
  public NoticeBoardReadDao noticeBoardReadDao() {
    // Double-checked lazy creation: the volatile field lets the unlocked read see a fully built
    // DAO, and the lock stops two threads from each building one.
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
