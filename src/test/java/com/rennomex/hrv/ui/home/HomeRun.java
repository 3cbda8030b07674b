package com.rennomex.hrv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.databinding.ActivityHomeNavigationDrawerBinding;
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.services.measurement.MeasurementBackgroundService;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.db.local.AppDatabase;
import com.rennomex.hrv.stubs.HeartRateSensor;
import com.rennomex.hrv.stubs.HrvServer;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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

    /** Moves the measurement's begin, its exercise's begin and its stored values back by minutes, through the DAOs. */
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
            for (HrmEntity value : db.getHrmDao().getHrmValuesForMeasurement(measurementId)) {
                value.setTimestamp(value.getTimestamp() - minutes * 60_000L);
                db.getHrmDao().update(value);
            }
        }).subscribeOn(Schedulers.from(app.getAppExecutors().diskIO())).blockingAwait();
    }

    public static ActivityHomeNavigationDrawerBinding drawer(Activity home) {
        return DataBindingUtil.findBinding(home.findViewById(R.id.drawer_layout));
    }

    /**
     * Opens the drawer from bottom sheet 1's menu and taps start; answers the Bluetooth permission
     * request and the battery-optimisation screen, and starts the service, as the system does.
     * Returns the measurement that runs.
     */
    public MeasurementEntity startFromDrawer(Activity home) {
        home.findViewById(R.id.menu).performClick();
        drawer(home).btnStartMeasurement.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        await(() -> app.getDataRepository().getActiveMeasurement().blockingGet() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MeasurementBackgroundService.class.getName(), started.getComponent().getClassName());
        service.onStartCommand(started, 0, 1);
        return app.getDataRepository().getActiveMeasurement().blockingGet();
    }

    /** Taps the drawer's stop and confirms it; waits until no measurement runs. */
    public void stopFromDrawer(Activity home) {
        drawer(home).btnStopMeasurement.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> app.getDataRepository().getActiveMeasurement().blockingGet() == null);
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
