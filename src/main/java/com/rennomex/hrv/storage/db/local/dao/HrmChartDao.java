package com.rennomex.hrv.storage.db.local.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.rennomex.hrv.storage.db.entity.HrmChartEntity;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

@Dao
public abstract class HrmChartDao {

    @Query("DELETE FROM hrmChart WHERE complete = 0") // deletes all incomplete charts
    public abstract int deleteIncomplete();

    @Transaction
    public long save(HrmChartEntity chartEntity) {
        long resultId = insert(chartEntity);

        // insert was not executed because of a conflict, which means that a chart
        // with the same id already exists. Now we must update that chart.
        if (resultId == -1) {
            update(chartEntity);
            resultId = chartEntity.getId();
        }

        return resultId;
    }

    /**
     * IGNORE makes insert return -1 on a conflict, and save relies on that value.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(HrmChartEntity chartEntity);

    @Insert
    public abstract List<Long> insert(List<HrmChartEntity> chartEntities);

    @Delete
    public abstract int delete(List<HrmChartEntity> chartEntities);


    @Delete
    public abstract int delete(HrmChartEntity chartEntity);

    @Query("DELETE FROM hrmChart")
    public abstract int deleteAll();

    @Update
    public abstract int update(List<HrmChartEntity> chartEntities);

    @Update
    public abstract int update(HrmChartEntity chartEntity);

    /**
     * Returns {@link HrmChartEntity} created within 24 hours before the given timestamp
     *
     * @param timestampInSeconds UNIX timestamp
     * @return {@link HrmChartEntity} for last 24 hours
     */
    @Query("SELECT * FROM hrmChart WHERE timestamp >= :timestampInSeconds - 86400")
    public abstract List<HrmChartEntity> getLast24HrsSync(long timestampInSeconds);


    /**
     * Deletes rows whose timestamp is at or before the given value (the bound is inclusive) and
     * returns the count.
     */
    @Query("DELETE FROM hrmChart WHERE timestamp <= :timestampInSeconds")
    public abstract int deleteYoungerThan(long timestampInSeconds);

    /**
     * Deletes rows whose timestamp is at or after the given value. The bound is inclusive.
     */
    @Query("DELETE FROM hrmChart WHERE timestamp >= :timestampInSeconds")
    public abstract void deleteOlderThan(long timestampInSeconds);

    /**
     * Returns {@link HrmChartEntity} created within 24 hours before the given timestamp
     *
     * @param timestampInSeconds UNIX timestamp
     * @return {@link HrmChartEntity} for last 24 hours
     */
    @Query("SELECT * FROM hrmChart WHERE timestamp >= :timestampInSeconds - 86400")
    public abstract Single<List<HrmChartEntity>> getLast24Hrs(long timestampInSeconds);

    /**
     * Returns the chart with the highest id, the last one inserted. Completes empty when the table
     * is empty.
     */
    @Query("SELECT * FROM hrmChart WHERE id = id ORDER BY id DESC LIMIT 1")
    public abstract Maybe<HrmChartEntity> getLast();

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM hrmChart WHERE id = id ORDER BY id DESC LIMIT 1")
    public abstract HrmChartEntity getLastSync();

    /**
     * Emits an empty list when there are no charts.
     */
    @Query("SELECT * FROM hrmChart")
    public abstract Single<List<HrmChartEntity>> getAll();
}
