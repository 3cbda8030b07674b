/*
 * Builds the app's view models and gives each one the services it needs. One factory is shared
 * across the process: getInstance creates it on first use from the HRVApplication getters and
 * keeps it until destroyInstance clears it, and the next call then builds a new one. create picks
 * a constructor by testing isAssignableFrom in a fixed order and throws for any class it doesn't
 * recognise.
 */
package com.rennomex.hrv;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.services.ble.BleService;
import com.rennomex.hrv.services.measurement.MeasurementService;
import com.rennomex.hrv.services.network.NetworkService;
import com.rennomex.hrv.storage.db.DataRepository;
import com.rennomex.hrv.ui.account.MyAccountViewModel;
import com.rennomex.hrv.ui.bluetooth.ConditionsViewModel;
import com.rennomex.hrv.ui.bluetooth.PairingViewModel;
import com.rennomex.hrv.ui.devices.DevicesViewModel;
import com.rennomex.hrv.ui.home.HomeViewModel;
import com.rennomex.hrv.ui.learn.LearnViewModel;
import com.rennomex.hrv.ui.login.LoginViewModel;
import com.rennomex.hrv.ui.notes.AddNoteViewModel;
import com.rennomex.hrv.ui.products.ProductsViewModel;
import com.rennomex.hrv.ui.profile.ProfileViewModel;
import com.rennomex.hrv.ui.settings.SettingsViewModel;
import com.rennomex.hrv.ui.splash.SplashViewModel;

/**
 * Factory for creating {@link ViewModel} instances for the application
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application application;
    /**
     * These references are captured once, at construction; after destroyInstance, a new factory
     * fetches them from the application again.
     */
    private final MeasurementService measurementService;
    private final DataRepository dataRepository;
    private final AppExecutors appExecutors;
    private final PreferenceRepository preferenceRepository;
    private final NetworkService networkService;
    private final BleService bleService;

    /**
     * volatile makes the write done inside the lock visible to threads doing the unsynchronised
     * null check, so no thread sees a partly built factory.
     */
    private static volatile ViewModelFactory INSTANCE;

    /**
     * Get singleton instance of view model factory
     * @param application the current application
     * @return view model factory
     */
    public static ViewModelFactory getInstance(Application application) {
        // The outer check skips the lock once a factory exists. The inner check stops two threads
        // that both saw null from each building a factory.
        if (INSTANCE == null) {
            synchronized (ViewModelFactory.class) {
                if (INSTANCE == null) {
                    // The argument matters only on the first call; later calls return the existing
                    // factory whatever application they pass.
                    if (application instanceof HRVApplication) {
                        HRVApplication app = (HRVApplication) application;
                        INSTANCE = new ViewModelFactory(application, app.getMeasurementService(),
                                app.getDataRepository(), app.getAppExecutors(),
                                app.getPreferenceRepository(),
                                app.getNetworkService(), app.getBleService());
                    } else {
                        // INSTANCE stays null here, so each later call tries again and throws
                        // again until an HRVApplication is passed.
                        throw new RuntimeException("Application class must be of type HRVApplication");
                    }
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Destroy singleton instance
     */
    public static void destroyInstance() {
        // This is not synchronised, so a getInstance call running at the same moment may still
        // return the old factory.
        INSTANCE = null;
    }

    /**
     * Private, so a factory can only be built through getInstance.
     */
    private ViewModelFactory(Application application, MeasurementService measurementService,
                             DataRepository dataRepository, AppExecutors appExecutors,
                             PreferenceRepository preferenceRepository,
                             NetworkService networkService, BleService bleService) {
        this.application = application;
        this.measurementService = measurementService;
        this.dataRepository = dataRepository;
        this.appExecutors = appExecutors;
        this.preferenceRepository = preferenceRepository;
        this.networkService = networkService;
        this.bleService = bleService;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // isAssignableFrom is true when modelClass is the named view model or one of its
        // supertypes, so the branch order decides: create(ViewModel.class) matches this first
        // branch and returns a HomeViewModel. Each unchecked cast holds because the object built
        // is an instance of modelClass or a subclass of it.
        if (modelClass.isAssignableFrom(HomeViewModel.class)) {
            // noinspection unchecked
            return (T) new HomeViewModel(measurementService, networkService, bleService,
                    dataRepository, preferenceRepository);
        } else if (modelClass.isAssignableFrom(SettingsViewModel.class)) {
            // noinspection unchecked
            return (T) new SettingsViewModel(dataRepository, preferenceRepository, networkService, bleService);
        } else if (modelClass.isAssignableFrom(PairingViewModel.class)) {
            // noinspection unchecked
            return (T) new PairingViewModel(bleService);
        } else if (modelClass.isAssignableFrom(LearnViewModel.class)) {
            // noinspection unchecked
            return (T) new LearnViewModel(dataRepository, preferenceRepository);
        } else if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            // noinspection unchecked
            return (T) new LoginViewModel(dataRepository, preferenceRepository, networkService, bleService);
        } else if (modelClass.isAssignableFrom(ProductsViewModel.class)) {
            // noinspection unchecked
            return (T) new ProductsViewModel(dataRepository, preferenceRepository, bleService, networkService);
        } else if (modelClass.isAssignableFrom(DevicesViewModel.class)) {
            // noinspection unchecked
            return (T) new DevicesViewModel(dataRepository, preferenceRepository);
        } else if (modelClass.isAssignableFrom(AddNoteViewModel.class)) {
            // noinspection unchecked
            return (T) new AddNoteViewModel(dataRepository);
        } else if (modelClass.isAssignableFrom(ProfileViewModel.class)) {
            // noinspection unchecked
            return (T) new ProfileViewModel(dataRepository, preferenceRepository, networkService, bleService);
        } else if (modelClass.isAssignableFrom(MyAccountViewModel.class)) {
            // noinspection unchecked
            return (T) new MyAccountViewModel(preferenceRepository);
        } else if (modelClass.isAssignableFrom(SplashViewModel.class)) {
            // noinspection unchecked
            return (T) new SplashViewModel(preferenceRepository, networkService, bleService);
        } else if (modelClass.isAssignableFrom(ConditionsViewModel.class)) {
            // noinspection unchecked
            return (T) new ConditionsViewModel(bleService);
        }

        // Reached for any class that is neither one of these view models nor a supertype of one.
        // For example, a subclass of HomeViewModel lands here, because
        // Sub.isAssignableFrom(HomeViewModel.class) is false.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
