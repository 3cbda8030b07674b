package com.rennomex.hrv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.movesense.mds.RecorderSensor;
import com.rennomex.hrv.services.measurement.MeasurementBackgroundService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

import timber.log.Timber;

/**
 * Robolectric keeps static fields between tests: TestApplication clears the app's singletons
 * before HRVApplication starts, so that each test starts on its own application, preferences,
 * database, recorder sensor and log trees. Robolectric hands bindService a null binder unless one is registered, so the
 * measurement service's binder is registered for LocalMeasurementService.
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

    /**
     * The singletons were cleared when TestApplication started; this registers the measurement
     * service's binder and hands back that service.
     */
    public static MeasurementBackgroundService resetSingletons() {
        Application app = RuntimeEnvironment.getApplication();
        MeasurementBackgroundService service = Robolectric.buildService(MeasurementBackgroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MeasurementBackgroundService.class), service.onBind(new Intent()));
        return service;
    }

    static void clearSingletons() {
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

    /**
     * Launches the launcher activity that the manifest declares, as the system does, and follows
     * the screens it opens. Returns the screen that shows.
     */
    public static Activity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        return followStartedActivities(show(launcher.setClassName(app, name)));
    }

    /**
     * Shows each activity started since (runs the main looper first) and returns the last one, or
     * current when none was started.
     */
    public static Activity followStartedActivities(Activity current) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric hands back the last started activity first; the screens are shown in the
        // order the app started them. A system screen (no component, e.g. the Bluetooth prompt) is
        // not the app's and is passed over.
        Deque<Intent> started = new ArrayDeque<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                started.push(next);
            }
        }
        while (!started.isEmpty()) {
            current = show(started.pop());
            current = followStartedActivities(current);
        }
        return current;
    }

    private static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
