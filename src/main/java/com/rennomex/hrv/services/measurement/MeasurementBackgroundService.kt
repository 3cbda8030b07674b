/*
 * Gets the repository, network, BLE and notification services from the application object in
 * onCreate, so every other method needs onCreate to have run first. The upload chain has a fixed
 * order: createOnServer first, then uploadHrmBatches, then uploadExercises, because the last two
 * need the server id. finishMeasurementIfPossible only acts once that chain has set both upload
 * flags on a stopped measurement. The measurement entity is changed in memory next to each
 * repository write, so callers holding it see the new server id and flags.
 */
package com.rennomex.hrv.services.measurement

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat

import com.rennomex.hrv.HRVApplication
import com.rennomex.hrv.R
import com.rennomex.hrv.services.ble.BleService
import com.rennomex.hrv.services.network.NetworkException
import com.rennomex.hrv.services.network.NetworkService
import com.rennomex.hrv.services.notification.NotificationService
import com.rennomex.hrv.storage.db.DataRepository
import com.rennomex.hrv.storage.db.entity.ExerciseEntity
import com.rennomex.hrv.storage.db.entity.MeasurementEntity
import com.rennomex.hrv.storage.db.enums.AccountPlan
import com.rennomex.hrv.storage.dto.MeasurementDto
import com.rennomex.hrv.storage.dto.analysis.PerformanceType
import com.rennomex.hrv.tools.Constants
import com.rennomex.hrv.tools.DateUtils
import com.rennomex.hrv.tools.NotificationUtils

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Foreground service that runs while a measurement is active. LocalMeasurementService starts and
 * binds it, and uploads and finishes measurements through it. While it runs, every
 * UPLOAD_INTERVAL_MINUTES it reads the recorder sensor's log, uploads the active measurement and
 * posts the notifications that NotificationUtils and the analysis say are due.
 */
class MeasurementBackgroundService : Service() {

    /**
     * onBind hands this to binders so they can call uploadMeasurement and
     * finishMeasurementIfPossible directly on this instance.
     */
    inner class LocalBinder : Binder() {
        val service: MeasurementBackgroundService
            get() = this@MeasurementBackgroundService
    }

    private val binder = LocalBinder()
    /**
     * Holds the three subscriptions started in onCreate. onDestroy clears it, so ticks and sensor
     * reactions stop with the service.
     */
    private val disposables = CompositeDisposable()
    /**
     * These four are set in onCreate; reading one before that throws.
     */
    private lateinit var dataRepo: DataRepository
    private lateinit var netService: NetworkService
    private lateinit var bleService: BleService
    private lateinit var notificationService: NotificationService

    /** the exercise whose activity reminder was posted, so it is posted once per exercise */
    private var remindedExerciseId: Long? = null

    override fun onCreate() {
        super.onCreate()
        val app = application as HRVApplication
        dataRepo = app.dataRepository
        netService = app.networkService
        bleService = app.bleService
        notificationService = app.notificationService

        // The first tick comes after one full interval, not at start. A tick with no active
        // measurement gets an empty Maybe and does nothing. onErrorComplete swallows each tick's
        // error, so one failed tick does not end the interval. flatMapCompletable subscribes to
        // each tick as it comes, so a tick that takes longer than the interval runs alongside the
        // next one.
        disposables.add(Observable.interval(Constants.UPLOAD_INTERVAL_MINUTES.toLong(), TimeUnit.MINUTES)
                .flatMapMaybe { dataRepo.getActiveMeasurement() }
                .flatMapCompletable { measurement -> onMeasurementTick(measurement).onErrorComplete() }
                .subscribe({}, { Timber.e(it, "measurement tick failed") }))

        // skip(1) ignores the first value emitted, so only later changes post or cancel the
        // disconnected notice.
        disposables.add(bleService.observeDeviceConnected()
                .skip(1)
                .subscribe({ connected ->
                    if (connected) notificationService.cancelNotifySensorDisconnected()
                    else notificationService.notifySensorDisconnected()
                }, { Timber.e(it) }))

        // A level from 0 to BATTERY_LOW_PERCENT inclusive posts the notice with that level. For
        // example, 10 posts it, while 11 or a negative level cancels it.
        disposables.add(bleService.observeBatteryLevel()
                .subscribe({ level ->
                    if (level in 0..BATTERY_LOW_PERCENT) notificationService.notifySensorBatteryLow(level)
                    else notificationService.cancelNotifySensorBatteryLow()
                }, { Timber.e(it) }))
    }

