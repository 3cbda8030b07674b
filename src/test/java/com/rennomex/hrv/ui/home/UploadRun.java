package com.rennomex.hrv.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.rennomex.hrv.HRVApplication;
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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The app with the stored state "account + paired sensor" (SplashViewModel's check): the server
 * stand-in with the account (free until a test calls setPlan), a heart-rate sensor in range, and
 * Home reached from the app's start. Measurements are started and stopped from Home's drawer;
 * their stored times are moved back through the app's DAOs, so that they last long enough.
 */
final class UploadRun {
    static final String USER = "anna@example.org";
    private static final long MINUTE = 60_000L;

    final HRVApplication app = (HRVApplication) RuntimeEnvironment.getApplication();
    final HrvServer server;
    final HeartRateSensor sensor = new HeartRateSensor("00:11:22:33:44:55", "Polar H10", "Polar", 80);
    final MeasurementBackgroundService service;
    HomeActivity home;
    private Dialog clicked;
    ActivityHomeNavigationDrawerBinding drawer;
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    UploadRun() throws Exception {
        Path accounts = Files.createTempFile("accounts", ".txt");
        Files.writeString(accounts, USER + ":secret\n");
        server = HrvServer.startForTests(accounts);
        PreferenceRepository prefs = app.getPreferenceRepository();
        prefs.setUserName(USER);
        prefs.setPassword("secret");
        prefs.setPairedDeviceIdentifier("00:11:22:33:44:55");
        prefs.setPairedDeviceName("Polar H10");
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        service = TestSupport.resetSingletons();
    }

    HomeActivity start() {
        home = (HomeActivity) TestSupport.startApp();
        drawer = DataBindingUtil.findBinding(((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0));
        sensor.settle();
        return home;
    }

    /**
     * A measurement begun minutes ago: started from the drawer, with 30 heart beats stored (RR
     * intervals alternating between rr1 and rr2), then moved back by minutes.
     */
    MeasurementEntity measure(int minutes, int rr1, int rr2) throws Exception {
        drawer.btnStartMeasurement.performClick();
        home.onRequestPermissionsResult(2, new String[0], new int[0]);
        waitUntil(() -> onDisk(() -> db().getMeasurementDao().getActiveSync()) != null);
        long id = onDisk(() -> db().getMeasurementDao().getActiveSync()).getId();
        beats(id, rr1, rr2);
        return moveBack(id, minutes);
    }

    /**
     * Heart beats with RR intervals alternating between rr1 and rr2 until the app has stored 29
     * more values (it stores them by 30; a beat kept from a previous measurement is dropped).
     */
    void beats(long id, int rr1, int rr2) throws Exception {
        int stored = count(id);
        for (int i = 0; i < 300 && count(id) < stored + 29; i++) {
            sensor.sendHeartRate(70, rr1, rr2);
            sensor.settle();
            Thread.sleep(2);
        }
        waitUntil(() -> count(id) >= stored + 29);
    }

    private int count(long id) throws Exception {
        return onDisk(() -> db().getHrmDao().getHrmValuesForMeasurement(id)).size();
    }

    /** Moves the measurement's begin, its activities and its stored values back by minutes. */
    MeasurementEntity moveBack(long id, int minutes) throws Exception {
        return onDisk(() -> {
            MeasurementEntity m = db().getMeasurementDao().getByIdSync(id);
            MeasurementEntity moved = new MeasurementEntity(m.getServerId(), false, m.getPlan(), new Date(m.getBegin().getTime() - minutes * MINUTE),
                    null, null, false, false, false, false);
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

    long lastValueTime(long id) throws Exception {
        List<HrmEntity> values = onDisk(() -> db().getHrmDao().getHrmValuesForMeasurement(id));
        return values.get(values.size() - 1).getTimestamp();
    }

    /** Stops the running measurement from the drawer and waits until it is stored stopped. */
    void stop(long id) throws Exception {
        drawer.btnStopMeasurement.performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> stored(id).getEnd() != null);
        for (int i = 0; i < 20; i++) idle();
    }

    /** Waits for a dialog shown since the last click here, and clicks its button. */
    void clickLatestDialog(int button) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != clicked && ShadowDialog.getLatestDialog().isShowing());
        clicked = ShadowDialog.getLatestDialog();
        ((AlertDialog) clicked).getButton(button).performClick();
        idle();
    }

    /** The texts that the latest dialog shows. */
    String latestDialogText() {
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
    void setOnline(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    MeasurementEntity stored(long id) throws Exception {
        return onDisk(() -> db().getMeasurementDao().getByIdSync(id));
    }

    AppDatabase db() {
        return app.getDatabase().getDatabase();
    }

    /** Runs database work on the app's disk thread (Room refuses the main thread). */
    <T> T onDisk(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        app.getAppExecutors().diskIO().execute(task);
        return task.get(5, TimeUnit.SECONDS);
    }

    /** Lets the app's threads work, running the main looper, for up to ten seconds. */
    void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) idle();
        assertTrue(done.call());
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
