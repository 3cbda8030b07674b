package com.rennomex.hrv.services.network

import com.rennomex.hrv.storage.dto.MeasurementDto

/**
 * The message always reads "Network Exception: " plus the type name. Measurement and subtype never
 * appear in it.
 */
class NetworkException : Exception {

    /** the type of the exception */
    @JvmField
    val type: Type

    /** the belonging measurement */
    @JvmField
    val measurement: MeasurementDto?

    /** the subtype of the exception, lower level */
    @JvmField
    val subtype: Type?

    /**
     * ctor
     *
     * @param type the type of the exception
     */
    constructor(type: Type) : super("Network Exception: " + type.name) {
        // The one-argument form leaves measurement and subtype null.
        this.type = type
        measurement = null
        subtype = null
    }

    /**
     * ctor
     *
     * @param type the type of the exception
     * @param measurement the belonging measurement or null
     */
    constructor(type: Type, measurement: MeasurementDto?) : super("Network Exception: " + type.name) {
        this.type = type
        this.measurement = measurement
        subtype = null
    }

    /**
     * ctor
     *
     * @param type the type of the exception
     * @param measurement the belonging measurement or null
     * @param subtype the subtype of the exception or null
     */
    constructor(type: Type, measurement: MeasurementDto?, subtype: Type?) : super("Network Exception: " + type.name) {
        // subtype draws from the same Type values as type.
        this.type = type
        this.measurement = measurement
        this.subtype = subtype
    }

    /**
     * Constant names end up in exception messages, so renaming one changes the logged text.
     */
    enum class Type {
        LoginInProgress, Unauthorized, NotFound, IllegalRequest, IllegalResponse, RequestFailed, NotEnoughRrData, NotEnoughUploadCredits, NotALiveMeasurement, HrmValidation, ExerciseValidation, TooMuchRrData
    }
}
