/*
 * Answers the product screen's questions from other services: whether an account exists comes from
 * the network service, the user's birthday and gender from stored preferences, and whether a
 * sensor is paired from the BLE service. It keeps no state of its own beyond these references.
 */
package com.rennomex.hrv.ui.products;

import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.services.ble.BleService;
import com.rennomex.hrv.services.network.NetworkService;
import com.rennomex.hrv.storage.db.DataRepository;
import com.rennomex.hrv.storage.dto.ProfileDto;

public class ProductsViewModel extends ViewModel {

    private final DataRepository dataRepository;
    private final PreferenceRepository preferenceRepository;
    private final NetworkService networkService;
    private final BleService bleService;

    public ProductsViewModel(DataRepository dataRepository,
                             PreferenceRepository preferenceRepository,
                             BleService bleService,
                             NetworkService networkService) {
        this.dataRepository = dataRepository;
        this.preferenceRepository = preferenceRepository;
        this.networkService = networkService;
        this.bleService = bleService;
    }

    public boolean hasAccount() {
        return networkService.hasAccount();
    }

    public ProfileDto getProfile() {

        // Builds a fresh object on every call, so it reflects the current preferences and is
        // itself never null; the first constructor argument is passed as null.
        return new ProfileDto(null, preferenceRepository.getUserBirthday(), preferenceRepository.getUserGender());
    }

    public boolean hasPairedSensor() {

        return bleService.isDevicePaired();
    }
}
