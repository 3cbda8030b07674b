/*
 * Holds the login screen's services and mostly passes calls straight through: login, plan query
 * and profile upload return Rx types for the fragment to subscribe to, the local profile is read
 * from and written to preferences, and pairing state comes from the BLE service. The login and
 * password LiveData are seeded once in the constructor from the network service's stored
 * credentials, so the fragment can prefill its fields.
 */
package com.rennomex.hrv.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.services.ble.BleService;
import com.rennomex.hrv.services.network.NetworkService;
import com.rennomex.hrv.storage.db.DataRepository;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.dto.LoginDto;
import com.rennomex.hrv.storage.dto.ProfileDto;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Date;

import kotlin.Pair;

public class LoginViewModel extends ViewModel {

    private final DataRepository dataRepository;
    private final PreferenceRepository preferenceRepository;
    private final NetworkService networkService;
    private final BleService bleService;

    /**
     * Set only in the constructor and exposed read-only through getLogin and getPassword.
     */
    private MutableLiveData<String> login = new MutableLiveData<>();
    private MutableLiveData<String> password = new MutableLiveData<>();

    public LoginViewModel(DataRepository dataRepository, PreferenceRepository preferenceRepository, NetworkService networkService, BleService bleService) {
        this.dataRepository = dataRepository;
        this.preferenceRepository = preferenceRepository;
        this.networkService = networkService;
        this.bleService = bleService;

        // setValue must run on the main thread; the activity and fragment obtain this view model
        // from onCreate.
        login.setValue(networkService.getLogin());
        password.setValue(networkService.getPassword());
    }

    public Single<LoginDto> login(String username, String password){
        return networkService.login(username, password);
    }

    public Single<Pair<AccountPlan, Date>> queryAccountPlan(){
        return networkService.queryAccountPlan();
    }

    public ProfileDto getLocalProfile(){
        // Builds a new object on each call from the current preferences, with null as the first
        // argument.
        return new ProfileDto(null, preferenceRepository.getUserBirthday(), preferenceRepository.getUserGender());
    }

    public void saveLocalProfile(ProfileDto profile){
        // Only non-null fields are written, so a partial profile keeps the stored values; for
        // example, a null gender with a set birthday updates only the birthday.
        if(profile.gender != null){
            preferenceRepository.setUserGender(profile.gender);
        }
        if(profile.birthday != null){
            preferenceRepository.setUserBirthday(profile.birthday);
        }
    }

    public Completable uploadProfile(ProfileDto profile){
        return networkService.saveProfile(profile);
    }

    /**
     * Reads the pairing state at call time; nothing is cached here.
     */
    public boolean hasPairedSensor(){
        return bleService.isDevicePaired();
    }

    public LiveData<String> getLogin() {
        return login;
    }

    public LiveData<String> getPassword() {
        return password;
    }
}
