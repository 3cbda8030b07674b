/*
 * Bundles one list of ExerciseEntity with one list of HrmEntity. The constructor keeps the list
 * references it is given, and both fields are private with no accessor, so the constructor is the
 * only place they are set.
 */
package com.rennomex.hrv.storage.dto;

import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.HrmEntity;

import java.util.List;

public class Last24HoursDto {
    private List<ExerciseEntity> exerciseEntityList;
    private List<HrmEntity> hrmEntityList;

    public Last24HoursDto(List<ExerciseEntity> exerciseEntityList,
                          List<HrmEntity> hrmEntityList) {
        this.exerciseEntityList = exerciseEntityList;
        this.hrmEntityList = hrmEntityList;
    }
}
