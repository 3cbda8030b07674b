/*
 * Declares Room access to the hrm table, whose rows carry a timestamp, a measurementId, a complete
 * flag and an integer Uploaded column. Inserts skip conflicting rows, and save turns an ignored
 * insert into an update. The queries pick rows for upload, write Uploaded per row or per
 * measurement, and prune rows older than a cutoff under different rules for one kept measurement
 * and for unassigned rows.
 */
package com.rennomex.hrv.storage.db.local.dao;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.rennomex.hrv.storage.db.entity.HrmEntity;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public abstract class HrmDao {
    /**
     * IGNORE makes a conflicting insert return -1 instead of throwing, and save relies on this.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(HrmEntity hrm);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insert(List<HrmEntity> hrm);

    @Nullable
    @Delete
    public abstract int delete(List<HrmEntity> hrmList);

    @Delete
    public abstract int delete(HrmEntity hrm);

    /**
     * ABORT throws on a constraint clash. The result is the number of rows changed, which is 0
     * when no row has the entity's id.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    public abstract int update(HrmEntity hrm);

    @Update(onConflict = OnConflictStrategy.ABORT)
    public abstract int update(List<HrmEntity> hrm);

    /**
     * Because of GROUP BY, a measurement with no rows yields no result row at all rather than a
     * count of 0, so the boxed result can be null.
     */
    @Query("SELECT count(*) " +
            "FROM hrm WHERE measurementId = :id GROUP BY measurementId")
    public abstract Integer countForUpload(long id);

    /**
     * Rows with a NULL measurementId never match != and are never returned. Ordering by
     * measurementId first means a batch of limit rows is filled from the lowest measurementId
     * onward.
     */
    @Query("SELECT * FROM hrm WHERE NOT complete AND measurementId != :excludeMeasurementId " +
            "ORDER BY measurementId, timestamp LIMIT :limit")
    public abstract List<HrmEntity> getForUpload(long excludeMeasurementId, int limit);

    /**
     * Inclusive of the cutoff, with no ORDER BY.
     */
    @Query("SELECT * FROM hrm WHERE timestamp >= :timestamp")
    public abstract List<HrmEntity> getEqualOrAfter(long timestamp);

    @Nullable
    @Query("SELECT * FROM hrm WHERE measurementId = :measurementId ORDER BY timestamp")
    public abstract List<HrmEntity> getHrmValuesForMeasurement(long measurementId);

    /**
     * Room binds the boolean as 1 or 0, so true selects Uploaded 1 or 7 and false selects Uploaded
     * 0 or 7.
     */
    @Query("SELECT * " +
            "FROM hrm WHERE measurementId = :measurementId AND (Uploaded = :uploadSuccess OR Uploaded = 7) " +
            "ORDER BY timestamp")
    public abstract List<HrmEntity> getHrmValuesForMeasurement(long measurementId, boolean uploadSuccess);

    /**
     * Marks the hrm values of the given measurement as failed. Returns the number of changed entities
     */
    @Query("UPDATE hrm SET Uploaded = 7 WHERE measurementId = :measurementId AND (Uploaded = 0 OR Uploaded = 3)")
    public abstract int setAllHrmValuesCorrespondingToMeasurementToFailed(long measurementId);

    /**
     * Writes 1 and returns 1 if the id exists, 0 otherwise.
     */
    @Query("UPDATE hrm SET Uploaded = 1 WHERE id = :id")
    public abstract int setUploaded(long id);

    /**
     * Writes 7, the value that the two-argument getHrmValuesForMeasurement always includes.
     */
    @Query("UPDATE hrm SET Uploaded = 7 WHERE id = :id")
    public abstract int setFailed(long id);

    /**
     * Only rows with Uploaded = 1 and a timestamp strictly before the cutoff are removed. Rows
     * holding any other Uploaded value, 7 included, are kept.
     */
    @Query("DELETE FROM hrm WHERE timestamp < :aDayAgo AND Uploaded = 1")
    public abstract int deleteUploadedOrFailedHrmOlderThan24Hours(long aDayAgo);

    /**
     * Rows whose measurementId is NULL are also kept, because NULL != x is never true in SQL.
     */
    @Query("DELETE FROM hrm WHERE timestamp < :aDayAgo AND Uploaded = 1 AND measurementId != :measurementId")
    public abstract int deleteUploadedOrFailedHrmOlderThanExceptMeasurement(long aDayAgo, long measurementId);

    /**
     * Rows whose measurementId is NULL, as left by detachFromMeasurement, match IS NOT and are
     * removed here. They survive deleteWithoutMeasurementOlderThan, which tests = 0.
     */
    @Query("DELETE FROM hrm WHERE timestamp < :aDayAgo AND measurementId IS NOT :measurementId")
    public abstract int deleteOlderThanExceptMeasurement(long aDayAgo, long measurementId);

    /**
     * Matches a stored 0 only, not NULL.
     */
    @Query("DELETE FROM hrm WHERE timestamp < :aDayAgo AND measurementId = 0")
    public abstract int deleteWithoutMeasurementOlderThan(long aDayAgo);

    @Transaction
    public long save(HrmEntity hrm) {
        // -1 means the insert was ignored, so the existing row with the same id is updated and the
        // entity's own id is returned. For example, an entity with id 42 that is already stored
        // returns 42.
        long id = insert(hrm);
        if (id == -1) {
            update(hrm);
            id = hrm.getId();
        }
        return id;
    }

    @Transaction
    public void setUploaded(List<HrmEntity> hrmEntities) {
        // Each entity is flagged in memory and then updated on its own, inside one transaction. An
        // ABORT rolls back every update, but the entities already flagged stay flagged in memory.
        for (HrmEntity hrm : hrmEntities) {
            hrm.setUploaded(true);
            update(hrm);
        }
    }

    /**
     * Inclusive of the cutoff, in ascending timestamp order.
     */
    @Query("SELECT * FROM hrm " +
            "WHERE timestamp >= :aDayAgo " +
            "ORDER BY timestamp")
    public abstract List<HrmEntity> getLast24Hrs(long aDayAgo);

    @Nullable
    @Query("SELECT * FROM hrm WHERE measurementId = :measurementId ORDER BY timestamp DESC LIMIT 1")
    public abstract HrmEntity getLastSync(long measurementId);

    @Nullable
    @Query("SELECT * FROM hrm ORDER BY timestamp DESC LIMIT 1")
    public abstract HrmEntity getLastSync();

    /**
     * The Maybe completes without a value when the measurement has no rows.
     */
    @Query("SELECT * FROM hrm WHERE measurementId = :measurementId ORDER BY timestamp DESC LIMIT 1")
    public abstract Maybe<HrmEntity> getLast(long measurementId);

    @Query("DELETE FROM hrm")
    public abstract int deleteAll();

    /**
     * Returns the number of rows removed.
     */
    @Query("DELETE FROM hrm WHERE measurementId = :measurementId")
    public abstract int deleteFromMeasurement(long measurementId);

    /**
     * Detached rows stay in the table, but NULL never equals an id, so no measurementId = :x query
     * can find them any more.
     */
    @Query("UPDATE hrm SET measurementId = null WHERE measurementId = :measurementId")
    public abstract void detachFromMeasurement(long measurementId);
}
