/*
 * Gathers the result of one analysis: its date, the active service ids, image URIs keyed by int in
 * a SparseArray, a raw image byte array and the analysed activities. All fields are public, and
 * the constructor stores the references it receives.
 */
package com.rennomex.hrv.storage.dto.analysis;

import android.util.SparseArray;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

public class AnalysisDto implements Cloneable {
    public ArrayList<Integer> activeServices;
    public SparseArray<URI> fireChartImages;
    public byte[] heartFireImage;
    public Date analysisDate;
    public ArrayList<AnalysisActivityDto> activities;
    public Date measurementBegin;
    public Date measurementEnd;

    /**
     * measurementBegin and measurementEnd are not set here. They stay null until a caller assigns
     * them.
     */
    public AnalysisDto(Date analysisDate, ArrayList<Integer> activeServices,
                       SparseArray<URI> fireChartImages,
                       final ArrayList<AnalysisActivityDto> activities,
                        final byte[] heartFireImage) {
        this.analysisDate = analysisDate;
        this.activeServices = activeServices;
        this.fireChartImages = fireChartImages;
        this.activities = activities;
        this.heartFireImage = heartFireImage;
    }
}
