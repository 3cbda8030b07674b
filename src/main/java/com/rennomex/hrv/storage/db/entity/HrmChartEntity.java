package com.rennomex.hrv.storage.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row in table "hrmChart": one 5-minute slot of the pulse chart, beginning at timestamp (ms),
 * with the average, minimum and maximum heart rate of the readings in it. complete is false while
 * the slot can still take readings.
 */
@Entity(tableName = "hrmChart")
public class HrmChartEntity {

    @NonNull
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long timestamp;

    private int avgValue;

    private int minValue;

    private int maxValue;

    private boolean complete;

    public HrmChartEntity(long timestamp, int avgValue, int minValue, int maxValue, boolean complete) {
        this.timestamp = timestamp;
        this.avgValue = avgValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.complete = complete;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getAvgValue() {
        return avgValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public boolean isComplete() {
        return complete;
    }
}
