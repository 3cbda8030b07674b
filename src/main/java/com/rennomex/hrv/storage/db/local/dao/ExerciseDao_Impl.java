/*
 * Stores, changes and reads exercise rows through Room; the constructor builds the insertion,
 * deletion and update adapters and five shared statements once, and every later call reuses them.
 * Writes bracket their work with beginTransaction, setTransactionSuccessful and endTransaction, so
 * a thrown exception rolls the write back, and the single-column updates all go through
 * __executeUpdateDelete. Reads acquire a pooled RoomSQLiteQuery, bind at most one long, map each
 * row with the cursor converter and release the query. The synchronous reads release it at once;
 * the LiveData, Observable and Single reads keep it until their callable is finalized.
 */
package com.rennomex.hrv.storage.db.local.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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

import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.local.Converters;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of ExerciseDao over the exercise table. Each write runs in its own
 * transaction. The columns are the fields of ExerciseEntity: the begin of an exercise is stored in
 * `begin` and its failed flag in `failed`.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExerciseDao_Impl extends ExerciseDao {
  // Every statement, cursor and transaction in this class goes through this database.
  private final RoomDatabase __db;

  // Reused by both insert overloads; it binds through the anonymous bind below and returns the new
  // row ids.
  private final EntityInsertionAdapter<ExerciseEntity> __insertionAdapterOfExerciseEntity;

  // Matches rows by id alone, so the other fields of the entity passed in play no part in a
  // delete.
  private final EntityDeletionOrUpdateAdapter<ExerciseEntity> __deletionAdapterOfExerciseEntity;

  // Rewrites every column of the row whose id matches the entity; a missing id changes nothing.
  private final EntityDeletionOrUpdateAdapter<ExerciseEntity> __updateAdapterOfExerciseEntity;

  // Each shared statement is compiled on its first acquire and is handed back through release so
  // later calls can reuse it; acquire and release must stay paired.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfSetUploaded;

  private final SharedSQLiteStatement __preparedStmtOfSetFailed;

  private final SharedSQLiteStatement __preparedStmtOfSetServerId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForMeasurementId;

  // Only builds the adapters here; no SQL is compiled and the database is not opened until a
  // method first acquires a statement.
  public ExerciseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExerciseEntity = new EntityInsertionAdapter<ExerciseEntity>(__db) {
      @Override
      protected String createQuery() {
        // An id of 0 is bound as NULL, so SQLite assigns a new row id. OR ABORT makes an existing
        // id fail the insert.
        return "INSERT OR ABORT INTO `exercise` (`id`,`measurementId`,`serverId`,`type`,`title`,`begin`,`mood`,`situation`,`company`,`note`,`uploaded`,`failed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ExerciseEntity value) {
        // Position 1 feeds nullif(?, 0): a new entity with id 0 gets the next row id, which
        // insertAndReturnId then returns.
        stmt.bindLong(1, value.getId());
        __bindExerciseColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfExerciseEntity = new EntityDeletionOrUpdateAdapter<ExerciseEntity>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `exercise` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ExerciseEntity value) {
        // Binds only the key; rows whose id is not present count as 0 deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfExerciseEntity = new EntityDeletionOrUpdateAdapter<ExerciseEntity>(__db) {
      @Override
      protected String createQuery() {
        // The id is bound to SET and to WHERE with the same value, so an update never moves a row.
        return "UPDATE OR ABORT `exercise` SET `id` = ?,`measurementId` = ?,`serverId` = ?,`type` = ?,`title` = ?,`begin` = ?,`mood` = ?,`situation` = ?,`company` = ?,`note` = ?,`uploaded` = ?,`failed` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ExerciseEntity value) {
        stmt.bindLong(1, value.getId());
        __bindExerciseColumns(stmt, value);
        // Position 13 is the WHERE id; positions 1 to 12 are the SET values, so the shared binder
        // writes the same slots as for the insert.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM exercise";
        return _query;
      }
    };
    this.__preparedStmtOfSetUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only ever sets the flag to 1; clearing it again needs a full update of the entity.
        final String _query = "UPDATE exercise SET uploaded = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE exercise SET failed = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders run serverId then id, the same order in which setServerId passes its
        // arguments.
        final String _query = "UPDATE exercise SET serverId = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForMeasurementId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM exercise WHERE measurementId = ?";
        return _query;
      }
    };
  }

  /**
   * Binds every column but the id, at positions 2 to 12, for the insert and the update.
   */
  private static void __bindExerciseColumns(SupportSQLiteStatement stmt, ExerciseEntity value) {
    // Boxed nullable columns are bound as NULL instead of being unboxed, which would throw a
    // NullPointerException.
    if (value.getMeasurementId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, value.getMeasurementId());
    }
    if (value.getServerId() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getServerId());
    }
    if (value.getType() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getType());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getTitle());
    }
    stmt.bindLong(6, value.getBegin());
    // Mood, situation and company are stored as their int codes.
    stmt.bindLong(7, Converters.moodToInt(value.getMood()));
    stmt.bindLong(8, Converters.situationToInt(value.getSituation()));
    stmt.bindLong(9, Converters.companyToInt(value.getCompany()));
    if (value.getNote() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getNote());
    }
    final int _tmp;
    // Booleans are stored as 1 or 0; the cursor converter reads any nonzero value back as true.
    _tmp = value.isUploaded() ? 1 : 0;
    stmt.bindLong(11, _tmp);
    final int _tmp_1;
    _tmp_1 = value.isFailed() ? 1 : 0;
    stmt.bindLong(12, _tmp_1);
  }

  /**
   * Reads the row under the cursor into a new entity.
   */
  private static ExerciseEntity __entityCursorConverter_comRennomexHrvStorageDbEntityExerciseEntity(Cursor _cursor) {
    // Columns are looked up by name, so SELECT * works whatever the column order; a column that is
    // absent makes the lookup throw IllegalArgumentException.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
    final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
    final int _cursorIndexOfMood = CursorUtil.getColumnIndexOrThrow(_cursor, "mood");
    final int _cursorIndexOfSituation = CursorUtil.getColumnIndexOrThrow(_cursor, "situation");
    final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
    final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
    final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
    final ExerciseEntity _entity = new ExerciseEntity();
    _entity.setId(_cursor.getLong(_cursorIndexOfId));
    // measurementId and serverId keep NULL as null; reading them with getLong alone would turn
    // NULL into 0.
    if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
      _entity.setMeasurementId(null);
    } else {
      _entity.setMeasurementId(_cursor.getLong(_cursorIndexOfMeasurementId));
    }
    if (_cursor.isNull(_cursorIndexOfServerId)) {
      _entity.setServerId(null);
    } else {
      _entity.setServerId(_cursor.getLong(_cursorIndexOfServerId));
    }
    // The cursor returns null for a NULL text column, so type, title and note need no isNull
    // check.
    _entity.setType(_cursor.getString(_cursorIndexOfType));
    _entity.setTitle(_cursor.getString(_cursorIndexOfTitle));
    _entity.setBegin(_cursor.getLong(_cursorIndexOfBegin));
    _entity.setMood(Converters.intToMood(_cursor.getInt(_cursorIndexOfMood)));
    _entity.setSituation(Converters.intToSituation(_cursor.getInt(_cursorIndexOfSituation)));
    _entity.setCompany(Converters.intToCompany(_cursor.getInt(_cursorIndexOfCompany)));
    _entity.setNote(_cursor.getString(_cursorIndexOfNote));
    _entity.setUploaded(_cursor.getInt(_cursorIndexOfUploaded) != 0);
    _entity.setFailed(_cursor.getInt(_cursorIndexOfFailed) != 0);
    return _entity;
  }

  /**
   * Runs the query and reads every row. The statement is left to the caller.
   */
  private List<ExerciseEntity> __queryList(RoomSQLiteQuery _statement) {
    // The false argument asks for no copy of the cursor, and the null argument supplies no
    // cancellation signal; rows are read straight from the query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sizes the list from the row count so it does not grow while filling.
      final List<ExerciseEntity> _result = new ArrayList<ExerciseEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comRennomexHrvStorageDbEntityExerciseEntity(_cursor));
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even when a converter throws midway.
      _cursor.close();
    }
  }

  /**
   * Runs the query and reads its first row, or returns null when there is none.
   */
  private ExerciseEntity __queryFirst(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is read, so a query matching several rows yields just the one SQLite
      // returns first.
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter_comRennomexHrvStorageDbEntityExerciseEntity(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
    }
  }

  private List<ExerciseEntity> __queryListSync(String _sql, Long arg) {
    // The argument count must match the placeholders: null means the SQL has none, anything else
    // fills the only one. For example, getExerciseById(7) acquires a one-argument query and binds
    // 7 at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, arg == null ? 0 : 1);
    if (arg != null) {
      _statement.bindLong(1, arg);
    }
    // Throws if called from inside a suspending Room transaction, where this blocking read could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    try {
      return __queryList(_statement);
    } finally {
      // Returns the query to Room's pool only after the rows are read, so the list is complete
      // when released.
      _statement.release();
    }
  }

  private ExerciseEntity __queryFirstSync(String _sql, Long arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, arg == null ? 0 : 1);
    if (arg != null) {
      _statement.bindLong(1, arg);
    }
    __db.assertNotSuspendingTransaction();
    try {
      return __queryFirst(_statement);
    } finally {
      _statement.release();
    }
  }

  /**
   * Runs a one-argument update or delete in its own transaction and returns the changed rows.
   */
  private int __executeUpdateDelete(SharedSQLiteStatement _shared, long... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = _shared.acquire();
    // Arguments bind in order from position 1. For example, setServerId(42, 7) binds 42 to
    // serverId and 7 to id, updating row 7; deleteAll passes none.
    for (int _i = 0; _i < args.length; _i++) {
      _stmt.bindLong(_i + 1, args[_i]);
    }
    try {
      __db.beginTransaction();
      try {
        // Returns the count of rows changed, so setUploaded on an id with no row returns 0.
        final int _result = _stmt.executeUpdateDelete();
        // Without this mark, endTransaction rolls the change back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing after the transaction ends lets the next caller reuse the same compiled
      // statement.
      _shared.release(_stmt);
    }
  }

  @Override
  public List<Long> insert(final List<ExerciseEntity> exerciseEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in list order. With OR ABORT, a duplicate id throws before the success mark,
      // so any rows already inserted from the list are rolled back too.
      List<Long> _result = __insertionAdapterOfExerciseEntity.insertAndReturnIdsList(exerciseEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final ExerciseEntity exerciseEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfExerciseEntity.insertAndReturnId(exerciseEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<ExerciseEntity> exerciseEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple adds up the rows deleted per entity; entities with no matching row add 0.
      _total +=__deletionAdapterOfExerciseEntity.handleMultiple(exerciseEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final ExerciseEntity exerciseEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfExerciseEntity.handle(exerciseEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<ExerciseEntity> exerciseEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The total counts rows actually changed, so it can be smaller than the list size.
      _total +=__updateAdapterOfExerciseEntity.handleMultiple(exerciseEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ExerciseEntity exerciseEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfExerciseEntity.handle(exerciseEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    return __executeUpdateDelete(__preparedStmtOfDeleteAll);
  }

  @Override
  public int setUploaded(final long exerciseId) {
    return __executeUpdateDelete(__preparedStmtOfSetUploaded, exerciseId);
  }

  @Override
  public int setFailed(final long exerciseId) {
    return __executeUpdateDelete(__preparedStmtOfSetFailed, exerciseId);
  }

  @Override
  public int setServerId(final long serverId, final long exerciseId) {
    return __executeUpdateDelete(__preparedStmtOfSetServerId, serverId, exerciseId);
  }

  @Override
  public void deleteForMeasurementId(final long measurementId) {
    // The count of deleted rows is dropped; a measurement without exercises is not an error.
    __executeUpdateDelete(__preparedStmtOfDeleteForMeasurementId, measurementId);
  }

  @Override
  public ExerciseEntity getCurrentExercise() {
    // Picks the first row SQLite finds with uploaded still 0, or null once every row is uploaded
    // or the table is empty.
    return __queryFirstSync("SELECT * FROM exercise WHERE uploaded = 0 LIMIT 1", null);
  }

  @Override
  public ExerciseEntity getExerciseById(final long exerciseId) {
    return __queryFirstSync("SELECT * FROM exercise WHERE id = ?", exerciseId);
  }

  @Override
  public LiveData<List<ExerciseEntity>> getAll() {
    // Newest first: the highest id comes first in the list.
    final String _sql = "SELECT * FROM exercise ORDER BY id DESC";
    // Acquired once and kept for the life of the LiveData, since every rerun of the callable needs
    // the same query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the query again on each change of the exercise table while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"exercise"}, false, new Callable<List<ExerciseEntity>>() {
      @Override
      public List<ExerciseEntity> call() throws Exception {
        return __queryList(_statement);
      }

      @Override
      protected void finalize() {
        // Released only when the callable is garbage collected, returning the held query to the
        // pool.
        _statement.release();
      }
    });
  }

  @Override
  public Observable<ExerciseEntity> getLastExercise() {
    // id = id holds for every row whose id is not NULL, so this selects the row with the highest
    // id.
    final String _sql = "SELECT * FROM exercise WHERE id = id ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the last exercise now and after every change of the exercise table; while the table
    // is empty nothing is emitted.
    return RxRoom.createObservable(__db, false, new String[]{"exercise"}, new Callable<ExerciseEntity>() {
      @Override
      public ExerciseEntity call() throws Exception {
        return __queryFirst(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ExerciseEntity getLastExerciseSync() {
    return __queryFirstSync("SELECT * FROM exercise WHERE id = id ORDER BY id DESC LIMIT 1", null);
  }

  @Override
  public Single<ExerciseEntity> getLastByMeasurement(final long measurementId) {
    final String _sql = "SELECT * FROM exercise WHERE measurementId = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bound once here, so every subscription reruns the query with the same measurementId.
    _statement.bindLong(1, measurementId);
    // The callable runs each time a subscriber subscribes, not when the Single is created.
    return RxRoom.createSingle(new Callable<ExerciseEntity>() {
      @Override
      public ExerciseEntity call() throws Exception {
        final ExerciseEntity _result = __queryFirst(_statement);
        // A Single cannot emit null: no exercise reaches the subscriber as an error.
        if (_result == null) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _result;
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ExerciseEntity getLastByMeasurementSync(final long measurementId) {
    // Unlike getLastByMeasurement, this returns null when the measurement has no exercises.
    return __queryFirstSync("SELECT * FROM exercise WHERE measurementId = ? ORDER BY id DESC LIMIT 1", measurementId);
  }

  @Override
  public List<ExerciseEntity> getAllSync() {
    // No ORDER BY, so callers must not rely on row order.
    return __queryListSync("SELECT * FROM exercise", null);
  }

  @Override
  public List<ExerciseEntity> getExercisesForMeasurementSync(final long measurementId) {
    // Returns an empty list when the measurement has no exercises.
    return __queryListSync("SELECT * FROM exercise WHERE measurementId = ?", measurementId);
  }

  @Override
  public List<ExerciseEntity> getEqualOrAfter(final long cutoffPoint) {
    // Inclusive bound: with a cutoff of 1000, exercises beginning at 999, 1000 and 1500 give the
    // rows at 1000 and 1500.
    return __queryListSync("SELECT * FROM exercise WHERE `begin` >= ?", cutoffPoint);
  }

  @Override
  public ExerciseEntity getFirstBefore24HrsExercises(final long last24hrsPoint) {
    // The latest exercise that began at or before the bound: the one still running then.
    return __queryFirstSync("SELECT * FROM exercise WHERE `begin` <= ? ORDER BY `begin` DESC LIMIT 1", last24hrsPoint);
  }

  @Override
  public List<ExerciseEntity> getLast24HrsExercises(final long last24hrsPoint) {
    // Uses the same inclusive filter on begin as getEqualOrAfter.
    return __queryListSync("SELECT * FROM exercise WHERE `begin` >= ?", last24hrsPoint);
  }

  // Converters are called statically here, so Room needs no converter instances.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
