/*
 * Holds one analysed activity: its id, ActivityType, AnalysisGroupType and score10, plus the
 * health indices and performance steps that go with it. The constructor stores the given ArrayList
 * references directly, and every field is public. Callers can therefore read and change the lists
 * in place.
 */
package com.rennomex.hrv.storage.dto.analysis;

import com.rennomex.hrv.storage.db.enums.ActivityType;

import java.util.ArrayList;

public class AnalysisActivityDto {
    public long id;
    public ActivityType type;
    public AnalysisGroupType groupType;
    public double score10;
    public ArrayList<AnalysisHealthIndexDto> healthIndices;
    public ArrayList<AnalysisPerformanceStepDto> performanceSteps;

    public AnalysisActivityDto(long id, ActivityType type, AnalysisGroupType groupType, double score10,
                               ArrayList<AnalysisHealthIndexDto> healthIndices,
                               ArrayList<AnalysisPerformanceStepDto> performanceSteps) {
        this.id = id;
        this.type = type;
        this.groupType = groupType;
        this.score10 = score10;
        this.healthIndices = healthIndices;
        this.performanceSteps = performanceSteps;
    }
}
