package com.rennomex.hrv.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

import com.movesense.mds.RecorderSensor;
import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.stubs.HrvServer;
import com.rennomex.hrv.ui.AppRun;

import org.robolectric.RuntimeEnvironment;


/**
 * The state the app keeps for "account + recorder sensor paired for its log", set before the app's
 * services start: the server stand-in with the account (free plan), the stored login and sensor,
 * Bluetooth on.
 */
public final class RecorderRun {
    public final HRVApplication app = (HRVApplication) RuntimeEnvironment.getApplication();
    public final RecorderSensor sensor = RecorderSensor.get();
    public final HrvServer server;

    public RecorderRun() throws Exception {
        server = AppRun.startServer();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PreferenceRepository prefs = app.getPreferenceRepository();
        prefs.setUserName(AppRun.USER);
        prefs.setPassword(AppRun.PASSWORD);
        prefs.setPairedDeviceIdentifier(sensor.getAddress());
        prefs.setPairedDeviceName(sensor.getName());
        prefs.setPairedDeviceUseLog(true);
        TestSupport.resetSingletons();
    }
}
