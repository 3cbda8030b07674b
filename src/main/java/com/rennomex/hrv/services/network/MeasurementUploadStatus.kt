package com.rennomex.hrv.services.network

import java.util.Date

/**
 * upload status of a measurement
 */
data class MeasurementUploadStatus(
    var hrvUpload: Boolean = false,
    var hrvValuesUploaded: Int = 0,
    var hrvValuesTotal: Int = 0,
    var exerciseUpload: Boolean = false,
    var exercisesUploaded: Int = 0,
    var exercisesTotal: Int = 0,
    var lastUpload: Date? = null,
    var lastException: Throwable? = null
)
