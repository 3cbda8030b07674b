/*
 * Declares Room access to the exercise table. It covers inserts, deletes and updates, flag and
 * server-id updates by local id, and lookups by id, by measurement, by start time and for the
 * newest row. Reads come back as LiveData, Observable, Single or a blocking result on the caller's
 * thread. Upload state lives in the uploaded and uploadFailed columns. setUploaded and setFailed
 * raise them to 1, and getCurrentExercise picks a row whose uploaded flag is still 0.
 */
package com.rennomex.hrv.storage.db.local.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.rennomex.hrv.storage.db.entity.ExerciseEntity;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

@Dao
public abstract class ExerciseDao {
    @Insert
    public abstract List<Long> insert(List<ExerciseEntity> exerciseEntities);

    /**
     * Uses the default conflict strategy, so inserting an id that already exists fails with an
     * exception.
     */
    @Insert
    public abstract long insert(ExerciseEntity exerciseEntity);


    @Delete
    public abstract int delete(List<ExerciseEntity> exerciseEntities);

    @Delete
    public abstract int delete(ExerciseEntity exerciseEntity);

    @Query("DELETE FROM exercise")
    public abstract int deleteAll();

    @Update
    public abstract int update(List<ExerciseEntity> exerciseEntities);

    @Update
    public abstract int update(ExerciseEntity exerciseEntity);

    /**
     * Returns 0 when no row has that id.
     */
    @Query("UPDATE exercise SET uploaded = 1 WHERE id = :exerciseId")
    public abstract int setUploaded(long exerciseId);

    @Query("UPDATE exercise SET uploadFailed = 1 WHERE id = :exerciseId")
    public abstract int setFailed(long exerciseId);

    /**
     * Argument order is serverId first, then the local exercise id.
     */
    @Query("UPDATE exercise SET serverId = :serverId WHERE id = :exerciseId")
    public abstract int setServerId(long serverId, long exerciseId);

    /**
     * Returns a row whose uploaded flag is still 0, or null once all are uploaded. With no ORDER
     * BY, which of several such rows comes back is not fixed.
     */
    @Query("SELECT * FROM exercise WHERE uploaded = 0 LIMIT 1")
    public abstract ExerciseEntity getCurrentExercise();

    @Query("SELECT * FROM exercise WHERE id = :exerciseId")
    public abstract ExerciseEntity getExerciseById(long exerciseId);

    @Query("SELECT * FROM exercise ORDER BY id DESC")
    public abstract LiveData<List<ExerciseEntity>> getAll();

    /**
     * id = id holds for every row with a non-null id, so this returns the row with the highest id.
     */
    @Query("SELECT * FROM exercise WHERE id = id ORDER BY id DESC LIMIT 1")
    public abstract Observable<ExerciseEntity> getLastExercise();

    @Query("SELECT * FROM exercise WHERE id = id ORDER BY id DESC LIMIT 1")
    public abstract ExerciseEntity getLastExerciseSync();

    /**
     * Room's Single signals an error instead of emitting when no row matches.
     */
    @Query("SELECT * FROM exercise WHERE measurementId = :measurementId ORDER BY id DESC LIMIT 1")
    public abstract Single<ExerciseEntity> getLastByMeasurement(long measurementId);

    @Query("SELECT * FROM exercise WHERE measurementId = :measurementId ORDER BY id DESC LIMIT 1")
    public abstract ExerciseEntity getLastByMeasurementSync(long measurementId);

    @Query("SELECT * FROM exercise")
    public abstract List<ExerciseEntity> getAllSync();

    /**
     * Deletes every exercise linked to the measurement; no count is returned.
     */
    @Query("DELETE FROM exercise WHERE measurementId = :measurementId")
    public abstract void deleteForMeasurementId(long measurementId);

    @Query("SELECT * FROM exercise WHERE measurementId = :measurementId")
    public abstract List<ExerciseEntity> getExercisesForMeasurementSync(long measurementId);

    /**
     * The bound is inclusive and must use the same unit as startTime.
     */
    @Query("SELECT * FROM exercise WHERE startTime >= :cutoffPoint")
    public abstract List<ExerciseEntity> getEqualOrAfter(long cutoffPoint);

    /**
     * Returns the latest row at or before the bound, the exercise still running then, or null if
     * there are none.
     */
    @Query("SELECT * FROM exercise WHERE startTime <= :last24hrsPoint ORDER BY startTime DESC LIMIT 1")
    public abstract ExerciseEntity getFirstBefore24HrsExercises(long last24hrsPoint);

    /**
     * Same query as getEqualOrAfter; rows starting exactly at the bound are included.
     */
    @Query("SELECT * FROM exercise WHERE startTime >= :last24hrsPoint")
    public abstract List<ExerciseEntity> getLast24HrsExercises(long last24hrsPoint);
}
