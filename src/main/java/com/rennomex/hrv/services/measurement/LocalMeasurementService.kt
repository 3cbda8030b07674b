package com.rennomex.hrv.services.measurement

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.rennomex.hrv.HRVApplication
import com.rennomex.hrv.preferences.PreferenceRepository
import com.rennomex.hrv.services.ble.BleService
import com.rennomex.hrv.services.network.NetworkException
import com.rennomex.hrv.services.network.NetworkService
import com.rennomex.hrv.storage.db.DataRepository
import com.rennomex.hrv.storage.db.entity.MeasurementEntity
import com.rennomex.hrv.storage.db.enums.AccountPlan

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import timber.log.Timber

/**
 * A class representing a local service responsible to create or close a new measurement of this sensor.
 * This object can be seen as the central controller for getting a measurement process
 * started or stopping it.
 */
class LocalMeasurementService private constructor(
        private val netService: NetworkService,
        private val bleService: BleService,
        private val dataRepo: DataRepository,
        private val prefRepo: PreferenceRepository
): MeasurementService {

    /**
     * Start service without measurement in a background thread
     * used for keeping the service alive
     */
    override fun startServiceOnly() {
        Timber.i("starting service only")
        val context = HRVApplication.getAppContext()
        val iface = Intent(context, MeasurementBackgroundService::class.java)
        // Bind first so the connection can set measurementBackgroundService; startService keeps
        // the service alive after it is unbound.
        bindBackgroundService()
        context.startService(iface)
    }

    //defines service when binding on view
    private val connection: ServiceConnection = object: ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast only holds when the service runs in this process and returns its
            // LocalBinder.
            val binder: MeasurementBackgroundService.LocalBinder =
                    service as MeasurementBackgroundService.LocalBinder
            // Until this callback runs, measurementBackgroundService is null and uploads fail with
            // the "not live" error.
            measurementBackgroundService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false
        }
    }


    private var measurementBackgroundService: MeasurementBackgroundService? = null
    private var mBound: Boolean = false

    /**
     * Bind on creation so the background service is usually connected before the first upload or
     * stop.
     */
    init {
        bindBackgroundService()
    }

    //binds service and creates instance
    private fun bindBackgroundService() {
        Timber.i("on bind background service")
        val context = HRVApplication.getAppContext()
        context.bindService(
                Intent(context, MeasurementBackgroundService::class.java),
                connection,
                Context.BIND_AUTO_CREATE
        )
    }

    override fun uploadStoppedMeasurement(measurement: MeasurementEntity): Single<MeasurementEntity> {
        return if (netService.isNetworkAvailable) {
            // Re-read from the database rather than trusting the passed entity, whose end may be
            // stale.
            dataRepo.getMeasurement(measurement.id).flatMapMaybe {
                measurement ->
                if (measurement.end == null) {
                    Maybe.error(MeasurementException(MeasurementException.Type.MeasurementActive))
                } else {
                    uploadMeasurementAndSaveUpdates(measurement)
                }
            }.flatMap {
                measurement -> measurementBackgroundService?.finishMeasurementIfPossible(measurement)
            }.doOnSuccess{
                measurement -> Timber.i("measurement upload successful")
            }.doOnComplete {
                // Runs when the chain ends empty; switchIfEmpty then returns the passed
                // measurement unchanged.
                Timber.i("completed uploading without measurement")
            }.doOnError {
                Timber.e("error while uploading: ${it.message}")
            }.switchIfEmpty(Single.just(measurement))
        } else {
            // Offline fails at once, without reading the database.
            Single.error(NetworkException(NetworkException.Type.RequestFailed))
        }

    }


    /**
     * Fetch the account plan for a new measurement. If the user has an account the plan is queried
     * from the network service, otherwise [AccountPlan.FREE] will be returned
     * @return A Single that will contain the latest account plan of the user
     */
    private fun queryAccountPlanForMeasurement(): Single<AccountPlan> =
            if (netService.hasAccount()) {
                // Only the plan, the first element of the queried pair, is used.
                netService.queryAccountPlan().map { it.first }
            } else {
                Single.just(AccountPlan.FREE)
            }





    /**
     * Reuses the same connection, so mBound and measurementBackgroundService are set by its
     * callback.
     */
    private fun startBackgroundServiceWithMeasurement() {
        val context: Context = HRVApplication.getAppContext()
        val iface = Intent(context, MeasurementBackgroundService::class.java)
        // Bind to service & start it
        context.bindService(iface, connection, Context.BIND_AUTO_CREATE)
        context.startService(iface)
    }

    //stops measurement and unbinds service
    private fun stopBackgroundServiceWithMeasurement(){
        Timber.i("stopping measurement background service")
        val context: Context = HRVApplication.getAppContext()
        val iface = Intent(context, MeasurementBackgroundService::class.java)
        // unbindService throws IllegalArgumentException for a connection that is not bound, hence
        // the mBound check.
        if (mBound) {
            // service is being stopped so unbind
            Timber.i("unbinding service")
            context.unbindService(connection)
            mBound = false
        } else {
            // service is already unbound
            Timber.i("unbinding service not necessary, service is not bound")
        }

        // stopService will be unsuccessful if measurement background service already stopped
        if (context.stopService(iface)) {
            Timber.i("successfully stopped background service")

        } else {
            Timber.e("service was not running")
        }
    }


    override fun startNewMeasurement(): Completable {
        Timber.i("starting new measurement")
        // The device log is cleared and enabled only when the device supports it and the recorder
        // preference is off. Clearing before enabling keeps earlier data out of the new log.
        val usesDeviceRecorder = prefRepo.useDeviceRecorder //find out if the device recorder is used
        val startMeasurement = if (!usesDeviceRecorder && bleService.useDeviceLog()) {
            // for on device logging:
            // clear current log -> enable logging -> start measurement in database
            bleService.clearDeviceLog()
                    .andThen(bleService.enableLogging(true))
                    .andThen(queryAccountPlanForMeasurement())
                    .flatMap { dataRepo.startMeasurement(it, usesDeviceRecorder)}
                    .doOnSuccess { startBackgroundServiceWithMeasurement() }
                    .ignoreElement()
        } else {
            // without device log, skip this logic
            queryAccountPlanForMeasurement()
                    .flatMap { dataRepo.startMeasurement(it, usesDeviceRecorder) }
                    .doOnSuccess { startBackgroundServiceWithMeasurement()}
                    .ignoreElement()
        }
        return startMeasurement
    }

    /**
     * Stop the current measurement and upload it if the network is available
     * Don't forget to subscribe to the returned observable. Otherwise the measurement will never be stopped
     */
    override fun stopActiveMeasurement(): Maybe<MeasurementEntity> {
        // Nothing below runs until the Maybe is subscribed. With no active measurement it
        // completes empty.
        Timber.i("stopping active measurement")
        // stop logging for dongle
        if (bleService.useDeviceLog() && !prefRepo.useDeviceRecorder) {
            // Fire-and-forget: stopping the measurement does not wait for this, and a failure is
            // only logged.
            bleService.enableLogging(false).subscribe(
                    { Timber.i("logging disabled") },
                    { Timber.i("logging not supported, or not connected") })
        }

        //stop measurement service
        val result = dataRepo.getActiveMeasurement()
                .flatMap { measurement -> dataRepo.stopMeasurement(measurement.id) }
                .flatMap { measurement ->
                    if (netService.isNetworkAvailable) {
                        // Offline, the stopped measurement is passed on without an upload, so it
                        // stays not uploaded.
                        uploadMeasurementAndSaveUpdates(measurement)
                    } else {
                        // offline: forward the measurement without uploading
                        Maybe.just(measurement)
                    }
                }.flatMap {
                    measurement -> measurementBackgroundService?.finishMeasurementIfPossible(measurement)
                            ?: Maybe.just(measurement)
                }.doOnSuccess{
                    // Logs only when the upload finished; the offline path skips this.
                    measurement -> if (measurement.isUploadFinished) Timber.i("measurement upload successful, measurement id: ${measurement.id}")
                }.doOnError {
                    Timber.e("error while uploading: ${it.message}")
                }.doFinally {
                    // doFinally runs after success, empty, error or dispose, so the background
                    // service is stopped on every path.
                    stopBackgroundServiceWithMeasurement()
                }

        return result
    }


    /**
     * Upload the given measurement via the measurement background service.
     *
     * @param measurement measurement to upload
     * @return Maybe containing the changed measurement, or an error if the background service is not bound
     */
    private fun uploadMeasurementAndSaveUpdates(measurement: MeasurementEntity): Maybe<MeasurementEntity> {
        // Errors when the background service is not bound yet, rather than returning empty.
        return measurementBackgroundService?.uploadMeasurement(measurement)
                ?: return Maybe.error(Exception("MeasurementBackgroundService is not live"))
    }

    companion object {

        /**
         * Volatile with the double check under the lock gives one instance across threads. Later
         * calls ignore their arguments and return that first instance.
         */
        @Volatile
        private var sInstance: LocalMeasurementService? = null

        /**
         * Fetch an initialized instance of the local measurement service
         * @return An instance of the local measurement service
         */
        @JvmStatic
        fun getInstance(
                netService: NetworkService, bleService: BleService, dataRepo: DataRepository,
                prefRepo: PreferenceRepository
        ): LocalMeasurementService {
            if (sInstance == null) {
                synchronized(LocalMeasurementService::class.java) {
                    if (sInstance == null) {
                        sInstance = LocalMeasurementService(netService, bleService, dataRepo, prefRepo)
                    }
                }
            }
            return sInstance!!
        }
    }
}
