/*
 * Implements HrmChartDao on a RoomDatabase for the hrmChart table, whose rows hold an id, a
 * timestamp, average, minimum and maximum int values and a complete flag. The constructor builds
 * the insert, delete and update adapters and the delete statements once, and every call reuses
 * them. Each write runs in its own transaction, which the finally block ends, so an exception
 * rolls the write back. Reads map cursor columns to HrmChartEntity by name, build the entity from
 * the five data values and then set its id. getAll, getLast24Hrs and getLast run their query only
 * when subscribed to, while the Sync variants run on the calling thread and release their query
 * object at once.
 */
package com.rennomex.hrv.storage.db.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennomex.hrv.storage.db.entity.HrmChartEntity;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class HrmChartDao_Impl extends HrmChartDao {
  /**
   * Every adapter and statement below is bound to this database, and every transaction begins and
   * ends on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HrmChartEntity> __insertionAdapterOfHrmChartEntity;

  private final EntityDeletionOrUpdateAdapter<HrmChartEntity> __deletionAdapterOfHrmChartEntity;

  private final EntityDeletionOrUpdateAdapter<HrmChartEntity> __updateAdapterOfHrmChartEntity;

  /**
   * Each shared statement is compiled once and reused. Each acquire needs a matching release;
   * otherwise later calls compile a new statement instead of reusing the cached one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteIncomplete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteYoungerThan;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public HrmChartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHrmChartEntity = new EntityInsertionAdapter<HrmChartEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as SQL NULL, while any other id is stored as given. With OR IGNORE,
        // a row that breaks a constraint, such as an id that is already taken, is skipped and does
        // not throw.
        return "INSERT OR IGNORE INTO `hrmChart` (`id`,`timestamp`,`avgValue`,`minValue`,`maxValue`,`complete`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HrmChartEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindLong(3, value.getAvgValue());
        stmt.bindLong(4, value.getMinValue());
        stmt.bindLong(5, value.getMaxValue());
        final int _tmp;
        // The complete flag is stored as 1 or 0, and the readers below treat any non-zero value as
        // true.
        _tmp = value.isComplete() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__deletionAdapterOfHrmChartEntity = new EntityDeletionOrUpdateAdapter<HrmChartEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the entity's id is used to match the row, so the other fields of the entity passed
        // in do not affect what is deleted.
        return "DELETE FROM `hrmChart` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HrmChartEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHrmChartEntity = new EntityDeletionOrUpdateAdapter<HrmChartEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is found by id, and id is also written back with that same value, so the key
        // never changes. An entity whose id has no row changes 0 rows. OR ABORT throws on a
        // constraint clash.
        return "UPDATE OR ABORT `hrmChart` SET `id` = ?,`timestamp` = ?,`avgValue` = ?,`minValue` = ?,`maxValue` = ?,`complete` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HrmChartEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindLong(3, value.getAvgValue());
        stmt.bindLong(4, value.getMinValue());
        stmt.bindLong(5, value.getMaxValue());
        final int _tmp;
        _tmp = value.isComplete() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // The id is bound a second time because the seventh placeholder is the WHERE key, after
        // the six SET values.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteIncomplete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose complete flag is 0, whatever its timestamp.
        final String _query = "DELETE FROM hrmChart WHERE complete = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteYoungerThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict: with a cutoff of 1000, a row at 1001 is deleted and a row at
        // exactly 1000 is kept.
        final String _query = "DELETE FROM hrmChart WHERE timestamp > ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hrmChart";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict here too, so a row exactly at the cutoff survives both this
        // delete and deleteYoungerThan with the same value.
        final String _query = "DELETE FROM hrmChart WHERE timestamp < ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insert(final List<HrmChartEntity> hrmChartEntity) {
    // Room check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in list order, with -1 for each entity that OR IGNORE
      // skipped. All inserts share one transaction, so an exception on any entity rolls back the
      // ones before it.
      List<Long> _result = __insertionAdapterOfHrmChartEntity.insertAndReturnIdsList(hrmChartEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final HrmChartEntity hrmChartEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfHrmChartEntity.insertAndReturnId(hrmChartEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final HrmChartEntity hrmChartEntity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns 1 if a row with the entity's id existed and 0 otherwise.
      _total +=__deletionAdapterOfHrmChartEntity.handle(hrmChartEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<HrmChartEntity> hrmChartEntity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Sums the per-entity counts. For example, three entities of which two exist in the table
      // give 2.
      _total +=__deletionAdapterOfHrmChartEntity.handleMultiple(hrmChartEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<HrmChartEntity> hrmChartEntity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any entity hits an ABORT, the exception skips setTransactionSuccessful, so
      // endTransaction also undoes the updates already made for earlier entities.
      _total +=__updateAdapterOfHrmChartEntity.handleMultiple(hrmChartEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final HrmChartEntity hrmChartEntity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfHrmChartEntity.handle(hrmChartEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long save(final HrmChartEntity hrmChart) {
    // The superclass save runs inside this transaction. Any transactions it opens nest inside this
    // one, so all of its writes commit together or not at all.
    __db.beginTransaction();
    try {
      long _result = HrmChartDao_Impl.super.save(hrmChart);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteIncomplete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, after
    // the transaction has ended, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIncomplete.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteIncomplete.release(_stmt);
    }
  }

  @Override
  public int deleteYoungerThan(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteYoungerThan.acquire();
    int _argIndex = 1;
    // Each call binds its own cutoff into the shared statement before executing it.
    _stmt.bindLong(_argIndex, timestamp);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteYoungerThan.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns the count of every row that was in the table.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteOlderThan(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    try {
      __db.beginTransaction();
      try {
        // The number of rows removed is discarded, because this method returns nothing.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  @Override
  public Single<List<HrmChartEntity>> getAll() {
    // Rows come in ascending timestamp order. The order among rows with equal timestamps is not
    // defined.
    final String _sql = "SELECT * FROM hrmChart ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs on subscription, not now. The callable always returns a list, so an empty
    // table yields an empty list rather than an error.
    return RxRoom.createSingle(new Callable<List<HrmChartEntity>>() {
      @Override
      public List<HrmChartEntity> call() throws Exception {
        // false: the cursor is read directly without being copied, and no cancellation signal is
        // passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query. A missing column throws before
          // any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfAvgValue = CursorUtil.getColumnIndexOrThrow(_cursor, "avgValue");
          final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minValue");
          final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxValue");
          final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
          // The list is sized to the row count up front, so it never has to grow while it is
          // filled.
          final List<HrmChartEntity> _result = new ArrayList<HrmChartEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HrmChartEntity _item;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpAvgValue;
            _tmpAvgValue = _cursor.getInt(_cursorIndexOfAvgValue);
            final int _tmpMinValue;
            _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
            final int _tmpMaxValue;
            _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
            final boolean _tmpComplete;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfComplete);
            _tmpComplete = _tmp != 0;
            // The constructor takes no id, so the id is read and set separately right after.
            _item = new HrmChartEntity(_tmpTimestamp,_tmpAvgValue,_tmpMinValue,_tmpMaxValue,_tmpComplete);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is captured by the callable and reused on every subscription. It is
      // therefore returned to the pool only when the callable is garbage collected, not after the
      // first run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<HrmChartEntity>> getLast24Hrs(final long aDayAgo) {
    // >= includes the cutoff: with aDayAgo = 1000, a row at 1000 is returned.
    final String _sql = "SELECT * FROM hrmChart WHERE timestamp >= ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The cutoff is bound when the Single is built, so every subscription to the same Single uses
    // the same value.
    _statement.bindLong(_argIndex, aDayAgo);
    return RxRoom.createSingle(new Callable<List<HrmChartEntity>>() {
      @Override
      public List<HrmChartEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfAvgValue = CursorUtil.getColumnIndexOrThrow(_cursor, "avgValue");
          final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minValue");
          final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxValue");
          final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
          final List<HrmChartEntity> _result = new ArrayList<HrmChartEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HrmChartEntity _item;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpAvgValue;
            _tmpAvgValue = _cursor.getInt(_cursorIndexOfAvgValue);
            final int _tmpMinValue;
            _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
            final int _tmpMaxValue;
            _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
            final boolean _tmpComplete;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfComplete);
            _tmpComplete = _tmp != 0;
            _item = new HrmChartEntity(_tmpTimestamp,_tmpAvgValue,_tmpMinValue,_tmpMaxValue,_tmpComplete);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<HrmChartEntity> getLast24HrsSync(final long aDayAgo) {
    final String _sql = "SELECT * FROM hrmChart WHERE timestamp >= ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, aDayAgo);
    // Runs on the calling thread and blocks it until the rows are read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAvgValue = CursorUtil.getColumnIndexOrThrow(_cursor, "avgValue");
      final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minValue");
      final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxValue");
      final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
      final List<HrmChartEntity> _result = new ArrayList<HrmChartEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HrmChartEntity _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpAvgValue;
        _tmpAvgValue = _cursor.getInt(_cursorIndexOfAvgValue);
        final int _tmpMinValue;
        _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
        final int _tmpMaxValue;
        _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
        final boolean _tmpComplete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfComplete);
        _tmpComplete = _tmp != 0;
        _item = new HrmChartEntity(_tmpTimestamp,_tmpAvgValue,_tmpMinValue,_tmpMaxValue,_tmpComplete);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query runs only once here, so it is released right away together with the cursor.
      _statement.release();
    }
  }

  @Override
  public HrmChartEntity getLastSync() {
    // Selects the row with the highest timestamp. If several rows share that timestamp, which one
    // is returned is not defined.
    final String _sql = "SELECT * FROM hrmChart ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAvgValue = CursorUtil.getColumnIndexOrThrow(_cursor, "avgValue");
      final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minValue");
      final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxValue");
      final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
      final HrmChartEntity _result;
      // On an empty table moveToFirst is false, and the method returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpAvgValue;
        _tmpAvgValue = _cursor.getInt(_cursorIndexOfAvgValue);
        final int _tmpMinValue;
        _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
        final int _tmpMaxValue;
        _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
        final boolean _tmpComplete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfComplete);
        _tmpComplete = _tmp != 0;
        _result = new HrmChartEntity(_tmpTimestamp,_tmpAvgValue,_tmpMinValue,_tmpMaxValue,_tmpComplete);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<HrmChartEntity> getLast() {
    final String _sql = "SELECT * FROM hrmChart ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Maybe.fromCallable completes without a value when the callable returns null, so an empty
    // table gives an empty Maybe. The query runs once per subscription and does not follow later
    // table changes.
    return Maybe.fromCallable(new Callable<HrmChartEntity>() {
      @Override
      public HrmChartEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfAvgValue = CursorUtil.getColumnIndexOrThrow(_cursor, "avgValue");
          final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minValue");
          final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxValue");
          final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
          final HrmChartEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpAvgValue;
            _tmpAvgValue = _cursor.getInt(_cursorIndexOfAvgValue);
            final int _tmpMinValue;
            _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
            final int _tmpMaxValue;
            _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
            final boolean _tmpComplete;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfComplete);
            _tmpComplete = _tmp != 0;
            _result = new HrmChartEntity(_tmpTimestamp,_tmpAvgValue,_tmpMinValue,_tmpMaxValue,_tmpComplete);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Every column maps directly to long, int or boolean, so no type converters are required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
