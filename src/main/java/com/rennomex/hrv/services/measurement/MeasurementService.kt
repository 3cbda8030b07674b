package com.rennomex.hrv.services.measurement

import com.rennomex.hrv.storage.db.entity.MeasurementEntity

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface MeasurementService {

    /**
     * Upload a measurement that has already been stopped. The local implementation fails when
     * offline or when the stored measurement has no end.
     */
    fun uploadStoppedMeasurement(measurement: MeasurementEntity): Single<MeasurementEntity>

    /**
     * Start service without measurement in a background thread
     * used for keeping the service alive
     */
    fun startServiceOnly()

    /**
     * Start a new measurement and the background service recording it.
     *
     * @return A Completable which completes when the measurement has been started
     */
    fun startNewMeasurement(): Completable

    /**
     * Stop the current measurement and upload it if possible.
     */
    fun stopActiveMeasurement(): Maybe<MeasurementEntity>
}
