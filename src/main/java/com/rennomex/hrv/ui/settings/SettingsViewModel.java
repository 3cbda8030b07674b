/*
 * Holds the settings screen's state as BehaviorRelays, each fed in the constructor from the BLE
 * service, the network service or the data repository, so a late subscriber receives the current
 * value at once. Every relay except measuring starts with a default, so callers can read
 * getValue() and get a non-null value. Actions such as firmware update, database reset, MDS reset,
 * logout and unpair are passed straight through to those services. The constructor's subscriptions
 * are kept in a list and disposed in onCleared.
 */
package com.rennomex.hrv.ui.settings;

import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.services.ble.BleService;
import com.rennomex.hrv.services.ble.devices.authealth.AuthealthDevice;
import com.rennomex.hrv.services.ble.dfu.DfuUtil;
import com.rennomex.hrv.services.network.NetworkService;
import com.rennomex.hrv.storage.db.DataRepository;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class SettingsViewModel extends ViewModel {

    private final BehaviorRelay<Boolean> sensorConnected = BehaviorRelay.createDefault(false);
    private final BehaviorRelay<Boolean> sensorPaired = BehaviorRelay.createDefault(false);
    /**
     * Fed from the paired device's manufacturer stream; the settings fragment does not read it.
     */
    private final BehaviorRelay<String> sensorManufacturer = BehaviorRelay.createDefault("");
    private final BehaviorRelay<String> sensorName = BehaviorRelay.createDefault("");
    private final BehaviorRelay<String> authealthVersion = BehaviorRelay.createDefault("");
    private final BehaviorRelay<String> authealthSerial = BehaviorRelay.createDefault("");
    private final BehaviorRelay<Boolean> authealthUpdate = BehaviorRelay.createDefault(false);
    /**
     * -1 stands for no battery reading; the fragment hides the battery text for any negative
     * value.
     */
    private final BehaviorRelay<Integer> sensorBattery = BehaviorRelay.createDefault(-1);
    private final BehaviorRelay<Boolean> loggedIn = BehaviorRelay.createDefault(false);
    /**
     * No default, so getValue() returns null until the active-measurement stream first emits; the
     * fragment treats that null as measuring.
     */
    private final BehaviorRelay<Boolean> measuring = BehaviorRelay.create();

    private final DataRepository dataRepository;
    private final PreferenceRepository preferenceRepository;
    private final NetworkService networkService;
    private final BleService bleService;

    /**
     * Collects every subscription made in the constructor, so onCleared can dispose them.
     */
    private ArrayList<Disposable> bag = new ArrayList<>();

    public SettingsViewModel(DataRepository dataRepository, PreferenceRepository preferenceRepository, NetworkService networkService, BleService bleService) {
        this.dataRepository = dataRepository;
        this.preferenceRepository = preferenceRepository;
        this.networkService = networkService;
        this.bleService = bleService;

        // Each source is subscribed with its relay as the consumer, so every item the source emits
        // is pushed into the relay and replayed to later subscribers.
        bag.add(bleService.observeDeviceConnected().subscribe(sensorConnected));
        bag.add(bleService.observeDevicePaired().subscribe(sensorPaired));
        bag.add(bleService.observePairedDeviceManufacturer().subscribe(sensorManufacturer));
        bag.add(bleService.observePairedDeviceName().subscribe(sensorName));
        bag.add(bleService.observePairedAuthealthSerial().subscribe(authealthSerial));
        bag.add(bleService.observePairedAuthealthVersion().subscribe(authealthVersion));
        bag.add(bleService.observeBatteryLevel().subscribe(sensorBattery));
        bag.add(networkService.observeLoggedIn().subscribe(loggedIn));
        // True while a measurement is active.
        bag.add(dataRepository.observeActiveMeasurement().map(m -> m.isPresent()).subscribe(measuring));
        // A second subscription to the version stream, mapped to whether an update is offered. An
        // empty version, such as the default before a device reports one, maps to false without
        // calling DfuUtil; any other string is passed to DfuUtil.shouldUpdate.
        bag.add(bleService.observePairedAuthealthVersion().map(version -> {
            if (!version.isEmpty()) {
                return DfuUtil.shouldUpdate(version);
            } else {
                return false;
            }
        }).subscribe(authealthUpdate));
    }

    /**
     * Returns the service's status relay directly; the fragment subscribes to it to follow the
     * update's progress.
     */
    public BehaviorRelay<AuthealthDevice.FirmwareUpdateStatus> updateFirmware() {
        return bleService.updateAuthealthFirmware();
    }

    public Completable resetDatabase() {
        return dataRepository.resetDatabase();
    }

    public Completable resetMds() {
        return bleService.resetMdsLibrary();
    }

    /**
     * Asks the service on every call rather than caching the answer, so the sensor label reflects
     * the mode at the time of each redraw.
     */
    public boolean useDeviceLog() {
        return bleService.useDeviceLog();
    }

    public void unpair() {
        bleService.unpairHrmSensor();
    }

    public BehaviorRelay<Boolean> isLoggedIn() {
        return loggedIn;
    }

    public Completable logout() {
        return networkService.logout();
    }

    public BehaviorRelay<Boolean> getSensorConnected() {
        return sensorConnected;
    }

    public BehaviorRelay<Boolean> getSensorPaired() {
        return sensorPaired;
    }

    public BehaviorRelay<String> getSensorManufacturer() {
        return sensorManufacturer;
    }

    public BehaviorRelay<String> getAuthealthVersion() {
        return authealthVersion;
    }

    public BehaviorRelay<String> getAuthealthSerial() {
        return authealthSerial;
    }

    public BehaviorRelay<String> getSensorName() {
        return sensorName;
    }

    public BehaviorRelay<Integer> getSensorBattery() {
        return sensorBattery;
    }

    public BehaviorRelay<Boolean> isMeasuring() {
        return measuring;
    }

    public BehaviorRelay<Boolean> getAuthealthUpdate() {
        return authealthUpdate;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Disposes only the entries that are not already disposed; the list itself is left as it
        // is.
        for (Disposable d : bag) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
    }
}
