/*
 * Implements ActivityDao on a RoomDatabase by binding ActivityEntity fields into prepared SQL and
 * reading cursor rows back into entities. The constructor builds four statement adapters once: an
 * abort insert, a replace insert, a delete and an update. Each write method runs its adapter
 * inside its own transaction. Tags pass through Converters as comma-joined text on write and are
 * split again on read. The three reads share one row mapping: type and titleId go through the
 * constructor, and id and tags through setters.
 */
package com.rennomex.hrv.storage.db.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennomex.hrv.storage.db.entity.ActivityEntity;
import com.rennomex.hrv.storage.db.local.Converters;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityDao_Impl extends ActivityDao {
  // Database that every adapter and query here runs against; it also owns the transactions the
  // write methods open and close.
  private final RoomDatabase __db;

  // Used by the list insert; a conflict aborts the statement.
  private final EntityInsertionAdapter<ActivityEntity> __insertionAdapterOfActivityEntity;

  // Used by the single insert; a conflicting row is replaced.
  private final EntityInsertionAdapter<ActivityEntity> __insertionAdapterOfActivityEntity_1;

  // Deletes by id alone; the other fields of the passed entity are not read.
  private final EntityDeletionOrUpdateAdapter<ActivityEntity> __deletionAdapterOfActivityEntity;

  private final EntityDeletionOrUpdateAdapter<ActivityEntity> __updateAdapterOfActivityEntity;

  public ActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityEntity = new EntityInsertionAdapter<ActivityEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity whose id is still 0 is sent without
        // a key value.
        return "INSERT OR ABORT INTO `activity` (`id`,`type`,`titleId`,`tags`) VALUES (nullif(?, 0),?,?,?)";
      }

      // Parameters 1 to 4 follow the column order in the SQL above; null strings are bound as SQL
      // NULL.
      @Override
      protected void bind(SupportSQLiteStatement stmt, ActivityEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getTitleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitleId());
        }
        final String _tmp;
        // Tags are stored as comma-joined text, so {"run","gym"} is bound as "run,gym,".
        _tmp = Converters.fromStringArray(value.getTags());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__insertionAdapterOfActivityEntity_1 = new EntityInsertionAdapter<ActivityEntity>(__db) {
      @Override
      protected String createQuery() {
        // Same bindings as the abort adapter; only the conflict clause differs. Keep both bind
        // methods in step if a column is added.
        return "INSERT OR REPLACE INTO `activity` (`id`,`type`,`titleId`,`tags`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ActivityEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getTitleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitleId());
        }
        final String _tmp;
        _tmp = Converters.fromStringArray(value.getTags());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfActivityEntity = new EntityDeletionOrUpdateAdapter<ActivityEntity>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `activity` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ActivityEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfActivityEntity = new EntityDeletionOrUpdateAdapter<ActivityEntity>(__db) {
      @Override
      protected String createQuery() {
        // The id is bound as both the new value and the WHERE key, so a row keeps its id and is
        // found by the id the entity already carries. An entity whose id has no row updates
        // nothing.
        return "UPDATE OR ABORT `activity` SET `id` = ?,`type` = ?,`titleId` = ?,`tags` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ActivityEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getTitleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitleId());
        }
        final String _tmp;
        _tmp = Converters.fromStringArray(value.getTags());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public List<Long> insert(final List<ActivityEntity> activityEntities) {
    // Each write runs in its own transaction. If the adapter throws, endTransaction runs without
    // setTransactionSuccessful and the changes roll back, so a conflict on any item of this list
    // insert keeps none of the batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned ids follow the order of the input list.
      List<Long> _result = __insertionAdapterOfActivityEntity.insertAndReturnIdsList(activityEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final ActivityEntity activityEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row.
      long _result = __insertionAdapterOfActivityEntity_1.insertAndReturnId(activityEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<ActivityEntity> activityEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple sums the rows each entity's delete affected, so an entity with no matching
      // row adds 0.
      _total +=__deletionAdapterOfActivityEntity.handleMultiple(activityEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final ActivityEntity activityEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Returns 0 when no row has this entity's id.
      _total +=__deletionAdapterOfActivityEntity.handle(activityEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<ActivityEntity> activityEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The total counts only rows actually changed; entities whose id has no row add nothing.
      _total +=__updateAdapterOfActivityEntity.handleMultiple(activityEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ActivityEntity activityEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfActivityEntity.handle(activityEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<ActivityEntity>> getAll() {
    final String _sql = "SELECT * FROM activity";
    // The SQL has no bind parameters, hence 0 arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom reruns the callable whenever the activity table is invalidated, so the statement is
    // reused across runs and released only when the callable is finalized, not after each query.
    // The false flag means the read is not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"activity"}, new Callable<List<ActivityEntity>>() {
      @Override
      public List<ActivityEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so the mapping does not depend on
          // the column order of SELECT *. A missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitleId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleId");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          // The list is presized to the cursor's row count.
          final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActivityEntity _item;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpTitleId;
            if (_cursor.isNull(_cursorIndexOfTitleId)) {
              _tmpTitleId = null;
            } else {
              _tmpTitleId = _cursor.getString(_cursorIndexOfTitleId);
            }
            // type and titleId are passed to the constructor; id and tags are set afterwards.
            _item = new ActivityEntity(_tmpType,_tmpTitleId);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            final String _tmpTags;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmpTags = null;
            } else {
              _tmpTags = _cursor.getString(_cursorIndexOfTags);
            }
            // Tag text is split back into an array by the partner of the converter used on write.
            _item.setTags(Converters.toStringArray(_tmpTags));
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
  public List<ActivityEntity> getAllSync() {
    final String _sql = "SELECT * FROM activity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the query on the calling thread and blocks until all rows are read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitleId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleId");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActivityEntity _item;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpTitleId;
        if (_cursor.isNull(_cursorIndexOfTitleId)) {
          _tmpTitleId = null;
        } else {
          _tmpTitleId = _cursor.getString(_cursorIndexOfTitleId);
        }
        _item = new ActivityEntity(_tmpType,_tmpTitleId);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
        }
        _item.setTags(Converters.toStringArray(_tmpTags));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike getAll, this statement serves one query and is released right after the cursor
      // closes.
      _statement.release();
    }
  }

  @Override
  public ActivityEntity getByType(final String type) {
    final String _sql = "SELECT * FROM activity WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds SQL NULL, and type = NULL is never true in SQL, so that lookup returns
    // null.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitleId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleId");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final ActivityEntity _result;
      // Only the first row is mapped, and no row gives null. With no ORDER BY, the choice among
      // several rows sharing a type is not fixed.
      if(_cursor.moveToFirst()) {
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpTitleId;
        if (_cursor.isNull(_cursorIndexOfTitleId)) {
          _tmpTitleId = null;
        } else {
          _tmpTitleId = _cursor.getString(_cursorIndexOfTitleId);
        }
        _result = new ActivityEntity(_tmpType,_tmpTitleId);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
        }
        _result.setTags(Converters.toStringArray(_tmpTags));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Converters is called through static methods, so no converter instance has to be supplied to
  // the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
