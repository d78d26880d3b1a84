/*
 * Implements NoticeBoardReadDao over a RoomDatabase with prepared statements. An insertion adapter
 * binds a NoticeBoardRead's id and flag into INSERT OR REPLACE, and getAll maps each cursor row
 * back into a new object. Writes run inside a transaction; reads take a pooled query object and
 * release it together with the cursor.
 */
package com.android.suncity.CommonFiles.LocalData;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoticeBoardReadDaoImpl implements NoticeBoardReadDao {
  private final RoomDatabase database;

  public NoticeBoardReadDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // The deletion adapter is built but not kept.
    this.__insertionAdapterOfNoticeBoardRead = new EntityInsertionAdapter<NoticeBoardRead>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting an id already present overwrites that row: writing id 7 with
        // read true after id 7 with read false leaves one row, isRead 1.
        return "INSERT OR REPLACE INTO `NoticeBoardRead` (`noticeBoard_id`,`isRead`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeBoardRead value) {
        stmt.bindLong(1, value.getNoticeBoardId());
        final int _tmp;
        // The boolean becomes 1 or 0 to fit the INTEGER column; getAll reverses this.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    new EntityDeletionOrUpdateAdapter<NoticeBoardRead>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NoticeBoardRead` WHERE `noticeBoard_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeBoardRead value) {
        stmt.bindLong(1, value.getNoticeBoardId());
      }
    };
    // The id is bound twice: as the new key value and as the WHERE match. OR ABORT stops the
    // statement on a constraint conflict.
    this.__updateAdapterOfNoticeBoardRead = new EntityDeletionOrUpdateAdapter<NoticeBoardRead>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `NoticeBoardRead` SET `noticeBoard_id` = ?,`isRead` = ? WHERE `noticeBoard_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeBoardRead value) {
        stmt.bindLong(1, value.getNoticeBoardId());
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getNoticeBoardId());
      }
    };
  }

  // Final, and assigned in the constructor above despite being declared after it.
  private final EntityInsertionAdapter<NoticeBoardRead> __insertionAdapterOfNoticeBoardRead;

  private final EntityDeletionOrUpdateAdapter<NoticeBoardRead> __updateAdapterOfNoticeBoardRead;

  // Writes through the insertion adapter: a new row, or the row of that noticeBoard_id replaced.
  @Override
  public void insert(NoticeBoardRead products) {
    // Room's guard against calling this blocking method from a suspending-transaction context.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfNoticeBoardRead.insert(products);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<NoticeBoardRead> getAll() {
    final String _sql = "SELECT * FROM NoticeBoardRead";
    // No bind arguments; the pooled query must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, so rows are read straight from it.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Throws if the column is missing rather than reading a wrong index.
      final int _cursorIndexOfNoticeBoardId = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeBoard_id");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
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
        // Any nonzero stored value reads as true.
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
