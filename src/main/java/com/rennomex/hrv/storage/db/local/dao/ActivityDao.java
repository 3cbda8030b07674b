/*
 * Declares Room access to the activity table: batch and single insert, delete and update, reads of
 * all rows as a stream or at once, and a lookup by type. Room builds the implementation from these
 * annotations and queries.
 */
package com.rennomex.hrv.storage.db.local.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.rennomex.hrv.storage.db.entity.ActivityEntity;

import io.reactivex.Observable;

import java.util.List;

@Dao
public abstract class ActivityDao {
    @Insert
    public abstract List<Long> insert(List<ActivityEntity> activityEntities);

    /**
     * Unlike the list insert, a single insert replaces the row it conflicts with instead of
     * aborting.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(ActivityEntity activityEntity);

    @Delete
    public abstract int delete(List<ActivityEntity> activityEntities);

    @Delete
    public abstract int delete(ActivityEntity activityEntity);

    @Update
    public abstract int update(List<ActivityEntity> activityEntities);

    @Update
    public abstract int update(ActivityEntity activityEntity);

    /**
     * Emits the full table again each time the activity table changes.
     */
    @Query("SELECT * FROM activity")
    public abstract Observable<List<ActivityEntity>> getAll();

    @Query("SELECT * FROM activity")
    public abstract List<ActivityEntity> getAllSync();

    /**
     * Returns one matching row, or null if none matches.
     */
    @Query("SELECT * FROM activity WHERE type = :type")
    public abstract ActivityEntity getByType(String type);
}