    /** Started only for a measurement (binding alone creates the service): runs in the foreground. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationCompat.Builder(this, HRVApplication.SERVICE_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_ble_pulse_live)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notify_measurement_running))
                .setOngoing(true)
                .build()
        startForeground(NOTIFICATION_ID, notification)
        // START_STICKY has the system recreate the service after it is killed and call this again
        // with a null intent, which this method accepts because it never reads the intent.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onDestroy() {
        disposables.clear()
        // Removes the running notification together with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    /**
     * The periodic work on the active measurement: recorder log, upload, analysis notifications.
     */
    private fun onMeasurementTick(measurement: MeasurementEntity): Completable {
        // Duration-based notices come first, so they run even for a free plan or without network.
        notifyByDuration(measurement)
        // Reading the sensor log is best effort: its error is dropped, so the rest of the tick
        // still runs.
        val readLog = if (bleService.useDeviceLog()) bleService.readDeviceLog().onErrorComplete() else Completable.complete()
        if (measurement.plan == AccountPlan.FREE) {
            // A free plan gets only the log read; nothing is sent to the server.
            return readLog
        }
        // Without network the offline notice is posted and the upload waits for a later tick. The
        // first tick that finds network cancels the notice.
        if (!netService.isNetworkAvailable) {
            notificationService.notifyNetworkOffline()
            return readLog
        }
        notificationService.cancelNotifyNetworkOffline()
        // The upload starts only after the log read completes. An error in the upload or the
        // analysis ends this tick and is absorbed by the interval's onErrorComplete.
        return readLog
                .andThen(uploadMeasurement(measurement))
                .flatMapCompletable { uploaded -> notifyByAnalysis(uploaded) }
    }

    private fun notifyByDuration(measurement: MeasurementEntity) {
        // Posts once the current time reaches the notification date derived from the begin. The
        // call repeats on every later tick while the measurement stays active.
        if (!Date().before(DateUtils.getNotificationDate(measurement.begin).time)) {
            notificationService.notifyMeasurementFinishesSoon()
        }
        // Runs on its own, outside the tick's chain. A failed or empty lookup is only logged and
        // posts no reminder.
        dataRepo.getLastExercise(measurement.id)
                .subscribe({ exercise ->
                    if (exercise.id != remindedExerciseId
                            && NotificationUtils.getMinutesSinceStart(exercise) >= ACTIVITY_REMINDER_MINUTES) {
                        // Example: the last exercise began 75 minutes ago and is not the one
                        // reminded last, so it is reminded and its id is stored. The next tick
                        // sees the same id and stays silent. A newer exercise is reminded once it
                        // too reaches 60 minutes.
                        remindedExerciseId = exercise.id
                        notificationService.notifyActivityReminder()
                    }
                }, { Timber.i("no exercise for the activity reminder") })
    }

    private fun notifyByAnalysis(measurement: MeasurementEntity): Completable {
        // Analysis needs the server id, so a measurement without one skips this step.
        val serverId = measurement.serverId ?: return Completable.complete()
        // The analysis is reloaded and checked for its three notices before the performance type
        // is queried. An error in either request ends the chain.
        return netService.reloadAnalysisAndHeartfire(serverId)
                .doOnSuccess { analysis ->
                    if (NotificationUtils.isConcentrationDropsNotificationNeeded(analysis)) notificationService.notifyConcentrationDrops()
                    if (NotificationUtils.isPowerNapNotificationNeeded(analysis)) notificationService.notifyPowerNap()
                    if (NotificationUtils.isChestBeltNotificationNeeded(analysis)) notificationService.notifyChestStrap()
                }
                .flatMap { netService.queryLastPerformanceType(serverId) }
                .doOnSuccess { type ->
                    when (type) {
                        // Only fatigue and exhaustion post a notice; any other type does nothing.
                        PerformanceType.fatigue -> notificationService.notifyTired()
                        PerformanceType.exhaustion -> notificationService.notifyExhausted()
                        else -> {}
                    }
                }
                .ignoreElement()
    }

