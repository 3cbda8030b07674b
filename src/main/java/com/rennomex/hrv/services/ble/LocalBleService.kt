/*
 * Keeps one Bluetooth LE heart-rate sensor paired, connected and observable for the rest of the
 * app. Pairing stores the device address and the log choice in PreferenceRepository,
 * createBleDevice or recoverBleDevice builds an AuthealthDevice or GenericDevice, and
 * connectDevice keeps it in bleDevice and starts the connection. Each device reports back through
 * the one shared callback object, which updates the relays, persists device details and saves HRM
 * batches through DataRepository. bleState gathers availability, pairing, Authealth type and
 * connection status, and every update copies its current value so unnamed fields persist. When
 * availability turns true, tryReconnecting rebuilds or reconnects the device from the stored
 * address.
 */
package com.rennomex.hrv.services.ble

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.rennomex.hrv.AppExecutors
import com.rennomex.hrv.HRVApplication
import com.rennomex.hrv.preferences.PreferenceRepository
import com.rennomex.hrv.services.ble.devices.authealth.AuthealthDevice
import com.rennomex.hrv.services.ble.devices.generic.GenericDevice
import com.rennomex.hrv.storage.db.DataRepository
import com.rennomex.hrv.storage.db.entity.HrmEntity
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.movesense.mds.Mds
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * The constructor is private, so instances come only from getInstance in the companion object.
 */
