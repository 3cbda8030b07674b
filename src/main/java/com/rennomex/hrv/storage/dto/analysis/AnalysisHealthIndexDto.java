/*
 * Holds one health index entry as an id and its absoluteValue, both set in the constructor.
 */
package com.rennomex.hrv.storage.dto.analysis;

public class AnalysisHealthIndexDto {
    public long id;

    public double absoluteValue;

    public AnalysisHealthIndexDto(long id, double absoluteValue) {
        this.id = id;
        this.absoluteValue = absoluteValue;
    }
}
