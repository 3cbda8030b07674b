/*
 * Holds one performance step: its id, activityId, start time, PerformanceType, a double score with
 * int worst and best bounds, a color int and a description. All are public fields, and the
 * constructor copies its nine arguments in order into the fields of the same names.
 */
package com.rennomex.hrv.storage.dto.analysis;

public class AnalysisPerformanceStepDto {
    public long id;

    public long activityId;
    public long startTime;
    public PerformanceType type;
    public double score;
    public int scoreWorst;
    public int scoreBest;
    public int color;
    public String description;

    public AnalysisPerformanceStepDto(long id, long activityId, long startTime, PerformanceType type,
                                      double score, int scoreWorst, int scoreBest,
                                      int color, String description) {
        this.id = id;
        this.activityId = activityId;
        this.startTime = startTime;
        this.type = type;
        this.score = score;
        this.scoreWorst = scoreWorst;
        this.scoreBest = scoreBest;
        this.color = color;
        this.description = description;
    }
}
