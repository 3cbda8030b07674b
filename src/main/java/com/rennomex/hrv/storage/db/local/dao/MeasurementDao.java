/*
 * Declares Room access to the measurement table, whose queries filter on the active,
 * activeForResults and uploadFailed columns. Observable results re-run and emit again whenever the
 * table changes, Single results run once per subscription, and Sync methods block the calling
 * thread. Inserts skip conflicting rows, while updates abort on a conflict.
 */
package com.rennomex.hrv.storage.db.local.dao;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.rennomex.hrv.storage.db.entity.MeasurementEntity;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

@Dao
public abstract class MeasurementDao {
    /**
     * The query re-runs whenever the measurement table changes, and each run emits a new array
     * sorted newest first.
     */
    @Query("SELECT * FROM measurement WHERE active ORDER BY measurementTimeStamp DESC")
    public abstract Observable<MeasurementEntity[]> getActive();

    /**
     * Room signals an error, rather than emitting a value, when no row has this id.
     */
    @Query("SELECT * FROM measurement WHERE id=:id")
    public abstract Single<MeasurementEntity> getById(long id);

    /**
     * Returns the activeForResults row with the highest id, or null when there is none.
     */
    @Query("SELECT * FROM measurement WHERE activeForResults ORDER BY id DESC LIMIT 1")
    public abstract MeasurementEntity getLastReadyForUploadSync();

    @Query("SELECT * FROM measurement ORDER BY id DESC")
    public abstract Single<List<MeasurementEntity>> getAll();

    @Query("SELECT * FROM measurement")
    public abstract List<MeasurementEntity> getAllSync();

    /**
     * A uploadFailedNoticeShowCount of 0 or 1 passes the filter, and 2 or more excludes the row.
     */
    @Query("SELECT * FROM measurement WHERE uploadFailed AND uploadFailedNoticeShowCount < 2")
    public abstract List<MeasurementEntity> getFailedSync();

    @Query("SELECT * FROM measurement WHERE id=:id")
    public abstract MeasurementEntity getByIdSync(long id);

    /**
     * There is no ORDER BY, so when several rows are active, which one is returned is not defined.
     */
    @Query("SELECT * FROM measurement WHERE active LIMIT 1")
    public abstract MeasurementEntity getActiveSync();

    @Query("SELECT * FROM measurement WHERE activeForResults ORDER BY id DESC")
    public abstract List<MeasurementEntity> getReadyForUploadSync();

    /**
     * Same query as getReadyForUploadSync, but it re-emits the list on every change to the table.
     */
    @Query("SELECT * FROM measurement WHERE activeForResults ORDER BY id DESC")
    public abstract Observable<List<MeasurementEntity>> getReadyForUpload();

    /**
     * Returns -1 when a conflicting row is skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(MeasurementEntity measurement);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insert(List<MeasurementEntity> measurements);

    @Nullable
    @Delete
    public abstract int delete(List<MeasurementEntity> measurements);

    @Nullable
    @Delete
    public abstract int delete(MeasurementEntity measurement);

    /**
     * A constraint clash throws and changes none of the rows in the list.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    public abstract int update(List<MeasurementEntity> measurements);

    @Update(onConflict = OnConflictStrategy.ABORT)
    public abstract int update(MeasurementEntity measurement);

    /**
     * Returns the number of measurement rows removed.
     */
    @Query("DELETE FROM measurement")
    public abstract int deleteAll();
}
