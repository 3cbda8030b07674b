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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
            } catch (ClassNotFoundException | IllegalAccessException e) {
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
     * current when none was started. A system screen (no component, e.g. the Bluetooth prompt) is
     * not the app's and is passed over.
     */
    public static Activity followStartedActivities(Activity current) {
        for (Intent next : started()) {
            if (next.getComponent() != null) {
                current = followStartedActivities(show(next));
            }
        }
        return current;
    }

    /**
     * Takes the activities started since (runs the main looper first), in the order the app
     * started them (Robolectric hands them back last first).
     */
    public static List<Intent> started() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        return started;
    }

    /** Shows the activity that the intent starts. */
    public static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A condition on the app's state; it may read the database and so throw. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Lets the app's threads work, running the main looper, until the condition holds; fails
     * after 20 s. The condition is not asked again once it held (it may take what it checks).
     */
    public static void waitUntil(Condition condition) {
        waitUntil(condition, Duration.ZERO, 2000);
    }

    /**
     * As waitUntil, but the main looper's clock runs on 100 ms a round (at most 30 s of it), for
     * the app's own delays on the main thread (the recorder sensor's connect waits 2 s there).
     */
    public static void waitUntilWithClock(Condition condition) {
        waitUntil(condition, Duration.ofMillis(100), 300);
    }

    private static void waitUntil(Condition condition, Duration clock, int rounds) {
        try {
            for (int i = 0; !condition.holds(); i++) {
                if (i == rounds) throw new AssertionError("the condition did not come true in time");
                if (clock.isZero()) {
                    shadowOf(Looper.getMainLooper()).idle();
                } else {
                    shadowOf(Looper.getMainLooper()).idleFor(clock);
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
