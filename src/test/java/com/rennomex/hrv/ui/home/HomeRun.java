package com.rennomex.hrv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.rennomex.hrv.ui.AppRun;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The state the app keeps for "account + paired sensor" (SplashViewModel's check), set before the
 * app's services start: the server stand-in with the account (free until a test calls setPlan),
 * the stored login and sensor, the heart-rate stand-in in range. Measurements are started and
 * stopped from Home's drawer; their stored times are moved back through the app's DAOs, so that
 * they last long enough.
 */
public final class HomeRun {
    public static final String ADDRESS = "C4:7C:8D:6A:11:22";
    private static final long MINUTE = 60_000L;

    public final HRVApplication app = (HRVApplication) RuntimeEnvironment.getApplication();
    public final HeartRateSensor sensor = new HeartRateSensor(ADDRESS, "HRM-Pro", "Garmin", 87);
    public final HrvServer server;
    public final MeasurementBackgroundService service;
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();
    private Dialog clicked;

    public HomeRun() throws Exception {
        server = AppRun.startServer();
        PreferenceRepository prefs = app.getPreferenceRepository();
        prefs.setUserName(AppRun.USER);
        prefs.setPassword(AppRun.PASSWORD);
        prefs.setPairedDeviceIdentifier(ADDRESS);
        service = TestSupport.resetSingletons();
        sensor.settle();
        TestSupport.waitUntil(() -> Boolean.TRUE.equals(app.getNetworkService().observeLoggedIn().blockingFirst(false)));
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
        TestSupport.waitUntil(() -> app.getDataRepository().getActiveMeasurement().blockingGet() != null);
        Intent[] started = new Intent[1];
        TestSupport.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(MeasurementBackgroundService.class.getName(), started[0].getComponent().getClassName());
        service.onStartCommand(started[0], 0, 1);
        return app.getDataRepository().getActiveMeasurement().blockingGet();
    }

    /**
     * Taps the drawer's stop and confirms it; waits for the stop's end, when the app stops the
     * measurement service, and returns that stop.
     */
    public Intent stopFromDrawer(Activity home) {
        drawer(home).btnStopMeasurement.performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        Intent[] stopped = new Intent[1];
        TestSupport.waitUntil(() -> (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
        return stopped[0];
    }

    /**
     * A measurement begun minutes ago: started from the drawer, with 29 heart beats stored (RR
     * intervals alternating between rr1 and rr2), then moved back by minutes.
     */
    public MeasurementEntity measure(Activity home, int minutes, int rr1, int rr2) {
        long id = startFromDrawer(home).getId();
        beats(id, rr1, rr2);
        return backdate(id, minutes);
    }

    /**
     * Heart beats with RR intervals alternating between rr1 and rr2 until the app has stored 29
     * more values (it stores them by 30; a beat kept from a previous measurement is dropped).
     */
    public void beats(long id, int rr1, int rr2) {
        int stored = count(id);
        for (int i = 0; i < 300 && count(id) < stored + 29; i++) {
            sensor.sendHeartRate(70, rr1, rr2);
            sensor.settle();
            sleep(2);
        }
        TestSupport.waitUntil(() -> count(id) >= stored + 29);
    }

    private int count(long id) {
        return onDisk(() -> db().getHrmDao().getHrmValuesForMeasurement(id)).size();
    }

    /** Moves the measurement's begin, its activities and its stored values back by minutes, through the DAOs. */
    public MeasurementEntity backdate(long id, int minutes) {
        return onDisk(() -> {
            MeasurementEntity m = db().getMeasurementDao().getByIdSync(id);
            MeasurementEntity moved = new MeasurementEntity(m.getServerId(), m.getUseActivityLog(), m.getPlan(),
                    new Date(m.getBegin().getTime() - minutes * MINUTE), null, null, false, false, false, false);
            moved.setId(id);
            db().getMeasurementDao().update(moved);
            List<ExerciseEntity> exercises = db().getExerciseDao().getExercisesForMeasurementSync(id);
            for (ExerciseEntity exercise : exercises) exercise.setBegin(exercise.getBegin() - minutes * MINUTE);
            db().getExerciseDao().update(exercises);
            List<HrmEntity> values = db().getHrmDao().getHrmValuesForMeasurement(id);
            for (HrmEntity value : values) value.setTimestamp(value.getTimestamp() - minutes * MINUTE);
            db().getHrmDao().update(values);
            return moved;
        });
    }

    public long lastValueTime(long id) {
        List<HrmEntity> values = onDisk(() -> db().getHrmDao().getHrmValuesForMeasurement(id));
        return values.get(values.size() - 1).getTimestamp();
    }

    /** Waits for a dialog shown since the last click here, and clicks its button. */
    public void clickLatestDialog(int button) {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != clicked && ShadowDialog.getLatestDialog().isShowing());
        clicked = ShadowDialog.getLatestDialog();
        ((AlertDialog) clicked).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the latest dialog shows. */
    public static String latestDialogText() {
        StringBuilder text = new StringBuilder();
        collectText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** The phone's network: connected as Robolectric starts, or none. */
    public void setOnline(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    public MeasurementEntity stored(long id) {
        return onDisk(() -> db().getMeasurementDao().getByIdSync(id));
    }

    public AppDatabase db() {
        return app.getDatabase().getDatabase();
    }

    /** Runs database work on the app's disk thread (Room refuses the main thread). */
    public <T> T onDisk(Callable<T> work) {
        FutureTask<T> task = new FutureTask<>(work);
        app.getAppExecutors().diskIO().execute(task);
        try {
            return task.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
