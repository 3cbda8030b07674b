/*
 * Tells Room how to create, check and reach the local store. createOpenHelper wraps a delegate
 * that creates or drops the five tables and, after a migration, compares each table with its
 * expected columns. createInvalidationTracker lists the same five tables for change notification.
 * Each DAO getter builds its DAO on first use and caches it. Changing a column means changing the
 * CREATE statement, the validation entry and the schema version together.
 */
package com.rennomex.hrv.storage.db.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.rennomex.hrv.storage.db.local.dao.ActivityDao;
import com.rennomex.hrv.storage.db.local.dao.ActivityDao_Impl;
import com.rennomex.hrv.storage.db.local.dao.ExerciseDao;
import com.rennomex.hrv.storage.db.local.dao.ExerciseDao_Impl;
import com.rennomex.hrv.storage.db.local.dao.HrmChartDao;
import com.rennomex.hrv.storage.db.local.dao.HrmChartDao_Impl;
import com.rennomex.hrv.storage.db.local.dao.HrmDao;
import com.rennomex.hrv.storage.db.local.dao.HrmDao_Impl;
import com.rennomex.hrv.storage.db.local.dao.MeasurementDao;
import com.rennomex.hrv.storage.db.local.dao.MeasurementDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase, schema version 2: the tables measurement, hrm, hrmChart,
 * activity and exercise with the columns that the DAO implementations read and write; hrm carries
 * the firmware column that MIGRATION_1_2 adds. RoomOpenHelper runs the builder's callbacks (the
 * seeding in onCreate) itself, so the delegate does not call them again.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO is built once and cached. volatile lets the unlocked first check in a getter see an
  // instance that another thread published.
  private volatile MeasurementDao _measurementDao;

  private volatile HrmDao _hrmDao;

  private volatile HrmChartDao _hrmChartDao;

  private volatile ActivityDao _activityDao;

  private volatile ExerciseDao _exerciseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; opening a file at a lower version runs the builder's migrations
    // first. The two identical strings after the delegate are the identity hashes that Room stores
    // in the file and compares on open, so a schema change without a new version fails there.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and nullability must match the TableInfo entries in onValidateSchema
        // exactly, or validation after a migration fails with the Expected and Found text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `measurement` (`serverId` INTEGER, `useActivityLog` INTEGER NOT NULL, `plan` INTEGER NOT NULL, `begin` INTEGER NOT NULL, `end` INTEGER, `lastUploaded` INTEGER, `isHrmUploaded` INTEGER NOT NULL, `isExercisesUploaded` INTEGER NOT NULL, `isUploadFinished` INTEGER NOT NULL, `uploadFailedPermanent` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // firmware carries a DEFAULT clause, and its validation entry states the same default; the
        // two must stay equal.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hrm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `measurementId` INTEGER, `timestamp` INTEGER NOT NULL, `deviceName` TEXT, `deviceIdentifier` TEXT, `flags` INTEGER NOT NULL, `hrmValue` INTEGER NOT NULL, `energyExpended` INTEGER NOT NULL, `rrIntervals` TEXT, `failed` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `firmware` TEXT NOT NULL DEFAULT '')");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hrmChart` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `avgValue` INTEGER NOT NULL, `minValue` INTEGER NOT NULL, `maxValue` INTEGER NOT NULL, `complete` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `titleId` TEXT, `tags` TEXT)");
        // measurementId is nullable and no foreign key is declared, so removing a measurement does
        // not remove its exercises or values at the database level.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exercise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `measurementId` INTEGER, `serverId` INTEGER, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `begin` INTEGER NOT NULL, `mood` INTEGER NOT NULL, `situation` INTEGER NOT NULL, `company` INTEGER NOT NULL, `note` TEXT NOT NULL, `uploaded` INTEGER NOT NULL, `failed` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room recreates the schema destructively; createAllTables runs afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `measurement`");
        _db.execSQL("DROP TABLE IF EXISTS `hrm`");
        _db.execSQL("DROP TABLE IF EXISTS `hrmChart`");
        _db.execSQL("DROP TABLE IF EXISTS `activity`");
        _db.execSQL("DROP TABLE IF EXISTS `exercise`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Room runs its queries on this handle, so it is stored before the tracker starts.
        mDatabase = _db;
        // Starts the invalidation tracker; without it the Observables of the DAOs never emit
        // again after a write.
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration. It removes Room's FTS sync triggers, and this schema declares
        // no FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each entry holds the name, affinity, not-null flag, primary-key position (1 for id, 0
        // otherwise) and default. TableInfo.read loads the same facts from the file and equals
        // compares them, so a column added, renamed or retyped without a migration fails the
        // check.
        final HashMap<String, TableInfo.Column> _columnsMeasurement = new HashMap<String, TableInfo.Column>(11);
        _columnsMeasurement.put("serverId", new TableInfo.Column("serverId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurement.put("useActivityLog", new TableInfo.Column("useActivityLog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurement.put("plan", new TableInfo.Column("plan", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurement.put("begin", new TableInfo.Column("begin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurement.put("end", new TableInfo.Column("end", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurement.put("lastUploaded", new TableInfo.Column("lastUploaded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurement.put("isHrmUploaded", new TableInfo.Column("isHrmUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurement.put("isExercisesUploaded", new TableInfo.Column("isExercisesUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurement.put("isUploadFinished", new TableInfo.Column("isUploadFinished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurement.put("uploadFailedPermanent", new TableInfo.Column("uploadFailedPermanent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id comes last here as in CREATE TABLE, but order does not count, since columns are
        // compared as a map keyed by name.
        _columnsMeasurement.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the file must have no foreign keys or indices on this table either.
        // Declaring one on the entity changes both sides.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasurement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeasurement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeasurement = new TableInfo("measurement", _columnsMeasurement, _foreignKeysMeasurement, _indicesMeasurement);
        final TableInfo _existingMeasurement = TableInfo.read(_db, "measurement");
        // Validation stops at the first table that differs; the message names the entity and shows
        // both descriptions.
        if (! _infoMeasurement.equals(_existingMeasurement)) {
          return new RoomOpenHelper.ValidationResult(false, "measurement(com.rennomex.hrv.storage.db.entity.MeasurementEntity).\n"
                  + " Expected:\n" + _infoMeasurement + "\n"
                  + " Found:\n" + _existingMeasurement);
        }
        final HashMap<String, TableInfo.Column> _columnsHrm = new HashMap<String, TableInfo.Column>(12);
        _columnsHrm.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrm.put("measurementId", new TableInfo.Column("measurementId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrm.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrm.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrm.put("deviceIdentifier", new TableInfo.Column("deviceIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrm.put("flags", new TableInfo.Column("flags", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrm.put("hrmValue", new TableInfo.Column("hrmValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrm.put("energyExpended", new TableInfo.Column("energyExpended", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrm.put("rrIntervals", new TableInfo.Column("rrIntervals", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrm.put("failed", new TableInfo.Column("failed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrm.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is part of the comparison, so the migration that adds firmware must give it
        // the same default as CREATE TABLE.
        _columnsHrm.put("firmware", new TableInfo.Column("firmware", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHrm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHrm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHrm = new TableInfo("hrm", _columnsHrm, _foreignKeysHrm, _indicesHrm);
        final TableInfo _existingHrm = TableInfo.read(_db, "hrm");
        if (! _infoHrm.equals(_existingHrm)) {
          return new RoomOpenHelper.ValidationResult(false, "hrm(com.rennomex.hrv.storage.db.entity.HrmEntity).\n"
                  + " Expected:\n" + _infoHrm + "\n"
                  + " Found:\n" + _existingHrm);
        }
        final HashMap<String, TableInfo.Column> _columnsHrmChart = new HashMap<String, TableInfo.Column>(6);
        _columnsHrmChart.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrmChart.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrmChart.put("avgValue", new TableInfo.Column("avgValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrmChart.put("minValue", new TableInfo.Column("minValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrmChart.put("maxValue", new TableInfo.Column("maxValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrmChart.put("complete", new TableInfo.Column("complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHrmChart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHrmChart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHrmChart = new TableInfo("hrmChart", _columnsHrmChart, _foreignKeysHrmChart, _indicesHrmChart);
        final TableInfo _existingHrmChart = TableInfo.read(_db, "hrmChart");
        if (! _infoHrmChart.equals(_existingHrmChart)) {
          return new RoomOpenHelper.ValidationResult(false, "hrmChart(com.rennomex.hrv.storage.db.entity.HrmChartEntity).\n"
                  + " Expected:\n" + _infoHrmChart + "\n"
                  + " Found:\n" + _existingHrmChart);
        }
        final HashMap<String, TableInfo.Column> _columnsActivity = new HashMap<String, TableInfo.Column>(4);
        _columnsActivity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivity.put("titleId", new TableInfo.Column("titleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tags is stored as TEXT while the entity holds a String[], so reading and writing it
        // depend on a type converter.
        _columnsActivity.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivity = new TableInfo("activity", _columnsActivity, _foreignKeysActivity, _indicesActivity);
        final TableInfo _existingActivity = TableInfo.read(_db, "activity");
        if (! _infoActivity.equals(_existingActivity)) {
          return new RoomOpenHelper.ValidationResult(false, "activity(com.rennomex.hrv.storage.db.entity.ActivityEntity).\n"
                  + " Expected:\n" + _infoActivity + "\n"
                  + " Found:\n" + _existingActivity);
        }
        final HashMap<String, TableInfo.Column> _columnsExercise = new HashMap<String, TableInfo.Column>(12);
        _columnsExercise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("measurementId", new TableInfo.Column("measurementId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("serverId", new TableInfo.Column("serverId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // type, title and note are NOT NULL here, unlike activity's text columns, so inserting a
        // null into them fails.
        _columnsExercise.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("begin", new TableInfo.Column("begin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("mood", new TableInfo.Column("mood", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("situation", new TableInfo.Column("situation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("company", new TableInfo.Column("company", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("failed", new TableInfo.Column("failed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExercise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExercise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExercise = new TableInfo("exercise", _columnsExercise, _foreignKeysExercise, _indicesExercise);
        final TableInfo _existingExercise = TableInfo.read(_db, "exercise");
        if (! _infoExercise.equals(_existingExercise)) {
          return new RoomOpenHelper.ValidationResult(false, "exercise(com.rennomex.hrv.storage.db.entity.ExerciseEntity).\n"
                  + " Expected:\n" + _infoExercise + "\n"
                  + " Found:\n" + _existingExercise);
        }
        // All five tables matched their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "91bf7e915a27de06a4bf0cfdc2b50a5e", "91bf7e915a27de06a4bf0cfdc2b50a5e");
    // Uses the name and helper factory configured on the builder. The callback passed here routes
    // create, upgrade and open to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only about writes to these five tables, so a new table must be added
    // here as well.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "measurement","hrm","hrmChart","activity","exercise");
  }

  @Override
  public void clearAllTables() {
    // false says there are no foreign keys to defer while clearing, which matches the empty
    // foreign-key sets above.
    performClear(false, "measurement", "hrm", "hrmChart", "activity", "exercise");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter classes its implementation reports as needed.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MeasurementDao.class, MeasurementDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HrmDao.class, HrmDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HrmChartDao.class, HrmChartDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ActivityDao.class, ActivityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExerciseDao.class, ExerciseDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: version changes go only through the migrations given to the builder, such as
    // MIGRATION_1_2.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Matches the empty spec set above: there are no automatic migrations to run.
    return Arrays.asList();
  }

  @Override
  public MeasurementDao getMeasurementDao() {
    // Double-checked: the fast path reads without a lock. Inside the lock the null check repeats,
    // so two threads racing here still end up with one shared instance.
    if (_measurementDao != null) {
      return _measurementDao;
    } else {
      synchronized(this) {
        if(_measurementDao == null) {
          _measurementDao = new MeasurementDao_Impl(this);
        }
        return _measurementDao;
      }
    }
  }

  @Override
  public HrmDao getHrmDao() {
    // Same pattern as getMeasurementDao. All five getters lock on the database object itself.
    if (_hrmDao != null) {
      return _hrmDao;
    } else {
      synchronized(this) {
        if(_hrmDao == null) {
          _hrmDao = new HrmDao_Impl(this);
        }
        return _hrmDao;
      }
    }
  }

  @Override
  public HrmChartDao getHrmChartDao() {
    // Same double-checked creation; the instance is published only after its constructor returns.
    if (_hrmChartDao != null) {
      return _hrmChartDao;
    } else {
      synchronized(this) {
        if(_hrmChartDao == null) {
          _hrmChartDao = new HrmChartDao_Impl(this);
        }
        return _hrmChartDao;
      }
    }
  }

  @Override
  public ActivityDao getActivityDao() {
    // Same double-checked creation as the other getters.
    if (_activityDao != null) {
      return _activityDao;
    } else {
      synchronized(this) {
        if(_activityDao == null) {
          _activityDao = new ActivityDao_Impl(this);
        }
        return _activityDao;
      }
    }
  }

  @Override
  public ExerciseDao getExerciseDao() {
    // Same double-checked creation; once the field is set, later calls never take the lock.
    if (_exerciseDao != null) {
      return _exerciseDao;
    } else {
      synchronized(this) {
        if(_exerciseDao == null) {
          _exerciseDao = new ExerciseDao_Impl(this);
        }
        return _exerciseDao;
      }
    }
  }
}
