package com.rennomex.hrv.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.movesense.mds.RecorderSensor;
import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.stubs.HrvServer;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The state the app keeps for "account + recorder sensor paired for its log", set before the app's
 * services start: the server stand-in with the account (free plan), the stored login and sensor,
 * Bluetooth on. Also a bounded wait that lets the main looper's clock run (the sensor's connect
 * waits 2 s there).
 */
public final class RecorderRun {
    public final HRVApplication app = (HRVApplication) RuntimeEnvironment.getApplication();
    public final RecorderSensor sensor = RecorderSensor.get();
    public final HrvServer server;

    public RecorderRun() throws Exception {
        Path accounts = Files.createTempFile("accounts", ".txt");
        Files.writeString(accounts, "anna@example.org:secret\n");
        server = HrvServer.startForTests(accounts);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PreferenceRepository prefs = app.getPreferenceRepository();
        prefs.setUserName("anna@example.org");
        prefs.setPassword("secret");
        prefs.setPairedDeviceIdentifier(sensor.getAddress());
        prefs.setPairedDeviceName(sensor.getName());
        prefs.setPairedDeviceUseLog(true);
        TestSupport.resetSingletons();
    }

    /** Runs the main looper, 100 ms of its clock a round, until the condition holds (at most 30 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 300 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            done = condition.getAsBoolean();
        }
        assertTrue(done);
    }
}
