/*
 * Reads and writes rows of the `measurement` table for a Room database and turns them into
 * MeasurementEntity objects and back. Writes go through prepared insert, update and delete
 * adapters or a shared delete-all statement, and each one runs inside its own database
 * transaction. Reads come in two forms. The blocking `...Sync` methods run on the caller's thread.
 * The others return RxJava Single or Observable values that only run the query when subscribed.
 * Every read maps the cursor the same way: it looks up column indexes by name, reads nullable
 * longs through isNull checks, turns ints into booleans and converts dates and plans through
 * Converters.
 */
package com.rennomex.hrv.storage.db.local.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.db.local.Converters;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract MeasurementDao against one RoomDatabase. All adapters and the shared
 * statement are built once in the constructor and reused for every call on this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MeasurementDao_Impl extends MeasurementDao {
  // The database every statement, cursor and transaction in this class goes through. Observable
  // queries also register with its table-change tracking.
  private final RoomDatabase __db;

  // Insert adapter whose SQL uses INSERT OR IGNORE, so a row that breaks a uniqueness constraint
  // is skipped rather than raising an error.
  private final EntityInsertionAdapter<MeasurementEntity> __insertionAdapterOfMeasurementEntity;

  // Delete adapter keyed only on `id`; the other fields of the entity passed in play no part in
  // which row is removed.
  private final EntityDeletionOrUpdateAdapter<MeasurementEntity> __deletionAdapterOfMeasurementEntity;

  // Update adapter that rewrites every column of the row whose `id` matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<MeasurementEntity> __updateAdapterOfMeasurementEntity;

  // Reusable compiled DELETE of the whole table. It is acquired and released around each deleteAll
  // call instead of being compiled anew each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the four write helpers over the given database. No SQL runs here; each adapter compiles
  // its statement lazily when first used.
  public MeasurementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeasurementEntity = new EntityInsertionAdapter<MeasurementEntity>(__db) {
      @Override
      protected String createQuery() {
        // Eleven placeholders, bound by index in bind() below in the same column order. `nullif(?,
        // 0)` sends an id of 0 as NULL, so a fresh entity with id 0 does not store 0 as its key.
        // For an integer primary key, SQLite then picks the next row id itself.
        return "INSERT OR IGNORE INTO `measurement` (`serverId`,`useActivityLog`,`plan`,`begin`,`end`,`lastUploaded`,`isHrmUploaded`,`isExercisesUploaded`,`isUploadFinished`,`uploadFailedPermanent`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MeasurementEntity value) {
        // serverId is a nullable Long, so it needs an explicit NULL bind. Unboxing a null into
        // bindLong would throw a NullPointerException.
        if (value.getServerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getServerId());
        }
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // readers below treat any non-zero value as true.
        _tmp = value.getUseActivityLog() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // The plan is stored as the int that Converters.accountPlanToInt produces. The read side
        // turns it back with Converters.intToAccountPlan, so the two must stay inverse for a round
        // trip to preserve the plan.
        stmt.bindLong(3, Converters.accountPlanToInt(value.getPlan()));
        final Long _tmp_2;
        // Dates go through Converters.toTimestamp. A null result is written as SQL NULL, and the
        // queries below depend on that for `end`, where NULL marks a measurement that has not
        // finished.
        _tmp_2 = Converters.toTimestamp(value.getBegin());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        final Long _tmp_3;
        // Same date handling as `begin`: a null end date leaves the column NULL.
        _tmp_3 = Converters.toTimestamp(value.getEnd());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_3);
        }
        final Long _tmp_4;
        // lastUploaded follows the same nullable timestamp path as begin and end.
        _tmp_4 = Converters.toTimestamp(value.getLastUploaded());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_4);
        }
        final int _tmp_5;
        // The three upload-progress flags are written as 1/0. Only the value in
        // `uploadFailedPermanent` is later compared to exactly 1 by getFailedSync.
        _tmp_5 = value.isHrmUploaded() ? 1 : 0;
        stmt.bindLong(7, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isExercisesUploaded() ? 1 : 0;
        stmt.bindLong(8, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isUploadFinished() ? 1 : 0;
        stmt.bindLong(9, _tmp_7);
        final int _tmp_8;
        // uploadFailedPermanent is stored as 1 or 0. getReadyForUpload* filter on 0 and
        // getFailedSync filters on 1.
        _tmp_8 = value.getUploadFailedPermanent() ? 1 : 0;
        stmt.bindLong(10, _tmp_8);
        // The id goes last to match the eleventh column. Through the nullif in the SQL, id 0
        // becomes NULL and id 7 stays 7.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__deletionAdapterOfMeasurementEntity = new EntityDeletionOrUpdateAdapter<MeasurementEntity>(__db) {
      @Override
      protected String createQuery() {
        // Only the primary key decides the row. If no row has that id, the statement affects 0
        // rows and the delete methods return 0.
        return "DELETE FROM `measurement` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MeasurementEntity value) {
        // Binds the single placeholder with the entity's current id, which must already hold the
        // database key for anything to be deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMeasurementEntity = new EntityDeletionOrUpdateAdapter<MeasurementEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw. The surrounding update method then never
        // marks its transaction successful, so every row changed in that call is rolled back. The
        // SET list also writes `id`, using the same value as the WHERE clause.
        return "UPDATE OR ABORT `measurement` SET `serverId` = ?,`useActivityLog` = ?,`plan` = ?,`begin` = ?,`end` = ?,`lastUploaded` = ?,`isHrmUploaded` = ?,`isExercisesUploaded` = ?,`isUploadFinished` = ?,`uploadFailedPermanent` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MeasurementEntity value) {
        // Placeholders 1 through 11 are bound exactly as for the insert, so the stored form of
        // each column is the same whether a row was inserted or updated.
        if (value.getServerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getServerId());
        }
        final int _tmp;
        _tmp = value.getUseActivityLog() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // The plan goes through the same Converters call as on insert, so an updated row stays
        // readable by intToAccountPlan.
        stmt.bindLong(3, Converters.accountPlanToInt(value.getPlan()));
        final Long _tmp_2;
        // Same nullable date handling as the insert; setting an entity's end back to null reopens
        // it as active in getActiveSync and getActive.
        _tmp_2 = Converters.toTimestamp(value.getBegin());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = Converters.toTimestamp(value.getEnd());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = Converters.toTimestamp(value.getLastUploaded());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.isHrmUploaded() ? 1 : 0;
        stmt.bindLong(7, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isExercisesUploaded() ? 1 : 0;
        stmt.bindLong(8, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isUploadFinished() ? 1 : 0;
        stmt.bindLong(9, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getUploadFailedPermanent() ? 1 : 0;
        stmt.bindLong(10, _tmp_8);
        // Placeholder 11 is the `id = ?` in SET.
        stmt.bindLong(11, value.getId());
        // Placeholder 12 is the WHERE key. Both get the same id, so the key itself never changes
        // through this adapter.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row of the table.
        final String _query = "DELETE FROM measurement";
        return _query;
      }
    };
  }

  // Inserts the list in one transaction, so either all non-ignored rows are stored or, if an
  // exception escapes, none are.
  @Override
  public List<Long> insert(final List<MeasurementEntity> model) {
    // Room's check that this blocking call is not made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction wraps the whole batch. For a list of three entities, one commit covers all
    // three inserts instead of three separate commits.
    __db.beginTransaction();
    try {
      // Returns one row id per input entity, in input order. A row skipped by OR IGNORE gets -1 in
      // its slot, so callers can tell stored entities from ignored ones.
      List<Long> _result = __insertionAdapterOfMeasurementEntity.insertAndReturnIdsList(model);
      // Must be called before the finally block runs. endTransaction commits only when the
      // transaction was marked successful and otherwise rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on any exception, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  // Single-entity insert; it returns the new row id, or -1 when OR IGNORE skips the row.
  @Override
  public long insert(final MeasurementEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For a fresh entity with id 0 the returned value is the key chosen by the database. The
      // entity object itself is not updated here, so callers have to copy the id back themselves.
      long _result = __insertionAdapterOfMeasurementEntity.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each listed entity by id inside one transaction and returns the total number of rows
  // removed.
  @Override
  public int delete(final List<MeasurementEntity> model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element and sums the affected counts. For three
      // entities of which only two ids exist, the result is 2, and an empty list gives 0.
      _total += __deletionAdapterOfMeasurementEntity.handleMultiple(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Single-entity delete; the result is 1 if a row with that id existed and 0 otherwise.
  @Override
  public int delete(final MeasurementEntity model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the affected-row count of the one DELETE statement.
      _total += __deletionAdapterOfMeasurementEntity.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each listed entity by id in one transaction. If any update aborts, the whole batch
  // rolls back and the exception propagates.
  @Override
  public int update(final List<MeasurementEntity> model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The sum counts only rows that were found. An entity whose id has no row adds 0 and is not
      // inserted.
      _total += __updateAdapterOfMeasurementEntity.handleMultiple(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Single-entity update; it returns 1 when a row with the entity's id exists and 0 when none
  // does.
  @Override
  public int update(final MeasurementEntity model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count comes from the UPDATE's affected rows, so a caller can detect a missing row by a
      // result of 0.
      _total += __updateAdapterOfMeasurementEntity.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table in one transaction and returns how many rows were removed.
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It has to be handed back through release so the next
    // call, or another thread, can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      // The transaction sits inside the acquire/release block, so the statement is released even
      // when the commit or rollback itself throws.
      __db.beginTransaction();
      try {
        // Returns the number of rows deleted, for example 3 for a table holding three measurements
        // and 0 for an empty one.
        int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Outer finally: the statement is returned whether the delete succeeded or threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Lazily loads every row. The query runs on each subscription, not when this method is called.
  @Override
  public Single<List<MeasurementEntity>> getAll() {
    final String _sql = "SELECT * FROM measurement";
    // Zero bind arguments, since the SQL has no placeholders. The pooled query object lives as
    // long as the returned Single's callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle wraps the callable, so the cursor work happens at subscription time and
    // any exception becomes an error signal of the Single.
    return RxRoom.createSingle(new Callable<List<MeasurementEntity>>() {
      @Override
      public List<MeasurementEntity> call() throws Exception {
        // The false argument means the cursor is not copied into memory first. The null means
        // there is no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once by name before the loop. A missing column throws at
          // once instead of misreading data positionally.
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfUseActivityLog = CursorUtil.getColumnIndexOrThrow(_cursor, "useActivityLog");
          final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
          final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final int _cursorIndexOfLastUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUploaded");
          final int _cursorIndexOfIsHrmUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrmUploaded");
          final int _cursorIndexOfIsExercisesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExercisesUploaded");
          final int _cursorIndexOfIsUploadFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadFinished");
          final int _cursorIndexOfUploadFailedPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFailedPermanent");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Pre-sizing to the row count avoids growing the list while rows are added; zero rows
          // yield an empty list, not null.
          final List<MeasurementEntity> _result = new ArrayList<MeasurementEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MeasurementEntity _item;
            final Long _tmpServerId;
            // Cursor.getLong returns 0 for NULL, so the isNull check is what keeps an absent
            // serverId distinct from a real value of 0.
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            final boolean _tmpUseActivityLog;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUseActivityLog);
            // Any non-zero stored value reads as true, so 1 maps to true and 0 to false.
            _tmpUseActivityLog = _tmp != 0;
            final AccountPlan _tmpPlan;
            // The stored int goes back through Converters, the inverse of accountPlanToInt on the
            // write path.
            _tmpPlan = Converters.intToAccountPlan(_cursor.getInt(_cursorIndexOfPlan));
            final Date _tmpBegin;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfBegin)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfBegin);
            }
            // A NULL column reaches fromTimestamp as null, so the entity's date is null instead of
            // a date built from 0.
            _tmpBegin = Converters.fromTimestamp(_tmp_2);
            final Date _tmpEnd;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEnd)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
            }
            _tmpEnd = Converters.fromTimestamp(_tmp_3);
            final Date _tmpLastUploaded;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLastUploaded)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLastUploaded);
            }
            _tmpLastUploaded = Converters.fromTimestamp(_tmp_4);
            final boolean _tmpIsHrmUploaded;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsHrmUploaded);
            _tmpIsHrmUploaded = _tmp_5 != 0;
            final boolean _tmpIsExercisesUploaded;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsExercisesUploaded);
            _tmpIsExercisesUploaded = _tmp_6 != 0;
            final boolean _tmpIsUploadFinished;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadFinished);
            _tmpIsUploadFinished = _tmp_7 != 0;
            final boolean _tmpUploadFailedPermanent;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfUploadFailedPermanent);
            _tmpUploadFailedPermanent = _tmp_8 != 0;
            // The constructor takes ten of the eleven columns; the primary key is not one of its
            // parameters and is filled in next.
            _item = new MeasurementEntity(_tmpServerId,_tmpUseActivityLog,_tmpPlan,_tmpBegin,_tmpEnd,_tmpLastUploaded,_tmpIsHrmUploaded,_tmpIsExercisesUploaded,_tmpIsUploadFinished,_tmpUploadFailedPermanent);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // Setting the id after construction is what lets the entity later be updated or
            // deleted by key.
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query object is kept so that a re-subscription can
          // run it again, and it is released in finalize below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the callable is garbage-collected, which ties its lifetime
        // to the returned Single.
        _statement.release();
      }
    });
  }

  // Blocking version of getAll that runs the query on the caller's thread and returns the list
  // directly, empty when the table is empty.
  @Override
  public List<MeasurementEntity> getAllSync() {
    final String _sql = "SELECT * FROM measurement";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the cursor opens, so a misuse fails before any database work is done.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfUseActivityLog = CursorUtil.getColumnIndexOrThrow(_cursor, "useActivityLog");
      final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
      final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfLastUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUploaded");
      final int _cursorIndexOfIsHrmUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrmUploaded");
      final int _cursorIndexOfIsExercisesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExercisesUploaded");
      final int _cursorIndexOfIsUploadFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadFinished");
      final int _cursorIndexOfUploadFailedPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFailedPermanent");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Same row-to-entity mapping as getAll, filling a list sized to the cursor's row count.
      final List<MeasurementEntity> _result = new ArrayList<MeasurementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MeasurementEntity _item;
        final Long _tmpServerId;
        // serverId stays null when the column is NULL and is read as a long otherwise.
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        }
        final boolean _tmpUseActivityLog;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUseActivityLog);
        _tmpUseActivityLog = _tmp != 0;
        final AccountPlan _tmpPlan;
        // The plan is decoded with the same converter as on every other read path.
        _tmpPlan = Converters.intToAccountPlan(_cursor.getInt(_cursorIndexOfPlan));
        final Date _tmpBegin;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBegin)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfBegin);
        }
        // NULL timestamps map to null dates here too, so an unfinished measurement comes back with
        // a null end.
        _tmpBegin = Converters.fromTimestamp(_tmp_2);
        final Date _tmpEnd;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
        }
        _tmpEnd = Converters.fromTimestamp(_tmp_3);
        final Date _tmpLastUploaded;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLastUploaded)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfLastUploaded);
        }
        _tmpLastUploaded = Converters.fromTimestamp(_tmp_4);
        final boolean _tmpIsHrmUploaded;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsHrmUploaded);
        _tmpIsHrmUploaded = _tmp_5 != 0;
        final boolean _tmpIsExercisesUploaded;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsExercisesUploaded);
        _tmpIsExercisesUploaded = _tmp_6 != 0;
        final boolean _tmpIsUploadFinished;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadFinished);
        _tmpIsUploadFinished = _tmp_7 != 0;
        final boolean _tmpUploadFailedPermanent;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUploadFailedPermanent);
        _tmpUploadFailedPermanent = _tmp_8 != 0;
        // Builds the entity from the ten decoded columns, then sets the id from the `id` column.
        _item = new MeasurementEntity(_tmpServerId,_tmpUseActivityLog,_tmpPlan,_tmpBegin,_tmpEnd,_tmpLastUploaded,_tmpIsHrmUploaded,_tmpIsExercisesUploaded,_tmpIsUploadFinished,_tmpUploadFailedPermanent);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Unlike the Rx versions, the query is used only once, so both cursor and query object are
      // released as soon as the list is built.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking list of measurements waiting for upload. Rows qualify when `end` is set, neither
  // upload-finished nor permanently-failed is set, and the stored plan int is not 2.
  @Override
  public List<MeasurementEntity> getReadyForUploadSync() {
    // ORDER BY `begin` ascending returns the oldest eligible measurement first. A row with a NULL
    // begin sorts before all others in SQLite.
    final String _sql = "SELECT * FROM measurement WHERE `end` is not null AND isUploadFinished is 0 AND uploadFailedPermanent is 0 AND `plan` is not 2 ORDER BY `begin`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query has no bound arguments, so it can be checked right after acquiring the statement.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfUseActivityLog = CursorUtil.getColumnIndexOrThrow(_cursor, "useActivityLog");
      final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
      final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfLastUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUploaded");
      final int _cursorIndexOfIsHrmUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrmUploaded");
      final int _cursorIndexOfIsExercisesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExercisesUploaded");
      final int _cursorIndexOfIsUploadFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadFinished");
      final int _cursorIndexOfUploadFailedPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFailedPermanent");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The result list is sized to the row count, and no eligible rows means an empty list.
      final List<MeasurementEntity> _result = new ArrayList<MeasurementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MeasurementEntity _item;
        final Long _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        }
        final boolean _tmpUseActivityLog;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUseActivityLog);
        _tmpUseActivityLog = _tmp != 0;
        final AccountPlan _tmpPlan;
        // The plan column has already been filtered in SQL. The value read here is the stored int
        // for a plan other than 2, mapped back through Converters.
        _tmpPlan = Converters.intToAccountPlan(_cursor.getInt(_cursorIndexOfPlan));
        final Date _tmpBegin;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBegin)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfBegin);
        }
        _tmpBegin = Converters.fromTimestamp(_tmp_2);
        final Date _tmpEnd;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
        }
        // Because the SQL requires `end` to be non-null, the end date decoded here is never null
        // for rows of this query.
        _tmpEnd = Converters.fromTimestamp(_tmp_3);
        final Date _tmpLastUploaded;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLastUploaded)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfLastUploaded);
        }
        _tmpLastUploaded = Converters.fromTimestamp(_tmp_4);
        final boolean _tmpIsHrmUploaded;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsHrmUploaded);
        _tmpIsHrmUploaded = _tmp_5 != 0;
        final boolean _tmpIsExercisesUploaded;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsExercisesUploaded);
        _tmpIsExercisesUploaded = _tmp_6 != 0;
        final boolean _tmpIsUploadFinished;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadFinished);
        _tmpIsUploadFinished = _tmp_7 != 0;
        final boolean _tmpUploadFailedPermanent;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUploadFailedPermanent);
        _tmpUploadFailedPermanent = _tmp_8 != 0;
        // Assembles the entity in the same field order as the constructor calls above.
        _item = new MeasurementEntity(_tmpServerId,_tmpUseActivityLog,_tmpPlan,_tmpBegin,_tmpEnd,_tmpLastUploaded,_tmpIsHrmUploaded,_tmpIsExercisesUploaded,_tmpIsUploadFinished,_tmpUploadFailedPermanent);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are closed on both the normal and the exceptional path.
      _cursor.close();
      _statement.release();
    }
  }

  // Live version of getReadyForUploadSync that emits a fresh list on subscription and again
  // whenever the `measurement` table changes.
  @Override
  public Observable<List<MeasurementEntity>> getReadyForUpload() {
    // Same filter and ordering as the blocking version, so both report the same rows at a given
    // moment.
    final String _sql = "SELECT * FROM measurement WHERE `end` is not null AND isUploadFinished is 0 AND uploadFailedPermanent is 0 AND `plan` is not 2 ORDER BY `begin`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which writes re-run the query. Any insert, update or delete
    // on `measurement` through this database triggers a new emission. The false flag means the
    // query is not run inside a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"measurement"}, new Callable<List<MeasurementEntity>>() {
      @Override
      public List<MeasurementEntity> call() throws Exception {
        // Each re-run opens a new cursor on the same reused query object.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfUseActivityLog = CursorUtil.getColumnIndexOrThrow(_cursor, "useActivityLog");
          final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
          final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final int _cursorIndexOfLastUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUploaded");
          final int _cursorIndexOfIsHrmUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrmUploaded");
          final int _cursorIndexOfIsExercisesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExercisesUploaded");
          final int _cursorIndexOfIsUploadFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadFinished");
          final int _cursorIndexOfUploadFailedPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFailedPermanent");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Each emission is a new list, so a subscriber holding an earlier list does not see it
          // change.
          final List<MeasurementEntity> _result = new ArrayList<MeasurementEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MeasurementEntity _item;
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            final boolean _tmpUseActivityLog;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUseActivityLog);
            _tmpUseActivityLog = _tmp != 0;
            final AccountPlan _tmpPlan;
            // The plan is mapped the same way as in every other reader.
            _tmpPlan = Converters.intToAccountPlan(_cursor.getInt(_cursorIndexOfPlan));
            final Date _tmpBegin;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfBegin)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfBegin);
            }
            _tmpBegin = Converters.fromTimestamp(_tmp_2);
            final Date _tmpEnd;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEnd)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
            }
            _tmpEnd = Converters.fromTimestamp(_tmp_3);
            final Date _tmpLastUploaded;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLastUploaded)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLastUploaded);
            }
            _tmpLastUploaded = Converters.fromTimestamp(_tmp_4);
            final boolean _tmpIsHrmUploaded;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsHrmUploaded);
            _tmpIsHrmUploaded = _tmp_5 != 0;
            final boolean _tmpIsExercisesUploaded;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsExercisesUploaded);
            _tmpIsExercisesUploaded = _tmp_6 != 0;
            final boolean _tmpIsUploadFinished;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadFinished);
            _tmpIsUploadFinished = _tmp_7 != 0;
            final boolean _tmpUploadFailedPermanent;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfUploadFailedPermanent);
            _tmpUploadFailedPermanent = _tmp_8 != 0;
            // Builds each entity before its id is set, in the order the rows come out of the
            // ascending `begin` sort.
            _item = new MeasurementEntity(_tmpServerId,_tmpUseActivityLog,_tmpPlan,_tmpBegin,_tmpEnd,_tmpLastUploaded,_tmpIsHrmUploaded,_tmpIsExercisesUploaded,_tmpIsUploadFinished,_tmpUploadFailedPermanent);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed. The query object has to survive for later re-runs triggered
          // by table changes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query when the callable is garbage-collected, which happens after
        // the Observable is no longer referenced.
        _statement.release();
      }
    });
  }

  // Returns the eligible measurement with the latest `begin`, or null when none qualifies.
  @Override
  public MeasurementEntity getLastReadyForUploadSync() {
    // The same filter as getReadyForUploadSync, but DESC with LIMIT 1 picks the last entry in
    // begin order instead of the first.
    final String _sql = "SELECT * FROM measurement WHERE `end` is not null AND isUploadFinished is 0 AND uploadFailedPermanent is 0 AND `plan` is not 2 ORDER BY `begin` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfUseActivityLog = CursorUtil.getColumnIndexOrThrow(_cursor, "useActivityLog");
      final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
      final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfLastUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUploaded");
      final int _cursorIndexOfIsHrmUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrmUploaded");
      final int _cursorIndexOfIsExercisesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExercisesUploaded");
      final int _cursorIndexOfIsUploadFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadFinished");
      final int _cursorIndexOfUploadFailedPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFailedPermanent");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MeasurementEntity _result;
      // moveToFirst returns false on an empty result, which selects the null branch below instead
      // of reading from an invalid position.
      if(_cursor.moveToFirst()) {
        final Long _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        }
        final boolean _tmpUseActivityLog;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUseActivityLog);
        _tmpUseActivityLog = _tmp != 0;
        final AccountPlan _tmpPlan;
        // The plan conversion matches all other read paths.
        _tmpPlan = Converters.intToAccountPlan(_cursor.getInt(_cursorIndexOfPlan));
        final Date _tmpBegin;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBegin)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfBegin);
        }
        _tmpBegin = Converters.fromTimestamp(_tmp_2);
        final Date _tmpEnd;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
        }
        _tmpEnd = Converters.fromTimestamp(_tmp_3);
        final Date _tmpLastUploaded;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLastUploaded)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfLastUploaded);
        }
        _tmpLastUploaded = Converters.fromTimestamp(_tmp_4);
        final boolean _tmpIsHrmUploaded;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsHrmUploaded);
        _tmpIsHrmUploaded = _tmp_5 != 0;
        final boolean _tmpIsExercisesUploaded;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsExercisesUploaded);
        _tmpIsExercisesUploaded = _tmp_6 != 0;
        final boolean _tmpIsUploadFinished;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadFinished);
        _tmpIsUploadFinished = _tmp_7 != 0;
        final boolean _tmpUploadFailedPermanent;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUploadFailedPermanent);
        _tmpUploadFailedPermanent = _tmp_8 != 0;
        // Builds the single entity directly into _result; no list is needed for LIMIT 1.
        _result = new MeasurementEntity(_tmpServerId,_tmpUseActivityLog,_tmpPlan,_tmpBegin,_tmpEnd,_tmpLastUploaded,_tmpIsHrmUploaded,_tmpIsExercisesUploaded,_tmpIsUploadFinished,_tmpUploadFailedPermanent);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Sets the key so the returned entity can be passed straight to update or delete.
        _result.setId(_tmpId);
      } else {
        // A null return is the no-match signal; callers must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // Both resources are released here, since this query runs once.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking list of rows marked as permanently failed, in no guaranteed order since the SQL has
  // no ORDER BY.
  @Override
  public List<MeasurementEntity> getFailedSync() {
    // Matches only a stored 1. The bind code writes only 1 or 0 for this flag, so every row
    // written through this class with the flag true is found.
    final String _sql = "SELECT * FROM measurement WHERE uploadFailedPermanent is 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfUseActivityLog = CursorUtil.getColumnIndexOrThrow(_cursor, "useActivityLog");
      final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
      final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfLastUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUploaded");
      final int _cursorIndexOfIsHrmUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrmUploaded");
      final int _cursorIndexOfIsExercisesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExercisesUploaded");
      final int _cursorIndexOfIsUploadFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadFinished");
      final int _cursorIndexOfUploadFailedPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFailedPermanent");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The result is empty, not null, when no row has the flag set.
      final List<MeasurementEntity> _result = new ArrayList<MeasurementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MeasurementEntity _item;
        final Long _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        }
        final boolean _tmpUseActivityLog;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUseActivityLog);
        _tmpUseActivityLog = _tmp != 0;
        final AccountPlan _tmpPlan;
        // Plans are not filtered here, so rows with any stored plan value come back, including 2.
        _tmpPlan = Converters.intToAccountPlan(_cursor.getInt(_cursorIndexOfPlan));
        final Date _tmpBegin;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBegin)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfBegin);
        }
        _tmpBegin = Converters.fromTimestamp(_tmp_2);
        final Date _tmpEnd;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
        }
        _tmpEnd = Converters.fromTimestamp(_tmp_3);
        final Date _tmpLastUploaded;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLastUploaded)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfLastUploaded);
        }
        // lastUploaded may be null for a failed row that never completed an upload.
        _tmpLastUploaded = Converters.fromTimestamp(_tmp_4);
        final boolean _tmpIsHrmUploaded;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsHrmUploaded);
        _tmpIsHrmUploaded = _tmp_5 != 0;
        final boolean _tmpIsExercisesUploaded;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsExercisesUploaded);
        _tmpIsExercisesUploaded = _tmp_6 != 0;
        final boolean _tmpIsUploadFinished;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadFinished);
        _tmpIsUploadFinished = _tmp_7 != 0;
        final boolean _tmpUploadFailedPermanent;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUploadFailedPermanent);
        _tmpUploadFailedPermanent = _tmp_8 != 0;
        // Same entity construction as the other readers.
        _item = new MeasurementEntity(_tmpServerId,_tmpUseActivityLog,_tmpPlan,_tmpBegin,_tmpEnd,_tmpLastUploaded,_tmpIsHrmUploaded,_tmpIsExercisesUploaded,_tmpIsUploadFinished,_tmpUploadFailedPermanent);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Each failed entity carries its key, so callers can update or delete it directly.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Resources are released once the list is built, on success or error.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking lookup of the measurement still in progress, meaning one with no `end`. If several
  // exist, the one with the latest `begin` is returned, and null if there are none.
  @Override
  public MeasurementEntity getActiveSync() {
    // `end` is null selects unfinished rows. DESC with LIMIT 1 picks the most recently begun one
    // when more than one is open.
    final String _sql = "SELECT * FROM measurement WHERE `end` is null ORDER BY `begin` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfUseActivityLog = CursorUtil.getColumnIndexOrThrow(_cursor, "useActivityLog");
      final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
      final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfLastUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUploaded");
      final int _cursorIndexOfIsHrmUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrmUploaded");
      final int _cursorIndexOfIsExercisesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExercisesUploaded");
      final int _cursorIndexOfIsUploadFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadFinished");
      final int _cursorIndexOfUploadFailedPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFailedPermanent");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MeasurementEntity _result;
      // An empty result leaves the cursor unmoved, and the method returns null.
      if(_cursor.moveToFirst()) {
        final Long _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        }
        final boolean _tmpUseActivityLog;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUseActivityLog);
        _tmpUseActivityLog = _tmp != 0;
        final AccountPlan _tmpPlan;
        _tmpPlan = Converters.intToAccountPlan(_cursor.getInt(_cursorIndexOfPlan));
        final Date _tmpBegin;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBegin)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfBegin);
        }
        _tmpBegin = Converters.fromTimestamp(_tmp_2);
        final Date _tmpEnd;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
        }
        // For rows of this query the decoded end is always null, since the SQL selected on `end`
        // being NULL.
        _tmpEnd = Converters.fromTimestamp(_tmp_3);
        final Date _tmpLastUploaded;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLastUploaded)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfLastUploaded);
        }
        _tmpLastUploaded = Converters.fromTimestamp(_tmp_4);
        final boolean _tmpIsHrmUploaded;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsHrmUploaded);
        _tmpIsHrmUploaded = _tmp_5 != 0;
        final boolean _tmpIsExercisesUploaded;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsExercisesUploaded);
        _tmpIsExercisesUploaded = _tmp_6 != 0;
        final boolean _tmpIsUploadFinished;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadFinished);
        _tmpIsUploadFinished = _tmp_7 != 0;
        final boolean _tmpUploadFailedPermanent;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUploadFailedPermanent);
        _tmpUploadFailedPermanent = _tmp_8 != 0;
        // Builds the active entity, and its id is filled in below.
        _result = new MeasurementEntity(_tmpServerId,_tmpUseActivityLog,_tmpPlan,_tmpBegin,_tmpEnd,_tmpLastUploaded,_tmpIsHrmUploaded,_tmpIsExercisesUploaded,_tmpIsUploadFinished,_tmpUploadFailedPermanent);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // null means no measurement is currently open.
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released here, on success or error.
      _cursor.close();
      _statement.release();
    }
  }

  // Live form of getActiveSync. It emits an array instead of a nullable entity because RxJava 2
  // does not allow null values in a stream.
  @Override
  public Observable<MeasurementEntity[]> getActive() {
    // Same SQL as getActiveSync, so each emission has at most one element.
    final String _sql = "SELECT * FROM measurement WHERE `end` is null ORDER BY `begin` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queries whenever the `measurement` table changes. Ending a measurement by updating its
    // `end` therefore produces a new emission without the old entity.
    return RxRoom.createObservable(__db, false, new String[]{"measurement"}, new Callable<MeasurementEntity[]>() {
      @Override
      public MeasurementEntity[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfUseActivityLog = CursorUtil.getColumnIndexOrThrow(_cursor, "useActivityLog");
          final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
          final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final int _cursorIndexOfLastUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUploaded");
          final int _cursorIndexOfIsHrmUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrmUploaded");
          final int _cursorIndexOfIsExercisesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExercisesUploaded");
          final int _cursorIndexOfIsUploadFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadFinished");
          final int _cursorIndexOfUploadFailedPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFailedPermanent");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The array length equals the row count, so it is 0 when nothing is active and 1
          // otherwise, never more because of LIMIT 1.
          final MeasurementEntity[] _result = new MeasurementEntity[_cursor.getCount()];
          // Write position into the array, advanced once per row read.
          int _index = 0;
          while(_cursor.moveToNext()) {
            final MeasurementEntity _item;
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            final boolean _tmpUseActivityLog;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUseActivityLog);
            _tmpUseActivityLog = _tmp != 0;
            final AccountPlan _tmpPlan;
            // Plans are decoded with the same converter as elsewhere.
            _tmpPlan = Converters.intToAccountPlan(_cursor.getInt(_cursorIndexOfPlan));
            final Date _tmpBegin;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfBegin)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfBegin);
            }
            _tmpBegin = Converters.fromTimestamp(_tmp_2);
            final Date _tmpEnd;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEnd)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
            }
            _tmpEnd = Converters.fromTimestamp(_tmp_3);
            final Date _tmpLastUploaded;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLastUploaded)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLastUploaded);
            }
            _tmpLastUploaded = Converters.fromTimestamp(_tmp_4);
            final boolean _tmpIsHrmUploaded;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsHrmUploaded);
            _tmpIsHrmUploaded = _tmp_5 != 0;
            final boolean _tmpIsExercisesUploaded;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsExercisesUploaded);
            _tmpIsExercisesUploaded = _tmp_6 != 0;
            final boolean _tmpIsUploadFinished;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadFinished);
            _tmpIsUploadFinished = _tmp_7 != 0;
            final boolean _tmpUploadFailedPermanent;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfUploadFailedPermanent);
            _tmpUploadFailedPermanent = _tmp_8 != 0;
            // Builds the entity from the decoded columns before storing it in the array.
            _item = new MeasurementEntity(_tmpServerId,_tmpUseActivityLog,_tmpPlan,_tmpBegin,_tmpEnd,_tmpLastUploaded,_tmpIsHrmUploaded,_tmpIsExercisesUploaded,_tmpIsUploadFinished,_tmpUploadFailedPermanent);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            // For the single possible row, this fills slot 0, and then _index becomes 1.
            _result[_index] = _item;
            _index ++;
          }
          return _result;
        } finally {
          // Only the cursor is closed, since the query is reused on later table changes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released once this callable is garbage-collected.
        _statement.release();
      }
    });
  }

  // Looks up one measurement by primary key, with the query running when the Single is subscribed.
  @Override
  public Single<MeasurementEntity> getById(final long id) {
    // `is` rather than `=` compares the id, and the bound value is always a long here.
    final String _sql = "SELECT * FROM measurement WHERE id is ?";
    // One bind slot is reserved for the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once now. Every subscription then reuses the same bound value, so the Single
    // always looks up the id given to this call.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<MeasurementEntity>() {
      @Override
      public MeasurementEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfUseActivityLog = CursorUtil.getColumnIndexOrThrow(_cursor, "useActivityLog");
          final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
          final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final int _cursorIndexOfLastUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUploaded");
          final int _cursorIndexOfIsHrmUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrmUploaded");
          final int _cursorIndexOfIsExercisesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExercisesUploaded");
          final int _cursorIndexOfIsUploadFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadFinished");
          final int _cursorIndexOfUploadFailedPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFailedPermanent");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final MeasurementEntity _result;
          // A found row is decoded exactly as in the other single-row readers.
          if(_cursor.moveToFirst()) {
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            final boolean _tmpUseActivityLog;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUseActivityLog);
            _tmpUseActivityLog = _tmp != 0;
            final AccountPlan _tmpPlan;
            // The plan is mapped back through Converters like everywhere else.
            _tmpPlan = Converters.intToAccountPlan(_cursor.getInt(_cursorIndexOfPlan));
            final Date _tmpBegin;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfBegin)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfBegin);
            }
            _tmpBegin = Converters.fromTimestamp(_tmp_2);
            final Date _tmpEnd;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEnd)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
            }
            _tmpEnd = Converters.fromTimestamp(_tmp_3);
            final Date _tmpLastUploaded;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLastUploaded)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLastUploaded);
            }
            _tmpLastUploaded = Converters.fromTimestamp(_tmp_4);
            final boolean _tmpIsHrmUploaded;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsHrmUploaded);
            _tmpIsHrmUploaded = _tmp_5 != 0;
            final boolean _tmpIsExercisesUploaded;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsExercisesUploaded);
            _tmpIsExercisesUploaded = _tmp_6 != 0;
            final boolean _tmpIsUploadFinished;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadFinished);
            _tmpIsUploadFinished = _tmp_7 != 0;
            final boolean _tmpUploadFailedPermanent;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfUploadFailedPermanent);
            _tmpUploadFailedPermanent = _tmp_8 != 0;
            // Builds the entity and then sets its id from the row, which equals the requested id.
            _result = new MeasurementEntity(_tmpServerId,_tmpUseActivityLog,_tmpPlan,_tmpBegin,_tmpEnd,_tmpLastUploaded,_tmpIsHrmUploaded,_tmpIsExercisesUploaded,_tmpIsUploadFinished,_tmpUploadFailedPermanent);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            // null here is only temporary; the check below turns it into an error.
            _result = null;
          }
          // A Single must emit a value or an error. A missing row therefore fails the Single with
          // EmptyResultSetException, whose message includes the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed whether an entity is returned or the empty-result error is
          // thrown.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query, together with its bound id, once the callable is collected.
        _statement.release();
      }
    });
  }

  // Blocking lookup by primary key. Unlike getById, it returns null instead of raising an error
  // when no row has that id.
  @Override
  public MeasurementEntity getByIdSync(final long id) {
    // Uses the same SQL as getById, with the id bound before the query runs.
    final String _sql = "SELECT * FROM measurement WHERE id is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the requested id into placeholder 1 before the cursor is opened.
    _statement.bindLong(_argIndex, id);
    // The thread check comes after binding and before any database access.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfUseActivityLog = CursorUtil.getColumnIndexOrThrow(_cursor, "useActivityLog");
      final int _cursorIndexOfPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "plan");
      final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfLastUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUploaded");
      final int _cursorIndexOfIsHrmUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrmUploaded");
      final int _cursorIndexOfIsExercisesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExercisesUploaded");
      final int _cursorIndexOfIsUploadFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadFinished");
      final int _cursorIndexOfUploadFailedPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadFailedPermanent");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MeasurementEntity _result;
      // moveToFirst is false for an unknown id, which selects the null branch.
      if(_cursor.moveToFirst()) {
        final Long _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        }
        final boolean _tmpUseActivityLog;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUseActivityLog);
        _tmpUseActivityLog = _tmp != 0;
        final AccountPlan _tmpPlan;
        // Same plan conversion as every other read.
        _tmpPlan = Converters.intToAccountPlan(_cursor.getInt(_cursorIndexOfPlan));
        final Date _tmpBegin;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBegin)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfBegin);
        }
        _tmpBegin = Converters.fromTimestamp(_tmp_2);
        final Date _tmpEnd;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
        }
        _tmpEnd = Converters.fromTimestamp(_tmp_3);
        final Date _tmpLastUploaded;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLastUploaded)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfLastUploaded);
        }
        _tmpLastUploaded = Converters.fromTimestamp(_tmp_4);
        final boolean _tmpIsHrmUploaded;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsHrmUploaded);
        _tmpIsHrmUploaded = _tmp_5 != 0;
        final boolean _tmpIsExercisesUploaded;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsExercisesUploaded);
        _tmpIsExercisesUploaded = _tmp_6 != 0;
        final boolean _tmpIsUploadFinished;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadFinished);
        _tmpIsUploadFinished = _tmp_7 != 0;
        final boolean _tmpUploadFailedPermanent;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUploadFailedPermanent);
        _tmpUploadFailedPermanent = _tmp_8 != 0;
        // Builds the entity from the row's columns; the id is set separately next.
        _result = new MeasurementEntity(_tmpServerId,_tmpUseActivityLog,_tmpPlan,_tmpBegin,_tmpEnd,_tmpLastUploaded,_tmpIsHrmUploaded,_tmpIsExercisesUploaded,_tmpIsUploadFinished,_tmpUploadFailedPermanent);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // The caller has to treat null as "no such measurement".
        _result = null;
      }
      return _result;
    } finally {
      // Both resources are released, since this query is not kept for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so the database is not asked to supply any type converter instances for
  // this DAO. Converters is only called through its static methods here.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
