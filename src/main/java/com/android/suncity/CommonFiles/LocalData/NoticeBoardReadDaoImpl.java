package com.android.suncity.CommonFiles.LocalData;

import android.database.Cursor;

import androidx.room.j_2;
import androidx.room.m;

import b.r.a.f_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoticeBoardReadDaoImpl implements NoticeBoardReadDao {
  private final j_2 database;

  public NoticeBoardReadDaoImpl(j_2 __db) {
    this.database = __db;
    // Insertion and deletion adapters are built but not kept.
    new androidx.room.c_2<NoticeBoardRead>(__db) {
      @Override
      public String d() {
        // OR REPLACE: a row whose noticeBoard_id already exists overwrites the old row.
        return "INSERT OR REPLACE INTO `NoticeBoardRead` (`noticeBoard_id`,`isRead`) VALUES (?,?)";
      }

      @Override
      public void g(f_2 stmt, NoticeBoardRead value) {
        stmt.P(1, value.getNoticeBoardId());
        final int _tmp;
        // true is stored as 1 and false as 0; getAll turns any nonzero value back into true.
        _tmp = value.isRead() ? 1 : 0;
        stmt.P(2, _tmp);
      }
    };
    new androidx.room.b_2<NoticeBoardRead>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `NoticeBoardRead` WHERE `noticeBoard_id` = ?";
      }

      @Override
      public void g(f_2 stmt, NoticeBoardRead value) {
        stmt.P(1, value.getNoticeBoardId());
      }
    };
    this.__updateAdapterOfNoticeBoardRead = new androidx.room.b_2<NoticeBoardRead>(__db) {
      @Override
      public String d() {
        // The id is bound twice: as the new value (index 1) and as the WHERE key (index 3).
        return "UPDATE OR ABORT `NoticeBoardRead` SET `noticeBoard_id` = ?,`isRead` = ? WHERE `noticeBoard_id` = ?";
      }

      @Override
      public void g(f_2 stmt, NoticeBoardRead value) {
        stmt.P(1, value.getNoticeBoardId());
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.P(2, _tmp);
        stmt.P(3, value.getNoticeBoardId());
      }
    };
  }

  private final androidx.room.b_2<NoticeBoardRead> __updateAdapterOfNoticeBoardRead;

  // Writes through the update adapter, matching rows by noticeBoard_id.
  @Override
  public void insert(NoticeBoardRead products) {
    database.b();
    database.c();
    // The try/finally keeps the closing call on every path, including a throw from the write.
    try {
      __updateAdapterOfNoticeBoardRead.h(products);
      database.r();
    } finally {
      database.g();
    }
  }

  @Override
  public List<NoticeBoardRead> getAll() {
    final String _sql = "SELECT * FROM NoticeBoardRead";
    // The query has no bind arguments, hence 0.
    final m _statement = m.p(_sql, 0);
    database.b();
    final Cursor _cursor = androidx.room.s.c_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfNoticeBoardId = androidx.room.s.b_2.b(_cursor, "noticeBoard_id");
      final int _cursorIndexOfRead = androidx.room.s.b_2.b(_cursor, "isRead");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<NoticeBoardRead> _result = new ArrayList<NoticeBoardRead>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NoticeBoardRead _item;
        _item = new NoticeBoardRead();
        final int _tmpNoticeBoardId;
        _tmpNoticeBoardId = _cursor.getInt(_cursorIndexOfNoticeBoardId);
        _item.setNoticeBoardId(_tmpNoticeBoardId);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the statement are released even if a column lookup or a read throws.
      _cursor.close();
      _statement.U();
    }
  }
}
