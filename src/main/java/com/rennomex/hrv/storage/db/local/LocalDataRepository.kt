/*
 * Stores and reads heart-rate data, measurements and exercises in a local database, and implements
 * DataRepository by running each DAO call on the disk I/O executor through an RxJava Single,
 * Maybe, Completable or Observable. Most writes run inside database transactions. Exercise state
 * passes between measurements by copying the last exercise row: finishMeasurement inserts a
 * detached copy starting at the stop time, and startMeasurement inserts a copy bound to the new
 * measurement. saveHrm filters incoming readings, stores them and rebuilds the 5-minute chart rows
 * through updateChartEntities in the same transaction. The upload methods read pending rows,
 * record server ids, uploaded and failed flags, and prune readings already sent.
 */
package com.rennomex.hrv.storage.db.local

import com.rennomex.hrv.AppExecutors
import com.rennomex.hrv.services.measurement.MeasurementException
import com.rennomex.hrv.storage.db.DataRepository
import com.rennomex.hrv.storage.db.entity.ActivityEntity
import com.rennomex.hrv.storage.db.entity.ExerciseEntity
import com.rennomex.hrv.storage.db.entity.HrmChartEntity
import com.rennomex.hrv.storage.db.entity.HrmEntity
import com.rennomex.hrv.storage.db.entity.MeasurementEntity
import com.rennomex.hrv.storage.db.enums.AccountPlan
import com.rennomex.hrv.storage.db.enums.ActivityType
import com.rennomex.hrv.storage.db.local.dao.ActivityDao
import com.rennomex.hrv.storage.db.local.dao.ExerciseDao
import com.rennomex.hrv.storage.db.local.dao.HrmChartDao
import com.rennomex.hrv.storage.db.local.dao.HrmDao
import com.rennomex.hrv.storage.db.local.dao.MeasurementDao
import com.rennomex.hrv.tools.AhUtils.isMinimumExerciseDuration
import com.rennomex.hrv.tools.AhUtils.isMinimumMeasurementDuration
import com.rennomex.hrv.tools.DateUtils
import com.rennomex.hrv.tools.DateUtils.minus24Hours
import com.google.common.base.Optional
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

/**
 * The constructor is private; getInstance in the companion creates one instance and hands it out
 * to every caller.
 */
class LocalDataRepository private constructor(private val delegate: AppDatabaseDelegate, private val appExecutors: AppExecutors) : DataRepository {

    /**
     * The DAOs are read once from the delegate's database when the object is built.
     * delegate.database is still used directly, to open transactions.
     */
    private val hrmDao: HrmDao = delegate.database.hrmDao
    private val hrmChartDao: HrmChartDao = delegate.database.hrmChartDao
    private val measurementDao: MeasurementDao = delegate.database.measurementDao
    private val exerciseDao: ExerciseDao = delegate.database.exerciseDao
    private val activityDao: ActivityDao = delegate.database.activityDao

