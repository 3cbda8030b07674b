package com.rennomex.hrv;

import com.movesense.mds.RecorderSensor;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * Robolectric keeps static fields between tests: the app's singletons are cleared before each
 * test, so that each test starts on its own application, preferences, database, recorder sensor
 * and log trees.
 */
public final class TestSupport {
    private static final String[] SINGLETONS = {
            "com.rennomex.hrv.preferences.LocalPreferenceRepository",
            "com.rennomex.hrv.storage.db.local.AppDatabase",
            "com.rennomex.hrv.storage.db.local.LocalDataRepository",
            "com.rennomex.hrv.services.network.LocalNetworkService",
            "com.rennomex.hrv.services.ble.LocalBleService",
            "com.rennomex.hrv.services.measurement.LocalMeasurementService",
            "com.rennomex.hrv.services.notification.local.LocalNotificationService",
            "com.rennomex.hrv.ViewModelFactory",
    };

    private TestSupport() {
    }

    public static void resetSingletons() {
        RecorderSensor.reset();
        Timber.uprootAll();
        for (String name : SINGLETONS) {
            try {
                Class<?> type = Class.forName(name);
                for (String fieldName : new String[] {"sInstance", "INSTANCE"}) {
                    try {
                        Field field = type.getDeclaredField(fieldName);
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (NoSuchFieldException ignored) {
                        // the class has the other name
                    }
                }
            } catch (ClassNotFoundException ignored) {
                // not in the build yet
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