class LocalBleService private constructor(
    private val appExecutors: AppExecutors,
    private val prefRepo: PreferenceRepository,
    private val dataRepo: DataRepository
) : BleService {
    /**
     * Has no default value; init seeds it from the adapter's enabled flag before subscribing.
     */
    private val bleAvailable: BehaviorRelay<Boolean> = BehaviorRelay.create()
    private val devicePaired: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    private val deviceConnected: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    private val deviceName: BehaviorRelay<String> = BehaviorRelay.createDefault("")
    private val deviceManufacturer: BehaviorRelay<String> = BehaviorRelay.createDefault("")
    private val authealthVersion: BehaviorRelay<String> = BehaviorRelay.createDefault("")
    private val authealthSerial: BehaviorRelay<String> = BehaviorRelay.createDefault("")
    /**
     * -1 stands for an unknown battery level; unpairing and every disconnect callback reset it to
     * -1.
     */
    private val deviceBatteryLevel: BehaviorRelay<Int> = BehaviorRelay.createDefault(-1)
    /**
     * A PublishRelay does not replay, so a subscriber sees only the live HRM values that arrive
     * after it subscribes.
     */
    private val deviceNextHrmLiveValue: PublishRelay<HrmEntity> = PublishRelay.create()
    /**
     * Has no default; it is fed by the subscription that connectDevice makes to the current
     * device's reading status, so observers keep one relay while devices are replaced.
     */
    private val readingStatus: BehaviorRelay<BleDevice.ReadDeviceLogStatus> = BehaviorRelay.create()
    /**
     * Starts as unavailable, unpaired, non-Authealth and DISCONNECTED; each later update reads the
     * current value and copies it with only the changed fields.
     */
    val bleState: BehaviorRelay<BleState> = BehaviorRelay.createDefault(BleState(false, false, false, BleState.ConnectionStatus.DISCONNECTED, ""))

    /**
     * The current device, or null when none exists; set in connectDevice and cleared by
     * disconnectDevice and resetMdsLibrary.
     */
    private var bleDevice: BleDevice? = null
    private var readingStatusDisposable: Disposable? = null

    /**
     * Remembered so that an AuthealthDevice created after enableLogging was called still receives
     * the requested logging state.
     */
    private var shouldEnableLogging: Boolean = false

    /**
     * A var because resetMdsLibrary builds a new instance; only devices created afterwards receive
     * the new one.
     */
    private var mds: Mds

    /**
     * Restores pairing details from preferences first, so observers see the stored device name,
     * manufacturer, version and serial before any connection exists; a device counts as paired
     * when its stored identifier is non-empty.
     */
    init {
        Timber.i("build mds service")
        mds = Mds.builder().build(HRVApplication.getAppContext())
        Timber.i("has paired device: %s", prefRepo.pairedDeviceIdentifier)
        devicePaired.accept(prefRepo.pairedDeviceIdentifier.isNotEmpty())
        deviceName.accept(prefRepo.pairedDeviceName)
        deviceManufacturer.accept(prefRepo.pairedAuthealthManufacturer)
        authealthVersion.accept(prefRepo.pairedAuthealthVersion)
        authealthSerial.accept(prefRepo.pairedAuthealthSerial)
        // The non-null assertion holds because bleState was created with a default value.
        val state = bleState.value!!
        bleState.accept(state.copy(isAvailable = getAdapter().isEnabled, isPaired = prefRepo.pairedDeviceIdentifier.isNotEmpty()))
        bleAvailable.accept(getAdapter().isEnabled)
        // distinctUntilChanged lets the seeded first value through, so if the adapter is enabled
        // at construction tryReconnecting runs once on the main thread; repeated equal values do
        // not trigger another reconnect.
        bleAvailable.distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                Timber.i("ble state changed, available: %b", it)
                bleState.value?.let { value ->
                    bleState.accept(value.copy(isAvailable = it, isPaired = prefRepo.pairedDeviceIdentifier.isNotEmpty()))
                }
                if (it) {
                    tryReconnecting()
                }
            }
    }

    /**
     * Only a change of value reaches the subscriber set up in init, so calling this twice with
     * true reconnects once.
     */
    fun setBleAvailable(available: Boolean) {
        bleAvailable.accept(available)
    }

    /**
     * Disconnects before clearing preferences, then resets every relay to its empty default;
     * bleState keeps its current connectionStatus because only isAvailable and isPaired are
     * copied.
     */
    override fun unpairHrmSensor() {
        Timber.i("unpairHrmSensor")
        disconnectDevice()
        prefRepo.clearPairedDeviceIdentifier()
        prefRepo.clearPairedDeviceName()
        prefRepo.clearPairedAuthealthManufacturer()
        prefRepo.clearPairedAuthealthSerial()
        prefRepo.clearPairedAuthealthVersion()
        prefRepo.clearPairedDeviceUseLog()
        authealthSerial.accept("")
        authealthVersion.accept("")
        devicePaired.accept(false)
        deviceManufacturer.accept("")
        deviceName.accept("")
        deviceBatteryLevel.accept(-1)
        val state = bleState.value
        state?.let { bleState.accept(it.copy(isAvailable = getAdapter().isEnabled, isPaired = false)) }
    }
    override fun observeBluetoothAvailable(): Observable<Boolean> {
        return bleAvailable
    }

    override fun observeDeviceConnected(): Observable<Boolean> {
        return deviceConnected
    }

    override fun observeDevicePaired(): Observable<Boolean> {
        return devicePaired
    }

    /**
     * Two chained steps run on the main thread: the first drops the current device, the second
     * builds a new Mds and, if Bluetooth is available, calls tryReconnecting, which finds
     * bleDevice null and rebuilds the device with the new Mds.
     */
    override fun resetMdsLibrary(): Completable {
        return Completable.create { emitter ->
            bleDevice?.disconnect()
            bleDevice = null
            emitter.onComplete()
        }.andThen(
            Completable.create {
                mds = Mds.builder().build(HRVApplication.getAppContext())
                bleState.value?.let {
                    if (it.isAvailable) {
                        tryReconnecting()
                    }
                }
                it.onComplete()
            }
        ).subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The use-log flag must be stored before createBleDevice, because that method reads
     * isPairedDeviceUseLog to choose between AuthealthDevice and GenericDevice; an unrecognised
     * scan record undoes the pairing through unpairHrmSensor.
     */
    override fun pairHrmSensor(scanResult: ScanResult, useDeviceLog: Boolean) {
        Timber.i("pair device %s", scanResult.bleDevice.bluetoothDevice.address)
        prefRepo.setPairedDeviceIdentifier(scanResult.bleDevice.bluetoothDevice.address)
        prefRepo.setPairedDeviceUseLog(useDeviceLog)
        devicePaired.accept(true)
        val bleDevice = createBleDevice(scanResult)
        if (null != bleDevice) {
            connectDevice(bleDevice)
            bleState.value?.let { bleState.accept(it.copy(isAvailable = getAdapter().isEnabled, isPaired = true)) }
        } else {
            unpairHrmSensor()
        }
    }

    /**
     * With no device the flag is only stored and the Completable finishes at once; the flag still
     * reaches devices created later.
     */
    override fun enableLogging(enable: Boolean): Completable {
        shouldEnableLogging = enable
        return this.bleDevice?.enableLogging(enable) ?: Completable.complete()
    }

    /**
     * Without a device the Single fails with a disconnected BleException.
     */
    override fun isLoggingEnabled(): Single<Boolean> {
        return this.bleDevice?.isLoggingEnabled ?: Single.error(BleException(BleException.Type.disconnected))
    }

    /**
     * If the new device has the same identifier as the current one, the current instance is kept,
     * the argument is discarded and connect is called again; a different identifier disconnects
     * and replaces the old device.
     */
    private fun connectDevice(device: BleDevice) {
        Timber.i("connectDevice %s", device.identifier)
        val disconnectDevice = this.bleDevice
        if (disconnectDevice != null && disconnectDevice.identifier != device.identifier) {
            Timber.i("disconnect old device  " + disconnectDevice.deviceName + ": " + disconnectDevice.identifier)
            disconnectDevice.disconnect()
            this.bleDevice = null
        }
        if (this.bleDevice == null) {
            bleState.value?.let { bleState.accept(it.copy(connectionStatus = BleState.ConnectionStatus.CONNECTING)) }
            Timber.i("connection state: %d", getManager().getConnectionState(device.device, BluetoothProfile.GATT))
            // The previous reading-status subscription is disposed before the new device's status
            // is forwarded into readingStatus, so only one device feeds the relay.
            readingStatusDisposable?.dispose()
            this.bleDevice = device
            readingStatusDisposable =
                this.bleDevice?.getReadingStatus()?.subscribe(readingStatus)
        }
        bleDevice?.connect()
    }

    /**
     * Used when no scan record exists, as on reconnect: the Authealth check uses the Bluetooth
     * device and the stored name as fallback. Unlike createBleDevice it never returns null, and
     * anything unrecognised becomes a GenericDevice.
     */
    private fun recoverBleDevice(device: BluetoothDevice, fallbackName: String): BleDevice {
        Timber.i("recover ble device for name: %s and fallbackName: %s", device.name, fallbackName)
        return if (AuthealthDevice.isAutHealth(device, fallbackName)) {
            if (prefRepo.isPairedDeviceUseLog()) {
                bleState.value?.let { bleState.accept(it.copy(isAuthealth = true)) }
                Timber.i("create Authealth Device")
                AuthealthDevice(
                    this.mds,
                    this.appExecutors,
                    device,
                    callback,
                    shouldEnableLogging
                )
            } else {
                bleState.value?.let { bleState.accept(it.copy(isAuthealth = false)) }
                Timber.i("create Authealth as Generic Device")
                GenericDevice(device, callback)
            }
        } else {
            bleState.value?.let { bleState.accept(it.copy(isAuthealth = false)) }
            Timber.i("try creating Generic Device")
            GenericDevice(device, callback)
        }
    }

    /**
     * Returns null when there is no scan record or neither matcher accepts it; the Authealth check
     * is tried before the generic one, so a record matching both becomes Authealth.
     */
    private fun createBleDevice(scanResult: ScanResult): BleDevice? {
        if (null == scanResult.scanRecord) return null
        return when {
            AuthealthDevice.isAutHealth(scanResult.scanRecord) ->
                if (prefRepo.isPairedDeviceUseLog()) {
                    Timber.i("create Authealth Device")
                    bleState.value?.let { bleState.accept(it.copy(isAuthealth = true)) }
                    AuthealthDevice(
                        this.mds,
                        this.appExecutors,
                        scanResult.bleDevice.bluetoothDevice,
                        callback,
                        shouldEnableLogging
                    )
                } else {
                    Timber.i("create Authealth as Generic Device")
                    bleState.value?.let { bleState.accept(it.copy(isAuthealth = false)) }
                    GenericDevice(scanResult.bleDevice.bluetoothDevice, callback)
                }
            GenericDevice.isGeneric(scanResult.scanRecord) -> {
                Timber.i("create Generic Device")
                bleState.value?.let { bleState.accept(it.copy(isAuthealth = false)) }
                GenericDevice(
                    scanResult.bleDevice.bluetoothDevice,
                    callback
                )
            }
            else -> null
        }
    }

    override fun isBluetoothEnabled(): Boolean {
        return getAdapter().isEnabled
    }

    override fun isLocationEnabled(): Boolean {
        return LocationManagerCompat.isLocationEnabled(HRVApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    }

    override fun hasLocationPermission(): Boolean {
        return PackageManager.PERMISSION_GRANTED ==
            ContextCompat.checkSelfPermission(HRVApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S), so on older versions
     * this returns true without checking.
     */
    override fun hasBluetoothPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PackageManager.PERMISSION_GRANTED ==
            ContextCompat.checkSelfPermission(HRVApplication.getAppContext(), Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * ACCESS_BACKGROUND_LOCATION exists from Android 10 (Q); older versions count as granted.
     */
    override fun hasBackgroundLocationPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || PackageManager.PERMISSION_GRANTED ==
            ContextCompat.checkSelfPermission(HRVApplication.getAppContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    private fun getManager(): BluetoothManager {
        return HRVApplication.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    private fun getAdapter(): BluetoothAdapter {
        return (HRVApplication.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    override fun refreshBatteryLevel() {
        bleDevice?.readBattery()
    }

    override fun observeBatteryLevel(): Observable<Int> {
        return deviceBatteryLevel
    }

    override fun observePairedDeviceManufacturer(): Observable<String> {
        return deviceManufacturer
    }

    override fun observePairedDeviceName(): Observable<String> {
        return deviceName
    }

    override fun observePairedAuthealthVersion(): Observable<String> {
        return authealthVersion
    }

    override fun observePairedAuthealthSerial(): Observable<String> {
        return authealthSerial
    }

    override fun observeHrmLiveValues(): Observable<HrmEntity> {
        return deviceNextHrmLiveValue
    }

    override fun observeReadingStatus(): BehaviorRelay<BleDevice.ReadDeviceLogStatus> {
        return readingStatus
    }

    override fun observeBluetoothState(): BehaviorRelay<BleState> {
        return bleState
    }

    /**
     * Each call creates a new RxBleClient and scans in low-latency mode, reporting all matches;
     * the library is asked to check the location services state, and results are filtered through
     * verifyResult.
     */
    override fun searchForDevices(onlySearchRennoMex: Boolean): Observable<ScanResult> {
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setShouldCheckLocationServicesState(true)
            .build()
        return RxBleClient.create(HRVApplication.getAppContext())
            .scanBleDevices(settings)
            .filter { result ->
                verifyResult(result, onlySearchRennoMex)
            }
    }

    /**
     * Returns false when no device exists.
     */
    override fun useDeviceLog(): Boolean {
        return this.bleDevice?.useDeviceLog() ?: false
    }

    /**
     * Fails with unsupported when the current device has no log and with disconnected when there
     * is no device.
     */
    override fun readDeviceLog(): Completable {
        return this.bleDevice?.run {
            if (hasDeviceLog())
                readDeviceLog()
            else
                Completable.error(BleException(BleException.Type.unsupported))
        } ?: Completable.error(BleException(BleException.Type.disconnected))
    }

    override fun clearDeviceLog(): Completable {
        return bleDevice?.clearDeviceLog() ?: Completable.error(BleException(BleException.Type.disconnected))
    }

    override fun isDevicePaired(): Boolean {
        return prefRepo.isDevicePaired()
    }

    /**
     * The reading-status subscription is disposed and both fields are cleared, so a later
     * connectDevice starts from an empty state.
     */
    private fun disconnectDevice() {
        bleDevice?.disconnect()
        readingStatusDisposable?.dispose()
        readingStatusDisposable = null
        bleDevice = null
    }

    /**
     * One callback object is passed to every device created here, so all devices report into the
     * same relays and preferences.
     */
    private val callback = object : BleDeviceCallback {
        override fun onDeviceConnected() {
            Timber.i("onDeviceConnected")
            deviceConnected.accept(true)
            bleState.value?.let { bleState.accept(it.copy(connectionStatus = BleState.ConnectionStatus.CONNECTED)) }
        }

        // Besides the connection flag, the battery level goes back to -1 because it is unknown
        // without a connection.
        override fun onDeviceDisconnected() {
            Timber.i("onDeviceDisconnected")
            deviceConnected.accept(false)
            deviceBatteryLevel.accept(-1)
            bleState.value?.let { bleState.accept(it.copy(connectionStatus = BleState.ConnectionStatus.DISCONNECTED)) }
        }

        // Name, manufacturer, serial and version are written to preferences as well as relays, so
        // init can restore them after the service is recreated.
        override fun onDeviceName(name: String) {
            prefRepo.setPairedDeviceName(name)
            deviceName.accept(name)
        }

        override fun onDeviceManufacturer(manufacturer: String) {
            prefRepo.setPairedAuthealthManufacturer(manufacturer)
            deviceManufacturer.accept(manufacturer)
        }

        override fun onDeviceSerial(serial: String) {
            prefRepo.setPairedAuthealthSerial(serial)
            authealthSerial.accept(serial)
        }

        override fun onDeviceVersion(version: String) {
            prefRepo.setPairedAuthealthVersion(version)
            authealthVersion.accept(version)
        }

        override fun onBatteryLevel(battery: Int) {
            deviceBatteryLevel.accept(battery)
        }

        override fun onLiveHrmValue(entity: HrmEntity) {
            deviceNextHrmLiveValue.accept(entity)
        }

        override fun onSaveHrmValues(entities: List<HrmEntity>) {
            // The save is not awaited, and a failure is only logged.
            dataRepo.saveHrm(entities).subscribe({}, { Timber.e(it, "saving hrm values failed") })
        }

        // Treats an unsuitable device like a user unpairing: it is disconnected and all stored
        // pairing data is cleared.
        override fun onDeviceUnsuitable() {
            Timber.i("Device is unsuitable for hrm, unpairing")
            unpairHrmSensor()
        }

        // Lets a device ask for the newest stored HRM entry; when there is none the Optional is
        // absent.
        override fun getLastHrmEntity(): Single<Optional<HrmEntity>> {
            return dataRepo.getLastHrmEntityOrReturnAbsent()
        }
    }

    /**
     * The inner return exits verifyResult directly; a result without a scan record is rejected.
     * With onlyAH true only Authealth records pass, otherwise the generic matcher decides.
     */
    private fun verifyResult(result: ScanResult, onlyAH: Boolean): Boolean {
        return result.scanRecord?.run {
            return if (onlyAH) AuthealthDevice.isAutHealth(this) else GenericDevice.isGeneric(this)
        } ?: run {
            false
        }
    }

    /**
     * Does nothing when no identifier is stored. With a device present, status becomes CONNECTING
     * and only a GenericDevice gets an explicit connect; any other device type is left to
     * reconnect by itself.
     */
    private fun tryReconnecting() {
        Timber.i("try reconnecting")
        val identifier = prefRepo.getPairedDeviceIdentifier()
        val name = prefRepo.getPairedDeviceName()
        if (identifier.isNotEmpty()) {
            Timber.i("try reconnecting for identifier %s", identifier)
            if (null != this.bleDevice) {
                bleState.value?.let { bleState.accept(it.copy(connectionStatus = BleState.ConnectionStatus.CONNECTING)) }
                val bleDevice = this.bleDevice
                if (bleDevice is GenericDevice) {
                    Timber.i("device already exists, just connect")
                    bleDevice.connect()
                } else {
                    Timber.i("authealth reconnects automatically")
                }
            } else {
                Timber.i("get device from identifier and create ble device")
                // Without a current device one is rebuilt from the stored address and name; if the
                // adapter returns no device, status is set to DISCONNECTED.
                getAdapter().getRemoteDevice(identifier)?.let { device ->
                    val bleDevice = recoverBleDevice(device, name)
                    Timber.i("connect ble device")
                    connectDevice(bleDevice)
                } ?: run {
                    bleState.value?.let { bleState.accept(it.copy(connectionStatus = BleState.ConnectionStatus.DISCONNECTED)) }
                }
            }
        }
    }

    /**
     * Only an AuthealthDevice can update firmware; in every other case a new relay already holding
     * FAILED is returned.
     */
    override fun updateAuthealthFirmware() : BehaviorRelay<AuthealthDevice.FirmwareUpdateStatus> {
        val bleDevice = this.bleDevice ?: null
        if(bleDevice != null && bleDevice is AuthealthDevice){
            return bleDevice.updateFirmware()
        }
        return BehaviorRelay.createDefault(AuthealthDevice.FirmwareUpdateStatus(AuthealthDevice.FirmwareUpdateStatus.Status.FAILED))
    }

    companion object {
        @Volatile
        private var sInstance: LocalBleService? = null

        @JvmStatic
        fun getInstance(
            executors: AppExecutors,
            prefRepo: PreferenceRepository,
            dataRepo: DataRepository
        ): LocalBleService? {
            if (sInstance == null) {
                synchronized(LocalBleService::class.java) {
                    if (sInstance == null) {
                        sInstance =
                            LocalBleService(executors, prefRepo, dataRepo)
                    }
                }
            }
            return sInstance
        }
    }

    /**
     * The interface devices use to report connection changes, device details, battery, live and
     * batched HRM values, and to fetch the last stored entry.
     */
    interface BleDeviceCallback {
        fun onDeviceConnected()
        fun onDeviceDisconnected()
        fun onDeviceName(name: String)
        fun onDeviceManufacturer(manufacturer: String)
        fun onDeviceSerial(serial: String)
        fun onDeviceVersion(version: String)
        fun onBatteryLevel(battery: Int)
        fun onLiveHrmValue(entity: HrmEntity)
        fun onSaveHrmValues(entities: List<HrmEntity>)
        fun onDeviceUnsuitable()
        fun getLastHrmEntity(): Single<Optional<HrmEntity>>
    }
}