    override fun getLast24HourExercises(date: Date): Single<List<ExerciseEntity>> {
        // Runs on the disk I/O executor because of subscribeOn below. The result holds every
        // exercise in the 24 hours before date, preceded by the exercise found just before that
        // window.
        return Single.create<List<ExerciseEntity>> { emitter ->
            val start = Date().time
            Timber.i("getLast24HoursExercises started %s on thread %d-%s", Date(), Thread.currentThread().id, Thread.currentThread().name)

            // The window starts 24 hours before the given date, not before the current time.
            val exerciseEntities = exerciseDao.getLast24HrsExercises(minus24Hours(date).time)
            for (exerciseEntity in exerciseEntities) {
                Timber.i("Exercise Entity %d, %d, %s, %s %b", exerciseEntity.id, exerciseEntity.serverId, exerciseEntity.type, Date(exerciseEntity.begin).toString(), exerciseEntity.isUploaded)
            }

            // Prepending the last exercise that began before the window puts the exercise already
            // running at the window's start at index 0. This needs the DAO to return a mutable
            // list.
            val exerciseEntity = exerciseDao.getFirstBefore24HrsExercises(minus24Hours(date).time)
            if (exerciseEntity != null) {
                exerciseEntities.add(0, exerciseEntity)
            }
            emitter.onSuccess(exerciseEntities)
            Timber.i("getLast24HoursExercises finished in %d", Date().time - start)
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun deleteFailedMeasurements(): Completable {
        // Every failed measurement is removed with its readings and exercises in one transaction,
        // so a crash cannot leave some of them behind.
        return Completable.create { emitter ->
            delegate.database.runInTransaction {
                val measurements = measurementDao.getFailedSync()
                for (measurementEntity in measurements) {
                    Timber.i("delete failed measurement: %d, from: %s", measurementEntity.id, measurementEntity.begin)
                    deleteMeasurement(measurementEntity)
                }
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Groups raw heart-rate readings into chart rows covering interval seconds (300000 ms) each,
     * storing average, min and max per slot. Slots that are closed are inserted with true as their
     * last flag. The slot still open is inserted with false.
     */
    private fun updateChartEntities(timestamp: Long) {
        val start = Date().time
        Timber.i("updateChartEntities started %s on thread %d-%s", Date(), Thread.currentThread().id, Thread.currentThread().name)

        // This runs before lastSync is read, so the last chart row found below is one that
        // survived the delete.
        hrmChartDao.deleteIncomplete()

        // access hrm data from db
        val hrmEntities: List<HrmEntity>
        var begin: Long
        Timber.i("update Chart Entities")
        // check if last chart entity is complete or not
        val lastChartEntity = hrmChartDao.lastSync
        if (lastChartEntity != null) {
            // read values after the last chart entry +5 minutes
            // if this is not enough -> create new chart entity
            Timber.i("lastChartEntity exists %s - %d", Date(lastChartEntity.timestamp), lastChartEntity.id)
            Timber.i("lastChartEntity is Complete")
            // Readings at or after the last chart row's timestamp are read, but the slot counting
            // starts one interval later. Readings inside that row's slot fail the timestamp >=
            // begin check in the loop and are skipped.
            hrmEntities = hrmDao.getEqualOrAfter(lastChartEntity.timestamp)
            begin = lastChartEntity.timestamp + interval * 1000
            Timber.i("get entities after last chart entity timestamp: %d", hrmEntities.size)
        } else {
            // With no chart rows at all, the last 24 hours before timestamp are aggregated. The
            // first slot starts exactly at the first reading, not on a multiple of 300000 ms.
            hrmEntities = hrmDao.getLast24Hrs(minus24Hours(Date(timestamp)).time)
            if (hrmEntities.isNotEmpty()) {
                begin = hrmEntities[0].timestamp
            } else {
                // With no readings begin is the current time. The loop then adds nothing and no
                // row is inserted.
                begin = Date().time
            }
            Timber.i("get last 24 hours, entities timestamp: %d", hrmEntities.size)
        }
        Timber.i("begin: %s", Date(begin))
        val insertList = ArrayList<HrmChartEntity>()
        var sum = 0
        var count = 0
        // min starts at 500 and max at 0, so the first accepted value replaces both. They are
        // reset to these values for every new slot.
        var min = 500
        var max = 0

        // The loop expects readings in ascending timestamp order. Each reading either falls into
        // the current slot or closes it and opens a later one.
        for ((i, hrmEntity) in hrmEntities.withIndex()) {
            if (hrmEntity.timestamp >= begin) {
                // check if timestamp is beyond bounds
                if (hrmEntity.timestamp >= begin + interval * 1000) {
                    // new interval starts
                    // create chart entity
                    if (count > 0) {
                        // sum / count is integer division, so the average is truncated: readings
                        // 60, 61 and 61 give 182 / 3 = 60.
                        val chartEntity = HrmChartEntity(begin, sum / count, min, max, true)
                        insertList.add(chartEntity)
                    }
                    // A gap of two intervals or more moves begin onto the slot grid by flooring
                    // the timestamp to a multiple of 300000 ms. For example, 1000123456 becomes
                    // 3333 * 300000 = 999900000, so the reading falls into the slot it opened.
                    if (hrmEntity.timestamp >= begin + 2 * interval * 1000) {
                        // new begin
                        begin = (hrmEntity.timestamp / (interval * 1000)) * (interval * 1000)
                    } else {
                        // If the gap is between one and two intervals, the next slot follows
                        // directly. For example, begin 0 and a reading at 450000 give a new begin
                        // of 300000, and the reading falls into that slot.
                        begin += interval * 1000.toLong()
                    }
                    Timber.i("next slot begin: %s", Date(begin))
                    // The counters are reset even when no row was written, because the slot that
                    // just closed had no accepted value.
                    min = 500
                    max = 0
                    count = 0
                    sum = 0
                }
                // check if heart rate value is reasonable
                if (i == 0 || isReasonableValue(hrmEntities[i - 1], hrmEntity)) {
                    sum += hrmEntity.hrmValue
                    min = min.coerceAtMost(hrmEntity.hrmValue)
                    max = max.coerceAtLeast(hrmEntity.hrmValue)
                    count++
                }
            }
        }

        // The slot still open at the end is written with false, so it is marked apart from the
        // closed slots that used true.
        if (count > 0) {
            val chartEntity = HrmChartEntity(begin, sum / count, min, max, false)
            Timber.i("Add new chart entity: begin: %s", begin)
            insertList.add(chartEntity)
        }
        Timber.i("insert %d chart entities", insertList.size)
        // Chart rows are written in one insert call after the whole list has been scanned.
        hrmChartDao.insert(insertList)

        Timber.i("updateChartEntities finished in %d", Date().time - start)
    }

    /**
     * A value is accepted only if it is within about 30 percent of the previous reading. Both
     * bounds are exclusive and truncated.
     */
    private fun isReasonableValue(lastHrmEntity: HrmEntity, hrmEntity: HrmEntity): Boolean {
        // filter out big gaps between values
        val minValue = (lastHrmEntity.hrmValue * 0.7).toInt()
        val maxValue = (lastHrmEntity.hrmValue * 1.3).toInt()
        // Example: a previous value of 60 gives minValue 42 and maxValue 78, so 43 to 77 pass. A
        // previous value of 0 gives an empty range, and every next value is rejected.
        return (hrmEntity.hrmValue in minValue + 1 until maxValue)
    }

    /**
     * The flag is set on the caller's own entity objects before they are written back, so the
     * caller's list reflects the change too.
     */
    override fun markAsFailed(measurements: List<MeasurementEntity>): Completable {
        return Completable.create { emitter ->
            delegate.database.runInTransaction {
                for (measurementEntity in measurements) {
                    measurementEntity.uploadFailedPermanent = true
                }
                measurementDao.update(measurements)
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Removes readings older than ten minutes (600000 ms) that belong to other measurements.
     * Readings of the given measurement are kept. The returned row count is not used by
     * updateMeasurement.
     */
    private fun cleanUploadedHrmEntities(measurementId: Long): Int {
        val limit = System.currentTimeMillis() - 10 * 60 * 1000
        return hrmDao.deleteOlderThanExceptMeasurement(limit, measurementId)
    }

    /**
     * Readings and exercises that belong to the measurement are deleted first, and the measurement
     * row last.
     */
    private fun deleteMeasurement(measurementEntity: MeasurementEntity) {
        // delete Hrm values
        hrmDao.deleteFromMeasurement(measurementEntity.id)
        // delete exercises from measurement
        exerciseDao.deleteForMeasurementId(measurementEntity.id)
        // delete measurement
        measurementDao.delete(measurementEntity)
    }

    /**
     * Only acts on a measurement whose end is still null, so calling it again is a no-op that only
     * logs.
     */
    private fun finishMeasurement(measurement: MeasurementEntity, now: Date) {
        if (measurement.end == null) {
            Timber.i("finish measurement")
            // measurement is active, finish it now
            // replace last exercise with copy from measurement with start=now
            val lastExerciseEntity = exerciseDao.getLastByMeasurementSync(measurement.id)
            if (lastExerciseEntity != null) {
                // The copy is detached from any measurement and has no server id, so it remains as
                // the running exercise after the measurement ends. It survives if the measurement
                // is deleted afterwards.
                val copyExerciseEntity = ExerciseEntity(lastExerciseEntity)
                copyExerciseEntity.serverId = null
                copyExerciseEntity.measurementId = null
                // the copy exercise starts when the measurement finishes
                copyExerciseEntity.begin = now.time
                exerciseDao.insert(copyExerciseEntity)
                // The original exercise is dropped when it ran shorter than the minimum exercise
                // duration before the stop. The copy that starts now then stands in for it.
                if (!isMinimumExerciseDuration(lastExerciseEntity.begin, now.time)) {
                    exerciseDao.delete(lastExerciseEntity)
                }
            }
            // end is set on the passed entity and persisted, so callers holding that object see
            // the new end as well.
            measurement.end = now
            measurementDao.update(measurement)
        } else {
            Timber.i("measurement already finished")
        }
    }

    /**
     * The DAO returns the Single; only the scheduler is added here.
     */
    override fun getMeasurement(id: Long): Single<MeasurementEntity> {
        return measurementDao.getById(id).subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }


    /**
     * Clears the server id and uploaded flag of the exercise rows with ids 104 and 105. Unlike
     * most writers here, it runs without a transaction.
     */
    fun execDebugSql(): Completable {
        return Completable.create { emitter ->
            val exerciseEntity1 = exerciseDao.getExerciseById(104)
            exerciseEntity1.serverId = null
            exerciseEntity1.setUploaded(false)
            exerciseDao.update(exerciseEntity1)

            val exerciseEntity2 = exerciseDao.getExerciseById(105)
            exerciseEntity2.serverId = null
            exerciseEntity2.setUploaded(false)
            exerciseDao.update(exerciseEntity2)
            emitter.onComplete()
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun getActiveMeasurement(): Maybe<MeasurementEntity> {
        // Emits the active measurement, or completes empty when there is none.
        return Maybe.create<MeasurementEntity> { emitter ->
            val measurement = measurementDao.activeSync
            if (measurement != null) {
                emitter.onSuccess(measurement)
            } else {
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Subscribes itself and returns nothing, so the caller cannot wait for it or see its errors.
     */
    override fun initExerciseIfNecessary() {
        Completable.create { emitter ->
            Timber.i("Init exercise if necessary")
            delegate.database.runInTransaction {
                val lastExerciseSync = exerciseDao.lastExerciseSync
                if (lastExerciseSync == null) {
                    Timber.i("Exercise needs to be initialized")
                    // we have no exercise at all, so we create an initial one with type 'other'
                    val activity = activityDao.getByType(ActivityType.other.value)
                    if (activity != null) {
                        Timber.i("Change exercise to %s", activity.type)
                        changeExerciseEntity(activity)
                    }
                }
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO())).subscribe()
    }

    override fun changeExerciseType(activity: ActivityEntity): Single<ExerciseEntity> {
        // Changes the current exercise in place instead of starting a new one, so its begin time
        // is kept. Expects at least one exercise row to exist.
        return Single.create<ExerciseEntity> { emitter ->
            Timber.i("changeExerciseType started %s on thread %d-%s", Date(), Thread.currentThread().id, Thread.currentThread().name)
            delegate.database.runInTransaction {
                val lastExerciseSync = exerciseDao.lastExerciseSync
                lastExerciseSync.type = activity.type
                lastExerciseSync.title = activity.titleId
                // Clearing the uploaded flag puts the exercise into the upload set again.
                lastExerciseSync.setUploaded(false)
                exerciseDao.update(lastExerciseSync)
                // we need to reupload data as type has changed
                emitter.onSuccess(lastExerciseSync)
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun updateExerciseData(exercise: ExerciseEntity): Single<ExerciseEntity> {
        // Persists the caller's exercise as given, with the uploaded flag cleared so it is sent
        // again.
        return Single.create<ExerciseEntity> { emitter ->
            delegate.database.runInTransaction {
                exercise.setUploaded(false)
                exerciseDao.update(exercise)
                emitter.onSuccess(exercise)
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * In one transaction, ends or drops any active measurement, inserts the new one beginning now,
     * and binds a copy of the last exercise to it.
     */
    override fun startMeasurement(accountPlan: AccountPlan, useActivityLog: Boolean): Single<MeasurementEntity> {
        return Single.create<MeasurementEntity> { emitter ->
            delegate.database.runInTransaction {
                val now = DateUtils.newDate()
                Timber.i("start new measurement at %s", Date())
                val oldMeasurement = measurementDao.activeSync
                if (oldMeasurement != null) {
                    Timber.i("try finishing old measurement on start of old measurement")
                    // An old measurement long enough is finished and kept. A shorter one is still
                    // finished before it is deleted, so finishMeasurement first leaves a detached
                    // copy of its exercise, which deleteMeasurement does not remove.
                    if (isMinimumMeasurementDuration(oldMeasurement.begin.time, now.time)) {
                        printMeasurementInformation("finish old measurement", oldMeasurement)
                        finishMeasurement(oldMeasurement, now)
                    } else {
                        printMeasurementInformation("delete old measurement", oldMeasurement)
                        finishMeasurement(oldMeasurement, now) // its running exercise goes on
                        deleteMeasurement(oldMeasurement)
                    }
                }
                // create new measurement entity
                val measurementEntity = MeasurementEntity(plan = accountPlan, useActivityLog = useActivityLog, begin = now)
                val id = measurementDao.insert(measurementEntity)
                // The row id returned by insert is written back into the entity emitted to the
                // subscriber.
                measurementEntity.id = id
                // create copy of last exercise for exercise log
                val lastExercise = exerciseDao.lastExerciseSync
                if (lastExercise != null) {
                    val copyExercise = ExerciseEntity(lastExercise)
                    // The id is reset to 0 before insert so the copy becomes a new row instead of
                    // replacing the original. The generated id is then stored back into the copy.
                    copyExercise.id = 0
                    copyExercise.measurementId = id
                    copyExercise.serverId = null
                    copyExercise.begin = now.time
                    copyExercise.id = exerciseDao.insert(copyExercise)
                    if (!isMinimumExerciseDuration(lastExercise.begin, now.time)) {
                        Timber.i("Delete old exercise, duration is less than one minute")
                        exerciseDao.delete(lastExercise)
                    }
                }
                emitter.onSuccess(measurementEntity)
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Only logs the measurement's id, server id, flags and begin time.
     */
    private fun printMeasurementInformation(text: String, measurementEntity: MeasurementEntity) {
        val id = measurementEntity.id
        val serverId = measurementEntity.serverId
        val useActivityLog = measurementEntity.useActivityLog
        val hrmUploaded = measurementEntity.isHrmUploaded
        val exercisesUploaded = measurementEntity.isExercisesUploaded
        val begin = measurementEntity.begin
        Timber.i("$text -> id: $id, serverId: $serverId, useActivityLog: $useActivityLog, hrmUploaded: $hrmUploaded, exercisesUploaded: $exercisesUploaded, begin: $begin")
    }

    override fun stopMeasurement(id: Long): Maybe<MeasurementEntity> {
        // Emits the measurement when it was finished now or had already been stopped. Completes
        // empty when it was too short and was deleted, or when no measurement has that id.
        return Maybe.create<MeasurementEntity> { emitter ->
            Timber.i("Trying to stop measurement with id: $id")
            delegate.database.runInTransaction {
                val measurement = measurementDao.getByIdSync(id)
                if (measurement != null) {
                    if (measurement.end == null) {
                        // measurement is active, finish it now
                        // replace last exercise with copy from measurement with start=now
                        val now = Date()
                        // Uses Date() for now, whereas startMeasurement and changeExerciseEntity
                        // take it from DateUtils.newDate().
                        if (isMinimumMeasurementDuration(measurement.begin.time, now.time)) {
                            printMeasurementInformation("Finish measurement", measurement)
                            finishMeasurement(measurement, now)
                            emitter.onSuccess(measurement)
                        } else {
                            // delete too short measurement
                            printMeasurementInformation("Delete too short measurement", measurement)
                            // The measurement is finished before it is deleted, so its running
                            // exercise is copied out as a detached row and keeps running.
                            finishMeasurement(measurement, now) // its running exercise goes on
                            deleteMeasurement(measurement)
                            emitter.onComplete()
                        }
                    } else {
                        Timber.i("Measurement with id $id has already been stopped")
                        emitter.onSuccess(measurement)
                    }
                } else {
                    Timber.i("measurement with id $id does not exist, send complete")
                    emitter.onComplete()
                }
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun markMeasurementAsUploaded(measurementId: Long): Completable {
        return Completable.create { emitter ->
            delegate.database.runInTransaction {
                val measurement = measurementDao.getByIdSync(measurementId)
                // All three upload flags are set together, which marks the measurement as fully
                // uploaded.
                measurement?.apply {
                    isHrmUploaded = true
                    isExercisesUploaded = true
                    isUploadFinished = true
                }
                if (measurement != null) {
                    // The measurement's raw readings are deleted once it counts as uploaded. A
                    // missing id is only logged and the Completable still completes.
                    hrmDao.deleteFromMeasurement(measurementId)
                    measurementDao.update(measurement)
                } else {
                    Timber.i("measurement with id $measurementId does not exist, send complete")
                }
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun observeActiveMeasurement(): Observable<Optional<MeasurementEntity>> {
        // The DAO's list of active measurements is reduced to its first element, or absent when
        // the list is empty.
        return measurementDao.getActive()
                .map { measurements -> if (measurements.isNotEmpty()) Optional.of(measurements[0]) else Optional.absent() }
                .subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun getHrmForUpload(measurementId: Long, limit: Int): Single<List<HrmEntity>> {
        // Returns the readings from getForUpload, capped at limit, without filtering any of them.
        return Single.create<List<HrmEntity>> { emitter ->
            val hrmEntities = hrmDao.getForUpload(measurementId, limit)
            val measurementEntity = measurementDao.getByIdSync(measurementId)
            if (measurementEntity != null) {
                // Readings stamped before the measurement's begin are only logged. They are still
                // part of the emitted list.
                val minTime = measurementEntity!!.begin.time
                for (hrmEntity in hrmEntities) {
                    if (hrmEntity.timestamp - minTime < 0) {
                        Timber.i("hrm value timestamp: " + hrmEntity.timestamp + " before measurement: " + measurementEntity!!.begin.time)
                    }
                }
            }
            emitter.onSuccess(hrmEntities)
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Counts the measurement's readings still pending upload, as the DAO defines it.
     */
    override fun getHrmForUploadCount(measurementId: Long): Single<Int> {
        return Single.create<Int> { emitter ->
            val count = hrmDao.countForUpload(measurementId)
            emitter.onSuccess(count)
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Failed readings are written first and uploaded ones second. A reading carrying both flags
     * gets both calls.
     */
    override fun markHrmAsUploadedOrFailed(hrmValues: List<HrmEntity>): Completable {
        return Completable.create { completable ->
            delegate.database.runInTransaction {
                hrmValues.filter { it.isFailed }
                        .forEach {
                            hrmDao.setFailed(it.id)
                        }

                hrmValues.filter { it.isUploaded }
                        .forEach {
                            hrmDao.setUploaded(it.id)
                        }
                completable.onComplete()
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Marks all readings of the measurement as failed in one DAO call, whatever state each one
     * had.
     */
    override fun markRemainingHrmAsFailed(measurementId: Long): Completable {
        return Completable.create { completable ->
            delegate.database.runInTransaction {
                hrmDao.setAllHrmValuesCorrespondingToMeasurementToFailed(measurementId)
                completable.onComplete()
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Returns every exercise the DAO links to the measurement. It does not filter by upload state.
     */
    override fun getExercisesForUpload(measurementId: Long): Single<List<ExerciseEntity>> {
        return Single.create<List<ExerciseEntity>> { emitter ->
            val exercisesForMeasurement = exerciseDao.getExercisesForMeasurementSync(measurementId)
            emitter.onSuccess(exercisesForMeasurement)
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * The DAO returns the Single; only the scheduler is added here.
     */
    override fun getLastExercise(measurementId: Long): Single<ExerciseEntity> {
        return exerciseDao.getLastByMeasurement(measurementId)
                .subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Same two-pass order as markHrmAsUploadedOrFailed, applied to exercises.
     */
    override fun markExercisesAsUploadedOrFailed(exercises: List<ExerciseEntity>): Completable {
        return Completable.create { completable ->
            delegate.database.runInTransaction {
                exercises.filter { it.isFailed }
                        .forEach {
                            exerciseDao.setFailed(it.id)
                        }

                exercises.filter { it.isUploaded }
                        .forEach {
                            exerciseDao.setUploaded(it.id)
                        }
                completable.onComplete()
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Copies server ids from the given entities to rows matched by local id. Entities whose server
     * id is null are skipped.
     */
    override fun updateExerciseServerIds(exercises: List<ExerciseEntity>): Completable {
        return Completable.create { completable ->
            delegate.database.runInTransaction {
                exercises.forEach {
                    val serverId = it.serverId
                    if (serverId != null) {
                        exerciseDao.setServerId(serverId, it.id)
                    }
                }
                completable.onComplete()
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun changeExercise(activity: ActivityEntity): Single<ExerciseEntity> {
        // Runs changeExerciseEntity in a transaction and emits the newly inserted exercise.
        return Single.create<ExerciseEntity> { emitter ->
            delegate.database.runInTransaction {
                var start = Date().time
                Timber.i("changeExercise started %s on thread %d-%s", Date(), Thread.currentThread().id, Thread.currentThread().name)
                emitter.onSuccess(changeExerciseEntity(activity))
                Timber.i("changeExercise finished in %d", Date().time - start)
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Starts a new exercise now for the given activity. Called only from inside a transaction, by
     * changeExercise and initExerciseIfNecessary.
     */
    private fun changeExerciseEntity(activity: ActivityEntity): ExerciseEntity {
        val start = Date().time
        val titleId = activity.titleId
        val type = activity.type
        val now = DateUtils.newDate()
        val exerciseEntity = ExerciseEntity(type, titleId, now.time)
        // Exercises that begin at or after now are deleted first, so the new exercise is the
        // latest one.
        val wrongStartEntities = exerciseDao.getEqualOrAfter(now.time)
        if (wrongStartEntities.isNotEmpty()) {
            Timber.i("Illegal exercises found: %d", wrongStartEntities.size)
            exerciseDao.delete(wrongStartEntities)
        }
        val lastExercise = exerciseDao.lastExerciseSync
        // If the previous exercise has not run for the minimum duration, it is replaced: the new
        // exercise takes over its begin time and the old row is deleted.
        if (lastExercise != null && !isMinimumExerciseDuration(lastExercise.begin, exerciseEntity.begin)) {
            Timber.i("Last exercise not long enough. New exercise will begin at %d", lastExercise.begin)
            // this exercise has not been running for long enough
            // exercise is prolonged
            exerciseEntity.begin = lastExercise.begin
            exerciseDao.delete(lastExercise)
        }
        // The exercise is bound to the active measurement if one exists. Otherwise its
        // measurementId keeps whatever the constructor set.
        val activeMeasurement = measurementDao.activeSync
        if (activeMeasurement != null) {
            Timber.i("attach exercise to measurement %d", activeMeasurement.id)
            exerciseEntity.measurementId = activeMeasurement.id
        }
        val id = exerciseDao.insert(exerciseEntity)
        exerciseEntity.id = id
        Timber.i("Changed exercise: %s %s", Date(exerciseEntity.begin).toString(), exerciseEntity.title)
        Timber.i("changeExercise finished %s ms", Date().time - start)
        return exerciseEntity
    }

    /**
     * Applies only the first group of arguments that is set, in this order: the three upload
     * flags, lastUploaded, uploadFailedPermanent, serverId. For example, a call with both
     * lastUploaded and serverId writes only lastUploaded.
     */
    override fun updateMeasurement(measurementId: Long, lastUploaded: Date?, hrmUploaded: Boolean?, exercisesUploaded: Boolean?, uploadFinished: Boolean?, uploadFailedPermanent: Boolean?, serverId: Long?): Completable {
        return Completable.create { emitter ->
            delegate.database.runInTransaction {
                val measurementEntity = measurementDao.getByIdSync(measurementId)
                if (measurementEntity != null) {
                    // The flag branch runs only when all three flags are given. If any of them is
                    // null, the flag values are ignored and the next branch is tried.
                    if (hrmUploaded != null && exercisesUploaded != null && uploadFinished != null) {
                        measurementEntity!!.isHrmUploaded = hrmUploaded
                        measurementEntity!!.isExercisesUploaded = exercisesUploaded
                        measurementEntity!!.isUploadFinished = uploadFinished
                        measurementDao.update(measurementEntity)
                    } else if (lastUploaded != null) {
                        measurementEntity!!.lastUploaded = lastUploaded
                        measurementDao.update(measurementEntity)
                    } else if (uploadFailedPermanent != null) {
                        measurementEntity!!.uploadFailedPermanent = uploadFailedPermanent
                        measurementDao.update(measurementEntity)
                    } else if (serverId != null) {
                        // A server id is written only once. Later attempts to change an existing
                        // one are logged and ignored.
                        if (measurementEntity!!.serverId == null) {
                            measurementEntity!!.serverId = serverId
                            measurementDao.update(measurementEntity)
                        } else {
                            Timber.i("trying to update existing serverID %d for measurement %d with serverId %d, ignoring", measurementEntity!!.serverId, measurementId, serverId)
                        }
                    }
                    // Old readings are pruned on every call for an existing measurement, whichever
                    // branch ran, even if nothing was written.
                    cleanUploadedHrmEntities(measurementId)
                    emitter.onComplete()
                } else {
                    // An unknown id fails the Completable with MeasurementNotFound instead of
                    // completing.
                    emitter.onError(MeasurementException(MeasurementException.Type.MeasurementNotFound))
                }
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Returns the readyForUploadSync list as it is, and logs how long the read took.
     */
    override fun getMeasurementsForUpload(): Single<List<MeasurementEntity>> {
        return Single.create<List<MeasurementEntity>> { emitter ->
            var start = Date().time
            val failedMeasurements = measurementDao.readyForUploadSync
            Timber.i("reading finished not uploaded or failed measurements " + (Date().time - start) + " ms")
            emitter.onSuccess(failedMeasurements)
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * The DAO's stream of the same upload-ready set, which emits again after later changes.
     */
    override fun observeMeasurementsForUpload(): Observable<List<MeasurementEntity>> {
        return measurementDao.readyForUpload
                .subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun getLastMeasurementForUpload(): Maybe<MeasurementEntity> {
        // Emits the latest upload-ready measurement, or completes empty when there is none.
        return Maybe.create<MeasurementEntity> { emitter ->
            val measurement = measurementDao.lastReadyForUploadSync
            if (measurement != null) {
                emitter.onSuccess(measurement)
            } else {
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * Stream of the last exercise row from the DAO, with only the scheduler added.
     */
    override fun observeLastExercise(): Observable<ExerciseEntity> {
        return exerciseDao.lastExercise
                .subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun saveHrm(hrmEntities: List<HrmEntity>): Completable {
        // sort values according to timestamp
        val sortedMeasurements = hrmEntities.sortedBy { it.timestamp }
        return Completable.create { emitter ->
            val start = Date().time
            if (sortedMeasurements.size > 1) {
                Timber.i("start writing " + sortedMeasurements.size + " entities to db. Start time: " + start)
            }
            delegate.database.runInTransaction {
                // receive active measurement entity
                val measurementEntity = measurementDao.activeSync
                var measurementBegin: Long = 0
                if (measurementEntity != null) {
                    Timber.i("saving entities to measurement: ${measurementEntity.id}, with serverId: ${measurementEntity.serverId}")
                    for (hrmEntity in sortedMeasurements) {
                        hrmEntity.measurementId = measurementEntity.id
                    }
                    measurementBegin = measurementEntity.begin.time
                }
                // A reading is stored only if it is newer than the last stored one. With nothing
                // stored yet, the floor is one millisecond before the measurement's begin, so a
                // reading at exactly begin is accepted.
                var lastTimestamp = hrmDao.lastSync?.timestamp ?: measurementBegin - 1

                // save hrm values to db
                // in case values do not match timestamp bounds, they will not be saved
                val now = Date().time
                for (hrmEntity in sortedMeasurements) {
                    // Readings up to one second in the future are accepted. Example: with
                    // lastTimestamp 1000 and readings 900, 1000, 1500, 1500, only the first 1500
                    // is saved. 900 is logged as past, 1000 and the second 1500 are dropped
                    // without a log.
                    if (hrmEntity.timestamp >= measurementBegin && hrmEntity.timestamp > lastTimestamp && hrmEntity.timestamp <= now + 1000 /* ignore small differences */) {
                        hrmDao.save(hrmEntity)
                        lastTimestamp = hrmEntity.timestamp
                    } else if (hrmEntity.timestamp < lastTimestamp || hrmEntity.timestamp < measurementBegin) {
                        Timber.i("Did not save hrm entity because timestamp of timestamp of hrm entity lies in past, not in the future")
                    }
                }
                // update the calculated chart entities
                updateChartEntities(now)
            }
            if (sortedMeasurements.size > 1) {
                Timber.i("stop writing entities. Took " + (Date().time - start) + " ms")
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * The DAO's Maybe for the measurement's last reading, with only the scheduler added.
     */
    override fun getLastHrmEntity(measurementId: Long): Maybe<HrmEntity> {
        return hrmDao.getLast(measurementId)
                .subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun getLastHrmEntityOrReturnAbsent(): Single<Optional<HrmEntity>> {
        // Unlike getLastHrmEntity, this never completes empty: a missing reading is emitted as
        // Optional.absent().
        return Single.create<Optional<HrmEntity>> { emitter ->
            val lastHrmEntity = hrmDao.lastSync
            if (lastHrmEntity != null) {
                emitter.onSuccess(Optional.of(lastHrmEntity))
            } else {
                emitter.onSuccess(Optional.absent())
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    /**
     * The DAO's stream of all activities, with only the scheduler added.
     */
    override fun observeActivityList(): Observable<List<ActivityEntity>> {
        return activityDao.all
                .subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun getLast24HourHrm(date: Date): Single<List<HrmChartEntity>> {
        // Returns chart rows, not raw readings, from the 24 hours before the given date.
        return hrmChartDao.getLast24Hrs(minus24Hours(date).time)
                .subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun deleteOlderThan24Hours(now: Date): Completable {
        // The two deletes run without a transaction. Raw readings are removed only if they are
        // also uploaded or failed, while chart rows older than the cutoff are removed in any
        // state.
        return Completable.create { emitter ->
            val fromDate = minus24Hours(now)
            hrmDao.deleteUploadedOrFailedHrmOlderThan24Hours(fromDate.time)
            hrmChartDao.deleteOlderThan(fromDate.time)
            emitter.onComplete()
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun resetDatabase(): Completable {
        return Completable.create { emitter ->
            delegate.database.runInTransaction {
                // Clears readings, chart rows, exercises and measurements, and logs the counts.
                // The activity table is left untouched.
                val deletedHrmEntities = hrmDao.deleteAll()
                val deletedHrmChartEntities = hrmChartDao.deleteAll()
                val deletedExercises = exerciseDao.deleteAll()
                val deletedMeasurementCount = measurementDao.deleteAll()
                Timber.i("reset Database: $deletedMeasurementCount measurements, $deletedHrmEntities hrm entities, $deletedHrmChartEntities hrmChart entities, $deletedExercises exercises")
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    override fun saveDebugHrm(hrmEntities: List<HrmEntity>): Completable {
        return Completable.create { emitter ->
            Timber.i("Not implemented because not used")
        }.subscribeOn(Schedulers.from(appExecutors.diskIO()))
    }

    companion object {
        /**
         * Chart slot length in seconds. Every slot calculation multiplies it by 1000 to get 300000
         * ms.
         */
        private val interval = 5 * 60 // chart interval sec
        // For Singleton instantiation
        @Volatile
        private var sInstance: LocalDataRepository? = null


        @JvmStatic
        fun getInstance(delegate: AppDatabaseDelegate, executors: AppExecutors): LocalDataRepository {
            if (sInstance == null) {
                synchronized(LocalDataRepository::class.java) {
                    if (sInstance == null) {
                        sInstance = LocalDataRepository(delegate, executors)
                    }
                }
            }
            return sInstance!!
        }
    }
}
