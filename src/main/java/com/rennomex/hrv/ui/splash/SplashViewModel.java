/*
 * Answers the splash screen's three routing questions by handing each one to a single source:
 * account state to NetworkService, sensor pairing to BleService and the recorder setting to
 * PreferenceRepository. It caches no values of its own.
 */
package com.rennomex.hrv.ui.splash;

import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.services.ble.BleService;
import com.rennomex.hrv.services.network.NetworkService;

/**
 * Exposes account, sensor pairing and recorder state used to decide the start screen.
 */
public class SplashViewModel extends ViewModel {

    private final PreferenceRepository prefRepo;
    private final NetworkService netService;
    private final BleService bleService;

    /**
     * All three dependencies are passed in by the caller; the view model never creates them.
     */
    public SplashViewModel(PreferenceRepository prefRepo,
                           NetworkService netService,
                           BleService bleService) {
        this.prefRepo = prefRepo;
        this.netService = netService;
        this.bleService = bleService;
    }

    public boolean hasAccount() {
        return netService.hasAccount();
    }

    public boolean hasPairedSensor() {
        return bleService.isDevicePaired();
    }

    public boolean isUseRecorder() {
        return prefRepo.getUseDeviceRecorder();
    }

}