    /**
     * Uploads the measurement of a paid plan: creates it on the server (an activity log for a
     * recorder measurement), uploads its stored values in batches and its activities, and keeps
     * the repository's bookkeeping. A free plan's measurement is handed back unchanged.
     */
    fun uploadMeasurement(measurement: MeasurementEntity): Maybe<MeasurementEntity> {
        if (measurement.plan == AccountPlan.FREE) {
            return Maybe.just(measurement)
        }
        // The server id from createOnServer is passed past the value upload with Single.just,
        // because uploadExercises needs it as well.
        return createOnServer(measurement)
                .flatMap { serverId -> uploadHrmBatches(measurement, serverId).andThen(Single.just(serverId)) }
                .flatMap { serverId -> uploadExercises(measurement, serverId) }
                .flatMap { exercisesUploaded ->
                    val now = Date()
                    // Each flag is set on the entity in memory as well as in the repository, so
                    // the caller's object matches the stored row.
                    measurement.lastUploaded = now
                    dataRepo.updateMeasurement(measurement.id, lastUploaded = now)
                            .andThen(if (measurement.end != null) {
                                // Only a stopped measurement records its values as fully uploaded,
                                // because a running one still gains values. uploadFinished stays
                                // false until finishMeasurementIfPossible closes it on the server.
                                measurement.isHrmUploaded = true
                                measurement.isExercisesUploaded = exercisesUploaded
                                dataRepo.updateMeasurement(measurement.id, hrmUploaded = true,
                                        exercisesUploaded = exercisesUploaded, uploadFinished = false)
                            } else Completable.complete())
                            .andThen(Single.just(measurement))
                }
                .doOnError { error -> onUploadError(measurement, error) }
                .onErrorResumeNext { error: Throwable ->
                    // A stopped measurement that the server refuses for good is marked failed and
                    // handed back, so the upload dialog counts it failed and can delete it.
                    if (measurement.end != null && isRefused(error)) {
                        // This turns the error into a normal result, after onUploadError has
                        // already run for it. A running measurement always gets the error back,
                        // whatever its type.
                        dataRepo.markAsFailed(listOf(measurement)).andThen(Single.just(measurement))
                    } else Single.error(error)
                }
                .toMaybe()
    }

    /**
     * Example: a NetworkException of type TooMuchRrData gives true. Any other exception gives a
     * null type, and a NetworkException of another type gives a type outside the list; both give
     * false.
     */
    private fun isRefused(error: Throwable): Boolean = (error as? NetworkException)?.type in listOf(
            NetworkException.Type.NotEnoughUploadCredits, NetworkException.Type.NotEnoughRrData,
            NetworkException.Type.TooMuchRrData, NetworkException.Type.HrmValidation)

    /**
     * Finishes a stopped measurement on the server once its values and activities are all up, and
     * marks it uploaded. Otherwise the measurement is handed back unchanged.
     */
    fun finishMeasurementIfPossible(measurement: MeasurementEntity): Maybe<MeasurementEntity> {
        val serverId = measurement.serverId
        val end = measurement.end
        // All five conditions must hold: a paid plan, a server id, an end, and both flags that
        // uploadMeasurement sets. If any one fails, the caller can try again after a later upload.
        if (measurement.plan == AccountPlan.FREE || serverId == null || end == null
                || !measurement.isHrmUploaded || !measurement.isExercisesUploaded) {
            return Maybe.just(measurement)
        }
        // An activity-log measurement is closed without an end time; a normal one is closed with
        // its end.
        val finish = if (measurement.useActivityLog) netService.finishActivityLog(serverId)
                     else netService.finishMeasurement(serverId, end)
        // The row is marked uploaded only after the server accepts the finish. An error there
        // leaves the row as it was.
        return finish
                .andThen(dataRepo.markMeasurementAsUploaded(measurement.id))
                .andThen(Maybe.fromCallable {
                    // The flag is set in memory too, and the finished notice is posted once for
                    // each successful finish.
                    measurement.isUploadFinished = true
                    notificationService.notifyUploadFinished()
                    measurement
                })
    }

    /** the measurement's server id, creating the measurement or activity log on the server first */
    private fun createOnServer(measurement: MeasurementEntity): Single<Long> {
        val serverId = measurement.serverId
        // An existing server id means no request is made.
        if (serverId != null) {
            return Single.just(serverId)
        }
        val created = if (measurement.useActivityLog) {
            netService.createActivityLog(measurement.begin)
        } else {
            // A normal measurement is created together with its first batch of up to
            // HRM_UPLOAD_LIMIT values. Those values are marked uploaded or failed before the id is
            // passed on.
            dataRepo.getHrmForUpload(measurement.id, Constants.HRM_UPLOAD_LIMIT)
                    .flatMap { hrmValues -> netService.createMeasurement(measurement.begin, hrmValues) }
                    .flatMap { (id, hrmValues) -> dataRepo.markHrmAsUploadedOrFailed(hrmValues).andThen(Single.just(id)) }
        }
        // The id is stored in memory and in the repository before it is emitted. A retry after a
        // later failure then returns early above and does not create the measurement a second
        // time.
        return created.flatMap { id ->
            measurement.serverId = id
            dataRepo.updateMeasurement(measurement.id, serverId = id).andThen(Single.just(id))
        }
    }

