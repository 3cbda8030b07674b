/*
 * Groups one MeasurementEntity with its ExerciseEntity and HrmEntity lists and a duration, behind
 * getters and setters. The getters return the stored list references as they are, so changes
 * through them reach the same lists the constructor received.
 */
package com.rennomex.hrv.storage.dto;

import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;

import java.util.List;

public class MeasurementDto {
    private MeasurementEntity me;
    private List<ExerciseEntity> ees;
    private List<HrmEntity> hes;
    /**
     * Stays 0 unless the four-argument constructor or setDuration sets it.
     */
    private long duration = 0;

    /**
     * Leaves duration at its default of 0.
     */
    public MeasurementDto(MeasurementEntity measurementEntity, List<ExerciseEntity> exerciseEntities,
                          List<HrmEntity> hrmEntities){
        this.me = measurementEntity;
        this.ees = exerciseEntities;
        this.hes = hrmEntities;
    }

    /**
     * Same as the three-argument form, but also sets duration.
     */
    public MeasurementDto(MeasurementEntity measurementEntity, List<ExerciseEntity> exerciseEntities,
                          List<HrmEntity> hrmEntities, long duration){
        this.me = measurementEntity;
        this.ees = exerciseEntities;
        this.hes = hrmEntities;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public MeasurementEntity getMeasurementEntity() { return me; }
    public List<ExerciseEntity> getExerciseEntityList() { return ees; }
    public List<HrmEntity> getHrmEntityList() { return hes; }

    public void setMeasurementEntity(MeasurementEntity me) { this.me = me; }
    public void setExerciseEntityList(List<ExerciseEntity> ees) { this.ees = ees; }
    public void setHrmEntityList(List<HrmEntity> hes) { this.hes = hes; }
}
