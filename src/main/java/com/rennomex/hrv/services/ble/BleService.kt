package com.rennomex.hrv.services.ble

import com.rennomex.hrv.services.ble.devices.authealth.AuthealthDevice
import com.rennomex.hrv.storage.db.entity.HrmEntity
import com.jakewharton.rxrelay2.BehaviorRelay
import com.polidea.rxandroidble2.scan.ScanResult

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Abstracts the underlying API responsible for search, pair, connection & data exchange to a HRMSensor.
 */
interface BleService {

    /**************************************************************
     * Methods supporting checking permissions & system support.
     *************************************************************/

    /**
     * Is Bluetooth enabled on the device?
     */
    fun isBluetoothEnabled(): Boolean

    /**
     * Observe the state of the BLE system.
     *
     * @return A relay holding the current [BleState], which emits a new value any time the state changes.
     */
    fun observeBluetoothState(): BehaviorRelay<BleState>

    /**
     * Does the app have permission for using the device's Bluetooth feature
     */
    fun hasBluetoothPermission(): Boolean

    /**
     * Does the app have permission for using the device's location
     */
    fun hasLocationPermission(): Boolean;


    /**
     * Does the app have permission for using the device's location in the background
     */
    fun hasBackgroundLocationPermission(): Boolean


    /**
     * Return true if location is currently enabled on the device. Else return false.
     */
    fun isLocationEnabled(): Boolean


    /**************************************************************
     * methods supporting Device searching/connection.
     *************************************************************/
    /**
     * Search for nearby devices.
     *
     * @param onlySearchRennoMex If true filter the scan results to only include Authealth devices.
     * If false all possible BLE devices will be returned.
     * @return An Observable stream which will emit results when they are found.
     */
    fun searchForDevices(onlySearchRennoMex: Boolean): Observable<ScanResult>


    /**
     * Attempt to pair the sensor to the given BLE Device
     *
     * @param scanResult The scanned device that this sensor will be paired to.
     * @param useDeviceLog Whether the on-board log of the device should be used.
     */
    fun pairHrmSensor(scanResult: ScanResult, useDeviceLog: Boolean)


    /**
     * Unpair the currently paired sensor.
     */
    fun unpairHrmSensor()


    /**************************************************************
     * Methods for managing current device status.
     *************************************************************/

    /**
     *  Return whether there is a paired BLE sensor
     */
    fun isDevicePaired(): Boolean


    /**
     * Observe if a hrm sensor is currently connected.
     *
     * @return An Observable stream that emits when a sensor is connected with true. When the sensor
     * disconnects it will emit false.
     */
    fun observeDeviceConnected(): Observable<Boolean>


    /**
     * Observe if there is currently a paired sensor
     *
     * @return An Observable stream that when subscribed to will emit
     * whether or not a sensor is paired. (True: sensor is paired; False: No sensor is paired.) Any
     * time this changes a new value will be emitted.
     */
    fun observeDevicePaired(): Observable<Boolean>


    /**
     * Observe the paired device's Name.
     *
     * @return An Observable stream that when subscribed to will emit the paired devices name.
     * Any time this changes a new value will be emitted.
     */
    fun observePairedDeviceName(): Observable<String>


    /**
     * Observe the paired device's manufacturer
     */
    fun observePairedDeviceManufacturer(): Observable<String>

    /**
     * Observe the paired Authealth device's serial
     */
    fun observePairedAuthealthSerial(): Observable<String>

    /**
     * Observe the paired Authealth device's version
     */
    fun observePairedAuthealthVersion(): Observable<String>


    /**
     * Observe whether Bluetooth is available
     */
    fun observeBluetoothAvailable(): Observable<Boolean>


    /**
     * Reset the underlying MDS Library, returns a Completable that will indicate if/when the operation has completed and succeeded.
     */
    fun resetMdsLibrary(): Completable

    /*******************************************************
     * Battery related methods
     *******************************************************/
    /**
     * Observe the battery level in percent. The value won't update unless [refreshBatteryLevel] is called.
     *
     * @return A value between 0 and 100 (both inclusive).
     */
    fun observeBatteryLevel(): Observable<Int>


    /**
     * Refresh the battery level. Will fetch the data from the sensor & then make it available via
     * [observeBatteryLevel].
     */
    fun refreshBatteryLevel()


    /********************************************************
     * Rennomex Device Functions
     *******************************************************/


    /**
     * Does the current device have enabled or disabled logging
     *
     */
    fun isLoggingEnabled(): Single<Boolean>

    /**
     * used for changing the logging for the authealth devices
     *
     * @param enable True: starts logging. False: stops logging.
     */
    fun enableLogging(enable: Boolean): Completable


    /*********************************************************
     * Device Logging Wrappers
     *********************************************************/
    /**
     *
     * Wrapper function call to check if the paired device supports the custom implementation that enables a hardware HRV recorder
     */
    fun useDeviceLog(): Boolean


    /**
     * read the current device log of the paired Authealth Device
     */
    fun readDeviceLog(): Completable


    /**
     * read value binding to changes in the state of the remote device
     */
    fun observeReadingStatus(): BehaviorRelay<BleDevice.ReadDeviceLogStatus>


    /**
     * clear the current device log of the paired Authealth Device
     */
    fun clearDeviceLog(): Completable


    /**
     * Observe the live values of the hrm sensor
     */
    fun observeHrmLiveValues(): Observable<HrmEntity>


    /**
     * Update the firmware of the paired Authealth device
     *
     * @return  A relay detailing the current state of the update.
     */
    fun updateAuthealthFirmware(): BehaviorRelay<AuthealthDevice.FirmwareUpdateStatus>


}
