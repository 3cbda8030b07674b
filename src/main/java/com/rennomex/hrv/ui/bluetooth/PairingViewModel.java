/*
 * Exposes Bluetooth pairing state and actions to the UI by forwarding each call directly to the
 * injected BleService, with no state of its own. The availability and version streams come
 * straight from the service, and a ScanResult taken from searchDevices is what pairDevice expects
 * back.
 */
package com.rennomex.hrv.ui.bluetooth;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.services.ble.BleService;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.Observable;

public class PairingViewModel extends ViewModel {

    private final BleService bleService;

    public PairingViewModel(@NonNull final BleService bleService) {
        this.bleService = bleService;
    }

    public Observable<Boolean> getBleAvailable() {
        return bleService.observeBluetoothAvailable();
    }

    public boolean isBleEnabled() {
        return bleService.isBluetoothEnabled();
    }

    public boolean isLocationEnabled() {
        return bleService.isLocationEnabled();
    }

    public boolean hasLocationPermission() {
        return bleService.hasLocationPermission();
    }

    public boolean hasBluetoothPermission() {
        return bleService.hasBluetoothPermission();
    }

    public boolean hasBackgroundLocationPermission() {
        return bleService.hasBackgroundLocationPermission();
    }

    public Observable<String> getAuthealthVersion() {
        return bleService.observePairedAuthealthVersion();
    }

    /**
     * The recorder flag is passed on with the chosen scan result, so the service pairs the sensor
     * and stores the recording mode together.
     */
    public void pairDevice(ScanResult scanResult, boolean useDeviceRecorder) {
        bleService.pairHrmSensor(scanResult, useDeviceRecorder);
    }

    /**
     * With authealthOnly true the service is asked to narrow the scan, and false lists every
     * device it finds.
     */
    public Observable<ScanResult> searchDevices(boolean authealthOnly) {
        return bleService.searchForDevices(authealthOnly);
    }
}
