/*
 * Stores heart-rate samples in the `hrm` table of a Room database and turns its rows back into
 * HrmEntity objects. Writes go through one of two paths. Entity adapters bind all eleven columns
 * for insert, update and delete. Single-purpose shared statements flag rows as uploaded or failed,
 * detach them from a measurement, or prune rows older than a cutoff; every write runs in its own
 * transaction. Reads bind their parameters into a pooled query, walk a cursor and rebuild each
 * entity from a constructor plus setters, with rrIntervals passing through Converters in both
 * directions. Rows whose uploaded and failed flags are both 0 are the ones getForUpload and
 * countForUpload select, and the delete methods later drop flagged or detached rows by timestamp.
 */
package com.rennomex.hrv.storage.db.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.storage.db.local.Converters;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HrmDao_Impl extends HrmDao {
  // Database every method runs against; all adapters and shared statements below are built on it,
  // so their SQL runs on the same connections and inside the transactions begun here.
  private final RoomDatabase __db;

  // Writes a whole HrmEntity as a new row; used by both insert overloads, which differ only in
  // returning one id or a list of ids.
  private final EntityInsertionAdapter<HrmEntity> __insertionAdapterOfHrmEntity;

  // Removes rows by primary key alone; any other field of the passed entity has no effect on which
  // row goes.
  private final EntityDeletionOrUpdateAdapter<HrmEntity> __deletionAdapterOfHrmEntity;

  // Rewrites every column of the row whose id matches the entity's id; used by both update
  // overloads.
  private final EntityDeletionOrUpdateAdapter<HrmEntity> __updateAdapterOfHrmEntity;

  // Each shared statement holds one compiled SQL string that is reused between calls; every
  // acquire must be matched by a release, which the methods below do in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfSetFailed;

  private final SharedSQLiteStatement __preparedStmtOfSetAllHrmValuesCorrespondingToMeasurementToFailed;

  private final SharedSQLiteStatement __preparedStmtOfSetUploaded;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThanExceptMeasurement;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUploadedOrFailedHrmOlderThan24Hours;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUploadedOrFailedHrmOlderThanExceptMeasurement;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWithoutMeasurementOlderThan;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFromMeasurement;

  private final SharedSQLiteStatement __preparedStmtOfDetachFromMeasurement;

  // All adapters and statements are created here, but each one's SQL is only compiled when it is
  // first used, so building this object does no database work.
  public HrmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHrmEntity = new EntityInsertionAdapter<HrmEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE makes a row that breaks a uniqueness or key constraint get skipped instead of
        // throwing. nullif turns an id of 0 into NULL, so an entity whose id was never set does
        // not insert a literal 0 as its key.
        return "INSERT OR IGNORE INTO `hrm` (`id`,`measurementId`,`timestamp`,`deviceName`,`deviceIdentifier`,`flags`,`hrmValue`,`energyExpended`,`rrIntervals`,`uploaded`,`failed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HrmEntity value) {
        // Bind positions 1 to 11 must follow the column order in the INSERT text above; reordering
        // either side would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // A null measurementId is stored as SQL NULL, which is what the `is null` and `IS NOT`
        // clauses of the delete statements test for.
        if (value.getMeasurementId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMeasurementId());
        }
        stmt.bindLong(3, value.getTimestamp());
        if (value.getDeviceName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceName());
        }
        if (value.getDeviceIdentifier() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceIdentifier());
        }
        stmt.bindLong(6, value.getFlags());
        stmt.bindLong(7, value.getHrmValue());
        stmt.bindLong(8, value.getEnergyExpended());
        // The int array is turned into text before storage; a null string from the converter is
        // written as SQL NULL rather than as a string.
        final String _tmp = Converters.fromRrIntervals(value.getRrIntervals());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        // Booleans are stored as 1 or 0; the readers turn any nonzero value back into true, and
        // the flag queries compare against exactly 1 or 0.
        final int _tmp_1 = value.isUploaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2 = value.isFailed() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
      }
    };
    this.__deletionAdapterOfHrmEntity = new EntityDeletionOrUpdateAdapter<HrmEntity>(__db) {
      @Override
      protected String createQuery() {
        // Only the key is bound, so deleting an entity whose id matches no row changes nothing and
        // counts as 0.
        return "DELETE FROM `hrm` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HrmEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHrmEntity = new EntityDeletionOrUpdateAdapter<HrmEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT means a constraint failure throws; because setTransactionSuccessful is then
        // skipped, the caller's whole update call is rolled back, including earlier rows of a
        // list.
        return "UPDATE OR ABORT `hrm` SET `id` = ?,`measurementId` = ?,`timestamp` = ?,`deviceName` = ?,`deviceIdentifier` = ?,`flags` = ?,`hrmValue` = ?,`energyExpended` = ?,`rrIntervals` = ?,`uploaded` = ?,`failed` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HrmEntity value) {
        // Parameters 1 to 11 follow the same order as the insert adapter, but without nullif, so
        // an id is written as given.
        stmt.bindLong(1, value.getId());
        if (value.getMeasurementId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMeasurementId());
        }
        stmt.bindLong(3, value.getTimestamp());
        if (value.getDeviceName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceName());
        }
        if (value.getDeviceIdentifier() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceIdentifier());
        }
        stmt.bindLong(6, value.getFlags());
        stmt.bindLong(7, value.getHrmValue());
        stmt.bindLong(8, value.getEnergyExpended());
        final String _tmp = Converters.fromRrIntervals(value.getRrIntervals());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final int _tmp_1 = value.isUploaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2 = value.isFailed() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        // The twelfth parameter selects the row by the entity's current id, so the `id = ?` in SET
        // writes back the same value. An entity with id 42 updates row 42; one with id 0 matches
        // no row and the update counts 0.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfSetFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE hrm SET failed = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAllHrmValuesCorrespondingToMeasurementToFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Flags every row of one measurement at once, whatever its uploaded flag; rows with a NULL
        // measurementId are never matched by `=`.
        final String _query = "UPDATE hrm SET failed = 1 WHERE measurementId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE hrm SET uploaded = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: empties the whole table, including rows not yet uploaded.
        final String _query = "DELETE FROM hrm";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThanExceptMeasurement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only uploaded rows older than the cutoff are deleted. Failed rows that are not uploaded
        // stay, as do those of the excluded measurement. IS NOT also matches rows without one.
        final String _query = "DELETE FROM hrm WHERE timestamp < ? AND uploaded = 1 AND measurementId IS NOT ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUploadedOrFailedHrmOlderThan24Hours = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Ignores measurementId entirely, so rows of every measurement and rows with none are
        // removed once they are older than the cutoff and flagged.
        final String _query = "DELETE FROM hrm WHERE timestamp < ? AND (uploaded = 1 OR failed = 1)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUploadedOrFailedHrmOlderThanExceptMeasurement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the `IS NOT` form above, `!=` against a NULL measurementId is never true, so rows
        // without a measurement are never deleted here. Cutoff 1000 and measurement 7: a failed
        // row at 900 of measurement 3 goes; the same row with a NULL measurementId stays.
        final String _query = "DELETE FROM hrm WHERE timestamp < ? AND measurementId != ? AND (uploaded = 1 OR failed = 1)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWithoutMeasurementOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes detached rows older than the cutoff whatever their uploaded and failed flags
        // are.
        final String _query = "DELETE FROM hrm WHERE timestamp < ? AND measurementId is null";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFromMeasurement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes all rows of one measurement regardless of age or flags.
        final String _query = "DELETE FROM hrm WHERE measurementId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDetachFromMeasurement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Besides clearing the link, resets uploaded to 0 while leaving failed as it was; the
        // detached rows can then be removed by deleteWithoutMeasurementOlderThan.
        final String _query = "UPDATE hrm SET measurementId = null, uploaded = 0 WHERE measurementId = ?";
        return _query;
      }
    };
  }

  // The whole batch runs in one transaction, so a thrown error leaves none of the rows inserted.
  // The returned list follows the order of the input; a row skipped by OR IGNORE gets -1 in its
  // place.
  @Override
  public List<Long> insert(final List<HrmEntity> hrmEntityList) {
    // Room's guard against calling this blocking method while a suspending transaction is open on
    // the database; it throws instead of running.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfHrmEntity.insertAndReturnIdsList(hrmEntityList);
      // Marking the transaction successful only after the insert returns means any exception skips
      // this line and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final HrmEntity hrmEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfHrmEntity.insertAndReturnId(hrmEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final HrmEntity obj) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfHrmEntity.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<HrmEntity> obj) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfHrmEntity.handleMultiple(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<HrmEntity> obj) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfHrmEntity.handleMultiple(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final HrmEntity obj) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfHrmEntity.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long save(final HrmEntity hrmEntity) {
    __db.beginTransaction();
    try {
      long _result = super.save(hrmEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setUploaded(final List<HrmEntity> events) {
    __db.beginTransaction();
    try {
      super.setUploaded(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setFailed(final long eventId) {
    __db.assertNotSuspendingTransaction();
    // The parameter is bound before the transaction starts; the statement is taken from the shared
    // holder and must be handed back below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFailed.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, eventId);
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
      // Release sits in the outer finally so the statement is returned even when the update or the
      // transaction throws.
      __preparedStmtOfSetFailed.release(_stmt);
    }
  }

  @Override
  public int setAllHrmValuesCorrespondingToMeasurementToFailed(final long measurementId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllHrmValuesCorrespondingToMeasurementToFailed.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, measurementId);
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
      __preparedStmtOfSetAllHrmValuesCorrespondingToMeasurementToFailed.release(_stmt);
    }
  }

  @Override
  public int setUploaded(final long hrmId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetUploaded.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, hrmId);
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
      __preparedStmtOfSetUploaded.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteOlderThanExceptMeasurement(final long timeStamp, final long measurementId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThanExceptMeasurement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeStamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, measurementId);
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
      __preparedStmtOfDeleteOlderThanExceptMeasurement.release(_stmt);
    }
  }

  @Override
  public int deleteUploadedOrFailedHrmOlderThan24Hours(final long twentyFourHoursAgo) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUploadedOrFailedHrmOlderThan24Hours.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, twentyFourHoursAgo);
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
      __preparedStmtOfDeleteUploadedOrFailedHrmOlderThan24Hours.release(_stmt);
    }
  }

  @Override
  public int deleteUploadedOrFailedHrmOlderThanExceptMeasurement(final long twentyFourHoursAgo,
      final long measurementId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUploadedOrFailedHrmOlderThanExceptMeasurement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, twentyFourHoursAgo);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, measurementId);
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
      __preparedStmtOfDeleteUploadedOrFailedHrmOlderThanExceptMeasurement.release(_stmt);
    }
  }

  @Override
  public int deleteWithoutMeasurementOlderThan(final long twentyFourHoursAgo) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithoutMeasurementOlderThan.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, twentyFourHoursAgo);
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
      __preparedStmtOfDeleteWithoutMeasurementOlderThan.release(_stmt);
    }
  }

  @Override
  public int deleteFromMeasurement(final long measurementId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromMeasurement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, measurementId);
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
      __preparedStmtOfDeleteFromMeasurement.release(_stmt);
    }
  }

  @Override
  public void detachFromMeasurement(final long measurementId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDetachFromMeasurement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, measurementId);
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is computed but discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDetachFromMeasurement.release(_stmt);
    }
  }

  @Override
  public HrmEntity getLastSync() {
    // When several rows share the largest timestamp, SQLite may return any one of them.
    final String _sql = "SELECT * FROM hrm ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; a missing column throws instead of
      // reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdentifier");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
      final int _cursorIndexOfHrmValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hrmValue");
      final int _cursorIndexOfEnergyExpended = CursorUtil.getColumnIndexOrThrow(_cursor, "energyExpended");
      final int _cursorIndexOfRrIntervals = CursorUtil.getColumnIndexOrThrow(_cursor, "rrIntervals");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
      final HrmEntity _result;
      // moveToFirst is false only for an empty result, which yields null rather than an exception.
      if (_cursor.moveToFirst()) {
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpDeviceIdentifier;
        if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
          _tmpDeviceIdentifier = null;
        } else {
          _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
        }
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpHrmValue;
        _tmpHrmValue = _cursor.getInt(_cursorIndexOfHrmValue);
        final int[] _tmpRrIntervals;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRrIntervals)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRrIntervals);
        }
        _tmpRrIntervals = Converters.stringToRrIntervals(_tmp);
        // Timestamp, device fields, flags, hrmValue and rrIntervals go through the constructor;
        // id, measurementId, energyExpended and both flags are applied afterwards by setters.
        _result = new HrmEntity(_tmpTimestamp,_tmpDeviceName,_tmpDeviceIdentifier,_tmpFlags,_tmpHrmValue,_tmpRrIntervals);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        final Long _tmpMeasurementId;
        if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
          _tmpMeasurementId = null;
        } else {
          _tmpMeasurementId = _cursor.getLong(_cursorIndexOfMeasurementId);
        }
        _result.setMeasurementId(_tmpMeasurementId);
        _result.setEnergyExpended(_cursor.getInt(_cursorIndexOfEnergyExpended));
        final boolean _tmpUploaded;
        // Any nonzero stored value reads as true.
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded) != 0;
        _result.setUploaded(_tmpUploaded);
        final boolean _tmpFailed;
        _tmpFailed = _cursor.getInt(_cursorIndexOfFailed) != 0;
        _result.setFailed(_tmpFailed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to its pool; both happen
      // even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HrmEntity getLastSync(final long measurementId) {
    final String _sql = "SELECT * FROM hrm WHERE measurementId = ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measurementId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdentifier");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
      final int _cursorIndexOfHrmValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hrmValue");
      final int _cursorIndexOfEnergyExpended = CursorUtil.getColumnIndexOrThrow(_cursor, "energyExpended");
      final int _cursorIndexOfRrIntervals = CursorUtil.getColumnIndexOrThrow(_cursor, "rrIntervals");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
      final HrmEntity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpDeviceIdentifier;
        if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
          _tmpDeviceIdentifier = null;
        } else {
          _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
        }
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpHrmValue;
        _tmpHrmValue = _cursor.getInt(_cursorIndexOfHrmValue);
        final int[] _tmpRrIntervals;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRrIntervals)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRrIntervals);
        }
        _tmpRrIntervals = Converters.stringToRrIntervals(_tmp);
        _result = new HrmEntity(_tmpTimestamp,_tmpDeviceName,_tmpDeviceIdentifier,_tmpFlags,_tmpHrmValue,_tmpRrIntervals);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        final Long _tmpMeasurementId;
        if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
          _tmpMeasurementId = null;
        } else {
          _tmpMeasurementId = _cursor.getLong(_cursorIndexOfMeasurementId);
        }
        _result.setMeasurementId(_tmpMeasurementId);
        _result.setEnergyExpended(_cursor.getInt(_cursorIndexOfEnergyExpended));
        final boolean _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded) != 0;
        _result.setUploaded(_tmpUploaded);
        final boolean _tmpFailed;
        _tmpFailed = _cursor.getInt(_cursorIndexOfFailed) != 0;
        _result.setFailed(_tmpFailed);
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
  public Maybe<HrmEntity> getLast(final long measurementId) {
    final String _sql = "SELECT * FROM hrm WHERE measurementId = ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measurementId);
    return Maybe.fromCallable(new Callable<HrmEntity>() {
      @Override
      public HrmEntity call() throws Exception {
        // No assertNotSuspendingTransaction check here; the query runs on whatever thread
        // subscribes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdentifier");
          final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
          final int _cursorIndexOfHrmValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hrmValue");
          final int _cursorIndexOfEnergyExpended = CursorUtil.getColumnIndexOrThrow(_cursor, "energyExpended");
          final int _cursorIndexOfRrIntervals = CursorUtil.getColumnIndexOrThrow(_cursor, "rrIntervals");
          final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
          final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
          final HrmEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpDeviceName;
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null;
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final int _tmpHrmValue;
            _tmpHrmValue = _cursor.getInt(_cursorIndexOfHrmValue);
            final int[] _tmpRrIntervals;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfRrIntervals)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfRrIntervals);
            }
            _tmpRrIntervals = Converters.stringToRrIntervals(_tmp);
            _result = new HrmEntity(_tmpTimestamp,_tmpDeviceName,_tmpDeviceIdentifier,_tmpFlags,_tmpHrmValue,_tmpRrIntervals);
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            final Long _tmpMeasurementId;
            if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
              _tmpMeasurementId = null;
            } else {
              _tmpMeasurementId = _cursor.getLong(_cursorIndexOfMeasurementId);
            }
            _result.setMeasurementId(_tmpMeasurementId);
            _result.setEnergyExpended(_cursor.getInt(_cursorIndexOfEnergyExpended));
            final boolean _tmpUploaded;
            _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded) != 0;
            _result.setUploaded(_tmpUploaded);
            final boolean _tmpFailed;
            _tmpFailed = _cursor.getInt(_cursorIndexOfFailed) != 0;
            _result.setFailed(_tmpFailed);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is bound once outside the callable, so it is only released when the
      // callable object is finalized, which lets repeated subscriptions reuse the same bound
      // statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<HrmEntity> getLast24Hrs(final long aDayAgo) {
    final String _sql = "SELECT * FROM hrm WHERE timestamp >= ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, aDayAgo);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdentifier");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
      final int _cursorIndexOfHrmValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hrmValue");
      final int _cursorIndexOfEnergyExpended = CursorUtil.getColumnIndexOrThrow(_cursor, "energyExpended");
      final int _cursorIndexOfRrIntervals = CursorUtil.getColumnIndexOrThrow(_cursor, "rrIntervals");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
      // The list is sized to the row count up front; an empty result gives an empty list, never
      // null.
      final List<HrmEntity> _result = new ArrayList<HrmEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HrmEntity _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpDeviceIdentifier;
        if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
          _tmpDeviceIdentifier = null;
        } else {
          _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
        }
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpHrmValue;
        _tmpHrmValue = _cursor.getInt(_cursorIndexOfHrmValue);
        final int[] _tmpRrIntervals;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRrIntervals)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRrIntervals);
        }
        _tmpRrIntervals = Converters.stringToRrIntervals(_tmp);
        _item = new HrmEntity(_tmpTimestamp,_tmpDeviceName,_tmpDeviceIdentifier,_tmpFlags,_tmpHrmValue,_tmpRrIntervals);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final Long _tmpMeasurementId;
        if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
          _tmpMeasurementId = null;
        } else {
          _tmpMeasurementId = _cursor.getLong(_cursorIndexOfMeasurementId);
        }
        _item.setMeasurementId(_tmpMeasurementId);
        _item.setEnergyExpended(_cursor.getInt(_cursorIndexOfEnergyExpended));
        final boolean _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded) != 0;
        _item.setUploaded(_tmpUploaded);
        final boolean _tmpFailed;
        _tmpFailed = _cursor.getInt(_cursorIndexOfFailed) != 0;
        _item.setFailed(_tmpFailed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HrmEntity> getEqualOrAfter(final long timestamp) {
    final String _sql = "SELECT * FROM hrm WHERE timestamp >= ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdentifier");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
      final int _cursorIndexOfHrmValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hrmValue");
      final int _cursorIndexOfEnergyExpended = CursorUtil.getColumnIndexOrThrow(_cursor, "energyExpended");
      final int _cursorIndexOfRrIntervals = CursorUtil.getColumnIndexOrThrow(_cursor, "rrIntervals");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
      final List<HrmEntity> _result = new ArrayList<HrmEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HrmEntity _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpDeviceIdentifier;
        if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
          _tmpDeviceIdentifier = null;
        } else {
          _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
        }
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpHrmValue;
        _tmpHrmValue = _cursor.getInt(_cursorIndexOfHrmValue);
        final int[] _tmpRrIntervals;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRrIntervals)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRrIntervals);
        }
        _tmpRrIntervals = Converters.stringToRrIntervals(_tmp);
        _item = new HrmEntity(_tmpTimestamp,_tmpDeviceName,_tmpDeviceIdentifier,_tmpFlags,_tmpHrmValue,_tmpRrIntervals);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final Long _tmpMeasurementId;
        if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
          _tmpMeasurementId = null;
        } else {
          _tmpMeasurementId = _cursor.getLong(_cursorIndexOfMeasurementId);
        }
        _item.setMeasurementId(_tmpMeasurementId);
        _item.setEnergyExpended(_cursor.getInt(_cursorIndexOfEnergyExpended));
        final boolean _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded) != 0;
        _item.setUploaded(_tmpUploaded);
        final boolean _tmpFailed;
        _tmpFailed = _cursor.getInt(_cursorIndexOfFailed) != 0;
        _item.setFailed(_tmpFailed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HrmEntity> getHrmValuesForMeasurement(final long measurementId) {
    final String _sql = "SELECT * FROM hrm WHERE measurementId = ? ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measurementId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdentifier");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
      final int _cursorIndexOfHrmValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hrmValue");
      final int _cursorIndexOfEnergyExpended = CursorUtil.getColumnIndexOrThrow(_cursor, "energyExpended");
      final int _cursorIndexOfRrIntervals = CursorUtil.getColumnIndexOrThrow(_cursor, "rrIntervals");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
      final List<HrmEntity> _result = new ArrayList<HrmEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HrmEntity _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpDeviceIdentifier;
        if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
          _tmpDeviceIdentifier = null;
        } else {
          _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
        }
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpHrmValue;
        _tmpHrmValue = _cursor.getInt(_cursorIndexOfHrmValue);
        final int[] _tmpRrIntervals;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRrIntervals)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRrIntervals);
        }
        _tmpRrIntervals = Converters.stringToRrIntervals(_tmp);
        _item = new HrmEntity(_tmpTimestamp,_tmpDeviceName,_tmpDeviceIdentifier,_tmpFlags,_tmpHrmValue,_tmpRrIntervals);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final Long _tmpMeasurementId;
        if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
          _tmpMeasurementId = null;
        } else {
          _tmpMeasurementId = _cursor.getLong(_cursorIndexOfMeasurementId);
        }
        _item.setMeasurementId(_tmpMeasurementId);
        _item.setEnergyExpended(_cursor.getInt(_cursorIndexOfEnergyExpended));
        final boolean _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded) != 0;
        _item.setUploaded(_tmpUploaded);
        final boolean _tmpFailed;
        _tmpFailed = _cursor.getInt(_cursorIndexOfFailed) != 0;
        _item.setFailed(_tmpFailed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HrmEntity> getHrmValuesForMeasurement(final long measurementId,
      final boolean uploaded) {
    final String _sql = "SELECT * FROM hrm WHERE measurementId = ? AND uploaded = ? ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measurementId);
    _argIndex = 2;
    // The boolean is bound as 1 or 0 to match how the writers store the flag.
    final int _tmp = uploaded ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdentifier");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
      final int _cursorIndexOfHrmValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hrmValue");
      final int _cursorIndexOfEnergyExpended = CursorUtil.getColumnIndexOrThrow(_cursor, "energyExpended");
      final int _cursorIndexOfRrIntervals = CursorUtil.getColumnIndexOrThrow(_cursor, "rrIntervals");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
      final List<HrmEntity> _result = new ArrayList<HrmEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HrmEntity _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpDeviceIdentifier;
        if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
          _tmpDeviceIdentifier = null;
        } else {
          _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
        }
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpHrmValue;
        _tmpHrmValue = _cursor.getInt(_cursorIndexOfHrmValue);
        final int[] _tmpRrIntervals;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRrIntervals)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRrIntervals);
        }
        _tmpRrIntervals = Converters.stringToRrIntervals(_tmp_1);
        _item = new HrmEntity(_tmpTimestamp,_tmpDeviceName,_tmpDeviceIdentifier,_tmpFlags,_tmpHrmValue,_tmpRrIntervals);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final Long _tmpMeasurementId;
        if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
          _tmpMeasurementId = null;
        } else {
          _tmpMeasurementId = _cursor.getLong(_cursorIndexOfMeasurementId);
        }
        _item.setMeasurementId(_tmpMeasurementId);
        _item.setEnergyExpended(_cursor.getInt(_cursorIndexOfEnergyExpended));
        final boolean _tmpUploaded_1;
        _tmpUploaded_1 = _cursor.getInt(_cursorIndexOfUploaded) != 0;
        _item.setUploaded(_tmpUploaded_1);
        final boolean _tmpFailed;
        _tmpFailed = _cursor.getInt(_cursorIndexOfFailed) != 0;
        _item.setFailed(_tmpFailed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer countForUpload(final long measurementId) {
    final String _sql = "SELECT COUNT(*) FROM hrm WHERE measurementId = ? AND uploaded = 0 AND failed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measurementId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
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
  public List<HrmEntity> getForUpload(final long measurementId, final int limit) {
    final String _sql = "SELECT * FROM hrm WHERE measurementId = ? AND uploaded = 0 AND failed = 0 ORDER BY timestamp LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measurementId);
    _argIndex = 2;
    // The limit is bound as a plain parameter; SQLite treats a negative LIMIT as no limit, so -1
    // returns every pending row.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdentifier");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
      final int _cursorIndexOfHrmValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hrmValue");
      final int _cursorIndexOfEnergyExpended = CursorUtil.getColumnIndexOrThrow(_cursor, "energyExpended");
      final int _cursorIndexOfRrIntervals = CursorUtil.getColumnIndexOrThrow(_cursor, "rrIntervals");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
      final List<HrmEntity> _result = new ArrayList<HrmEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HrmEntity _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpDeviceIdentifier;
        if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
          _tmpDeviceIdentifier = null;
        } else {
          _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
        }
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final int _tmpHrmValue;
        _tmpHrmValue = _cursor.getInt(_cursorIndexOfHrmValue);
        final int[] _tmpRrIntervals;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRrIntervals)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRrIntervals);
        }
        _tmpRrIntervals = Converters.stringToRrIntervals(_tmp);
        _item = new HrmEntity(_tmpTimestamp,_tmpDeviceName,_tmpDeviceIdentifier,_tmpFlags,_tmpHrmValue,_tmpRrIntervals);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final Long _tmpMeasurementId;
        if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
          _tmpMeasurementId = null;
        } else {
          _tmpMeasurementId = _cursor.getLong(_cursorIndexOfMeasurementId);
        }
        _item.setMeasurementId(_tmpMeasurementId);
        _item.setEnergyExpended(_cursor.getInt(_cursorIndexOfEnergyExpended));
        final boolean _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded) != 0;
        _item.setUploaded(_tmpUploaded);
        final boolean _tmpFailed;
        _tmpFailed = _cursor.getInt(_cursorIndexOfFailed) != 0;
        _item.setFailed(_tmpFailed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because Converters is called directly through its static methods rather
  // than supplied as an instance.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
