/*
 * Holds the device choice and login state for the device screen, backed by PreferenceRepository.
 * Each setter writes straight into stored preferences, so values survive past the ViewModel's
 * lifetime.
 */
package com.rennomex.hrv.ui.devices;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.storage.db.DataRepository;

public class DevicesViewModel extends ViewModel {

    private final DataRepository dataRepository;
    private PreferenceRepository preferenceRepository;

    public DevicesViewModel(@NonNull final DataRepository dataRepository,
                            @NonNull final PreferenceRepository preferenceRepository) {
        this.dataRepository = dataRepository;
        this.preferenceRepository = preferenceRepository;
    }

    void setUseDeviceRecorder(boolean useDeviceRecorder) {
        preferenceRepository.setUseDeviceRecorder(useDeviceRecorder);
    }

    String getUserNamePreference() {
        return preferenceRepository.getUserName();
    }

    String getPasswordPreference() {
        return preferenceRepository.getPassword();
    }

    boolean isUserLoggedIn() {
        // Both values must be non-empty: user name "a" with password "" gives false.
        return !getUserNamePreference().equals("") && !getPasswordPreference().equals("");
    }

    void setDevicePreference(String device) {
        preferenceRepository.setDevice(device);
    }

    String getDevicePreference() {
        return preferenceRepository.getDevice();
    }


}
