package com.rennomex.hrv.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.services.measurement.MeasurementBackgroundService;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.db.local.AppDatabase;
import com.rennomex.hrv.stubs.HeartRateSensor;
import com.rennomex.hrv.stubs.HrvServer;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The state the app keeps for "account + paired sensor", set before the app's services start:
 * the server stand-in with the account, the stored login and sensor, the heart-rate stand-in in
 * range. Also a bounded wait for work on the app's own threads.
 */
public final class HomeRun {
    public static final String USER = "anna@example.com";
    public static final String ADDRESS = "C4:7C:8D:6A:11:22";

    public final HRVApplication app = (HRVApplication) RuntimeEnvironment.getApplication();
    public final HeartRateSensor sensor = new HeartRateSensor(ADDRESS, "HRM-Pro", "Garmin", 87);
    public final HrvServer server;
    public final MeasurementBackgroundService service;

    public HomeRun() throws Exception {
        Path accounts = Files.createTempFile("accounts", ".txt");
        Files.writeString(accounts, USER + ":secret\n");
        server = HrvServer.startForTests(accounts);
        PreferenceRepository prefs = app.getPreferenceRepository();
        prefs.setUserName(USER);
        prefs.setPassword("secret");
        prefs.setPairedDeviceIdentifier(ADDRESS);
        service = TestSupport.resetSingletons();
        sensor.settle();
        await(() -> Boolean.TRUE.equals(app.getNetworkService().observeLoggedIn().blockingFirst(false)));
    }

    /** The sensor sends count heart rates (60, 61, ...), a few ms apart, and the app takes them. */
    public void sendHeartRates(int count) {
        for (int i = 0; i < count; i++) {
            sensor.sendHeartRate(60 + i, 1000 - i, 990 - i);
            sleep(3);
        }
        sensor.settle();
    }

    /** Moves the active measurement's begin and its exercise's begin back by minutes, through the DAOs. */
    public void backdate(long measurementId, int minutes) {
        Completable.fromAction(() -> {
            AppDatabase db = app.getDatabase().getDatabase();
            MeasurementEntity m = db.getMeasurementDao().getByIdSync(measurementId);
            MeasurementEntity moved = new MeasurementEntity(m.getServerId(), m.getUseActivityLog(), m.getPlan(),
                    new Date(m.getBegin().getTime() - minutes * 60_000L), null, null, false, false, false, false);
            moved.setId(measurementId);
            db.getMeasurementDao().update(moved);
            ExerciseEntity exercise = db.getExerciseDao().getLastByMeasurementSync(measurementId);
            exercise.setBegin(exercise.getBegin() - minutes * 60_000L);
            db.getExerciseDao().update(exercise);
        }).subscribeOn(Schedulers.from(app.getAppExecutors().diskIO())).blockingAwait();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
