/*
 * Holds the birthday, gender and account plan being edited on the profile screen, and saves them.
 * saveValues writes birthday and gender to local preferences. When the network service reports an
 * account, it also sends them as a ProfileDto; without an account the save is local only.
 */
package com.rennomex.hrv.ui.profile;

import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.services.ble.BleService;
import com.rennomex.hrv.services.network.NetworkException;
import com.rennomex.hrv.services.network.NetworkService;
import com.rennomex.hrv.storage.db.DataRepository;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.db.enums.Gender;
import com.rennomex.hrv.storage.dto.ProfileDto;

import io.reactivex.Completable;

import java.util.Date;

public class ProfileViewModel extends ViewModel {

    private final DataRepository dataRepository;
    private final PreferenceRepository preferenceRepository;
    private final NetworkService networkService;
    private final BleService bleService;

    private Date birthday = null;
    private Gender gender = null;

    private AccountPlan plan;

    public ProfileViewModel(DataRepository dataRepository, PreferenceRepository preferenceRepository, NetworkService networkService, BleService bleService) {
        this.dataRepository = dataRepository;
        this.preferenceRepository = preferenceRepository;
        this.networkService = networkService;
        this.bleService = bleService;
    }

    public void setAccountPlan(AccountPlan plan) {
        this.plan = plan;
    }

    public AccountPlan getPlan() {
        return plan;
    }

    public Completable saveValues() {
        // Both fields are required. If either is missing, the Completable fails with an
        // IllegalRequest network error and nothing is written.
        if (birthday == null || gender == null)
            return Completable.error(new NetworkException(NetworkException.Type.IllegalRequest));

        // Preferences are written when saveValues is called, not when its result is subscribed to.
        // They stay written even if the later network save fails.
        preferenceRepository.setUserBirthday(birthday);
        preferenceRepository.setUserGender(gender);

        // The first argument is left null; only birthday and gender are filled in.
        ProfileDto profile = new ProfileDto(null, birthday, gender);

        if (networkService.hasAccount())
            return networkService.saveProfile(profile);
        else
            return Completable.complete();
    }

    public boolean hasPairedSensor() {
        return bleService.isDevicePaired();
    }

    /**
     * A null profile is ignored, so values already held in the model are kept.
     */
    public void setUserProfile(ProfileDto profile) {
        if (profile != null) {
            this.birthday = profile.birthday;
            this.gender = profile.gender;
        }
    }

    public void setBirthday(Date date) {
        birthday = date;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public Gender getGender() {
        return gender;
    }
}