    /** uploads the stored values batch by batch until none is left; a recorder measurement has none to send */
    private fun uploadHrmBatches(measurement: MeasurementEntity, serverId: Long): Completable {
        // An activity-log measurement sends no values here.
        if (measurement.useActivityLog) {
            return Completable.complete()
        }
        // Each batch is sent, marked, and then defer reads the next batch once this one completes.
        // The loop ends only when the repository returns an empty list. For example, 2.5 limits'
        // worth of pending values go as two full batches and a half batch, and then an empty read
        // completes.
        return dataRepo.getHrmForUpload(measurement.id, Constants.HRM_UPLOAD_LIMIT)
                .flatMapCompletable { hrmValues ->
                    if (hrmValues.isEmpty()) {
                        Completable.complete()
                    } else {
                        netService.uploadHrmValues(serverId, measurement.begin, hrmValues)
                                .flatMapCompletable { dataRepo.markHrmAsUploadedOrFailed(it) }
                                .andThen(Completable.defer { uploadHrmBatches(measurement, serverId) })
                    }
                }
    }

    /**
     * Takes the server ids of the activities the server already has, then creates or updates each
     * exercise not yet uploaded, keeping the server ids of those created. Emits whether all of
     * them are up.
     */
    private fun uploadExercises(measurement: MeasurementEntity, serverId: Long): Single<Boolean> {
        // The server's ids are keyed by the local exercise id and stored before any upload, so an
        // activity the server already has is updated and not created twice.
        return netService.getExerciseServerIdMap(serverId, measurement.useActivityLog)
                .flatMap { serverIds ->
                    dataRepo.getExercisesForUpload(measurement.id).flatMap { exercises ->
                        exercises.forEach { exercise -> serverIds[exercise.id]?.let { exercise.serverId = it } }
                        dataRepo.updateExerciseServerIds(exercises).andThen(Single.just(exercises))
                    }
                }
                .flatMap { exercises ->
                    val sorted = exercises.sortedBy { it.begin }
                    // concatMapSingle uploads one exercise at a time in begin order. A failure
                    // comes back flagged and does not stop the rest. The emitted flag reads
                    // isUploaded on the in-memory entities after marking.
                    Observable.fromIterable(sorted.filter { !it.isUploaded })
                            .concatMapSingle { exercise -> uploadExercise(measurement, serverId, exercise, exerciseEnd(measurement, sorted, exercise)) }
                            .toList()
                            .flatMap { uploaded -> dataRepo.updateExerciseServerIds(uploaded).andThen(dataRepo.markExercisesAsUploadedOrFailed(uploaded))
                                    .andThen(Single.just(sorted.all { it.isUploaded })) }
                }
    }

    private fun uploadExercise(measurement: MeasurementEntity, serverId: Long, exercise: ExerciseEntity, end: Date): Single<ExerciseEntity> {
        // A failed upload is logged, flagged and returned as a value, so one bad activity does not
        // fail the others or the measurement.
        return netService.uploadExercise(serverId, measurement.useActivityLog, measurement.begin, exercise, end)
                .onErrorReturn { error ->
                    Timber.e(error, "exercise ${exercise.id} upload failed")
                    exercise.isFailed = true
                    exercise
                }
    }

    /** an exercise ends where the next one begins, the last one with the measurement or now */
    private fun exerciseEnd(measurement: MeasurementEntity, sorted: List<ExerciseEntity>, exercise: ExerciseEntity): Date {
        // Example: with activities beginning at 10:00 and 10:30, the first ends at 10:30. The
        // second has nothing later, so it ends at the measurement's end, or now while the
        // measurement runs. Two activities with the same begin both end at the next later one.
        val next = sorted.firstOrNull { it.begin > exercise.begin }
        return if (next != null) Date(next.begin) else measurement.end ?: Date()
    }

    private fun onUploadError(measurement: MeasurementEntity, error: Throwable) {
        Timber.e(error, "upload of measurement ${measurement.id} failed")
        // Only the three data-related refusals are handled here; NotEnoughUploadCredits is just
        // logged.
        val type = (error as? NetworkException)?.type
        if (type == NetworkException.Type.NotEnoughRrData || type == NetworkException.Type.TooMuchRrData
                || type == NetworkException.Type.HrmValidation) {
            // Runs on its own with errors ignored, and does not hold back the error passed
            // downstream.
            dataRepo.markRemainingHrmAsFailed(measurement.id).onErrorComplete().subscribe()
            // The notice gets a dto of this measurement with no values or activities, stamped with
            // the current time.
            notificationService.notifyUploadFailed(MeasurementDto(measurement, emptyList(), emptyList()), Date(),
                    getString(R.string.notify_upload_error_rr_intervals_missing_reason),
                    getString(R.string.notify_upload_error_rr_intervals_missing_description))
        }
    }

    companion object {
        /**
         * Id of the foreground notification; posting another notification with the same id would
         * replace it.
         */
        private const val NOTIFICATION_ID = 1
        private const val BATTERY_LOW_PERCENT = 10
        /**
         * Minutes since an exercise's start before its one-time reminder is due.
         */
        private const val ACTIVITY_REMINDER_MINUTES = 60
    }
}
