package com.rennomex.hrv.storage.db

import com.rennomex.hrv.storage.db.entity.ActivityEntity
import com.rennomex.hrv.storage.db.entity.ExerciseEntity
import com.rennomex.hrv.storage.db.entity.HrmChartEntity
import com.rennomex.hrv.storage.db.entity.HrmEntity
import com.rennomex.hrv.storage.db.entity.MeasurementEntity
import com.rennomex.hrv.storage.db.enums.AccountPlan
import com.google.common.base.Optional

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Date

interface DataRepository {
    fun getMeasurement(id: Long): Single<MeasurementEntity>

    fun initExerciseIfNecessary()

    fun getActiveMeasurement(): Maybe<MeasurementEntity>

    /**
     * The reference time is passed in by the caller rather than read inside, so the 24-hour window
     * is measured back from the given date.
     */
    fun deleteOlderThan24Hours(now: Date): Completable

    /**
     * The window ends at the given date and reaches 24 hours before it.
     */
    fun getLast24HourHrm(date: Date): Single<List<HrmChartEntity>>

    /**
     * @return the last {@link HrmEntity}, or absent if there is none
     */
    fun getLastHrmEntityOrReturnAbsent(): Single<Optional<HrmEntity>>

    fun markAsFailed(measurements: List<MeasurementEntity>): Completable

    fun updateExerciseServerIds(exercises: List<ExerciseEntity>): Completable

    fun deleteFailedMeasurements(): Completable

    fun observeLastExercise(): Observable<ExerciseEntity>

    /**
     * @return last {@link HrmEntity} of the given measurement
     */
    fun getLastHrmEntity(measurementId: Long): Maybe<HrmEntity>


    fun saveHrm(hrmEntities: List<HrmEntity>): Completable

    fun saveDebugHrm(hrmEntities: List<HrmEntity>): Completable

    /**
     * @return Maybe containing the last {@link MeasurementEntity} for upload
     */
    fun getLastMeasurementForUpload(): Maybe<MeasurementEntity>

    /**
     * @return Single containing the list of {@link MeasurementEntity} for upload
     */
    fun getMeasurementsForUpload(): Single<List<MeasurementEntity>>

    fun observeMeasurementsForUpload(): Observable<List<MeasurementEntity>>

    fun markRemainingHrmAsFailed(measurementId: Long): Completable

    fun markHrmAsUploadedOrFailed(hrmValues: List<HrmEntity>): Completable

    fun markExercisesAsUploadedOrFailed(exercises: List<ExerciseEntity>): Completable

    /**
     * Observes the list of all activities
     */
    fun observeActivityList(): Observable<List<ActivityEntity>>

    /**
     * Observes the active measurement, absent if there is none
     */
    fun observeActiveMeasurement(): Observable<Optional<MeasurementEntity>>

    fun startMeasurement(accountPlan: AccountPlan, useActivityLog: Boolean): Single<MeasurementEntity>

    fun stopMeasurement(id: Long): Maybe<MeasurementEntity>

    fun getHrmForUpload(measurementId: Long, limit: Int): Single<List<HrmEntity>>

    /**
     * Get Hrm count for a measurementId
     *
     * @param measurementId measurement to search
     */
    fun getHrmForUploadCount(measurementId: Long): Single<Int>

    fun markMeasurementAsUploaded(measurementId: Long): Completable

    /**
     * Load data from the last 24 hours
     *
     * @return List of all exercises between the given date and 24 hours before it
     */
    fun getLast24HourExercises(date: Date): Single<List<ExerciseEntity>>

    fun getExercisesForUpload(measurementId: Long): Single<List<ExerciseEntity>>

    /**
     * Updates exercise by data-field
     *
     */
    fun updateExerciseData(exercise: ExerciseEntity): Single<ExerciseEntity>

    /**
     * Updates the exercise type from the given activity
     */
    fun changeExerciseType(activity: ActivityEntity): Single<ExerciseEntity>

    fun changeExercise(activity: ActivityEntity): Single<ExerciseEntity>

    fun getLastExercise(measurementId: Long): Single<ExerciseEntity>

    /**
     * Every argument after measurementId defaults to null, so callers pass only the fields they
     * name.
     */
    fun updateMeasurement(measurementId: Long, lastUploaded: Date? = null, hrmUploaded:Boolean? = null, exercisesUploaded: Boolean? = null,
                          uploadFinished: Boolean? = null, uploadFailedPermanent: Boolean? = null, serverId: Long? = null): Completable

    /**
     * Delete all data from every table
     *
     */
    fun resetDatabase(): Completable
}
