package com.rennomex.hrv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.movesense.mds.RecorderSensor;
import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.services.ble.dfu.DfuIntentService;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.stubs.HrvServer;
import com.rennomex.hrv.ui.devices.DevicesActivity;
import com.rennomex.hrv.ui.home.HomeActivity;
import com.rennomex.hrv.ui.login.LoginActivity;

import io.reactivex.observers.TestObserver;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Jobs 14 (Settings) and 15 (log viewer), from the app's start with an account and the paired recorder sensor. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private HRVApplication app;
    private HrvServer server;
    private RecorderSensor sensor;

    @Before
    public void setUp() throws Exception {
        app = (HRVApplication) RuntimeEnvironment.getApplication();
        Path accounts = Files.createTempFile("accounts", ".txt");
        Files.writeString(accounts, "anna@example.org:secret\n");
        server = HrvServer.startForTests(accounts);
        sensor = RecorderSensor.get();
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

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper (100 ms of its clock a round) until the condition holds, at most 30 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 300 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            done = condition.getAsBoolean();
        }
        assertTrue(done);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity openSettings() throws InterruptedException {
        Activity home = TestSupport.startApp();
        assertEquals(HomeActivity.class, home.getClass());
        home.findViewById(R.id.settings).performClick();
        Activity settings = TestSupport.followStartedActivities(home);
        assertEquals(SettingsActivity.class, settings.getClass());
        await(() -> text(settings, R.id.textBattery).equals("Battery 87 %"));
        return settings;
    }

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsShowAndChangeSensorAccountAndDatabase() throws Exception {
        Activity settings = openSettings();
        assertEquals("AUTHEALTH (memory)", text(settings, R.id.textSensor));
        assertEquals(sensor.getSerial(), text(settings, R.id.textSerial));
        assertEquals("1.9.4", text(settings, R.id.textVersion));
        assertEquals(View.GONE, settings.findViewById(R.id.btnFirmwareUpdate).getVisibility());

        click(settings, R.id.textMyAccount);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.url_account), browser.getDataString());

        TestObserver<Void> start = app.getMeasurementService().startNewMeasurement().test();
        await(() -> start.isTerminated());
        start.assertComplete();
        SettingsViewModel model = SettingsActivity.obtainViewModel((SettingsActivity) settings);
        await(() -> Boolean.TRUE.equals(model.isMeasuring().getValue()));
        click(settings, R.id.btnResetDatabase);
        assertEquals(app.getString(R.string.dialog_reset_ongoing_measurement_text), dialogText());
        TestObserver<?> stop = app.getMeasurementService().stopActiveMeasurement().test();
        await(() -> stop.isTerminated());

        HrmEntity value = new HrmEntity(System.currentTimeMillis(), sensor.getName(), sensor.getAddress(), 16, 60, new int[] {1000});
        app.getDataRepository().saveHrm(Collections.singletonList(value)).blockingAwait();
        await(() -> Boolean.FALSE.equals(model.isMeasuring().getValue()));
        click(settings, R.id.btnResetDatabase);
        assertEquals(app.getString(R.string.dialog_reset_database_text), dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> dialogText().equals(app.getString(R.string.dialog_reset_database_complete_text)));
        assertFalse(app.getDataRepository().getLastHrmEntityOrReturnAbsent().blockingGet().isPresent());

        click(settings, R.id.btnResetMds);
        await(() -> dialogText().equals(app.getString(R.string.dialog_reset_mds_complete_text)));
        await(() -> text(settings, R.id.textBattery).equals("Battery 87 %"));

        click(settings, R.id.textLogout);
        await(() -> settings.findViewById(R.id.textLogin).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, settings.findViewById(R.id.textLogout).getVisibility());
        click(settings, R.id.textLogin);
        assertEquals(LoginActivity.class.getName(), nextStarted());

        click(settings, R.id.sensorUnpair);
        assertEquals("", app.getPreferenceRepository().getPairedDeviceIdentifier());
        assertEquals(app.getString(R.string.settings_sensor_not_found), text(settings, R.id.textSensor));
        click(settings, R.id.sensorAdd);
        assertEquals(DevicesActivity.class.getName(), nextStarted());
    }

    @Test
    public void olderRecorderFirmwareIsHandedToTheDfuLibraryWithItsProgressShown() throws Exception {
        sensor.setFirmwareVersion("1.9.3");
        Activity settings = openSettings();
        View update = settings.findViewById(R.id.btnFirmwareUpdate);
        await(() -> update.getVisibility() == View.VISIBLE);
        update.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(sensor::isInDfuMode);
        assertEquals(app.getString(R.string.firmware_update_updating), text(settings, R.id.labelFirmwareUpdate));

        // The bootloader advertises under the DFU address to the scan the app runs for it.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        await(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(adapter.getRemoteDevice(sensor.getDfuAddress()), -60, new byte[] {2, 1, 6});
        }
        Intent[] dfu = new Intent[1];
        await(() -> (dfu[0] = shadowOf(app).getNextStartedService()) != null
                && DfuIntentService.class.getName().equals(dfu[0].getComponent().getClassName()));
        assertEquals(sensor.getDfuAddress(), dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(R.raw.authealth_1_9_4, dfu[0].getIntExtra(DfuBaseService.EXTRA_FILE_RES_ID, 0));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        Intent progress = new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, sensor.getDfuAddress());
        broadcasts.sendBroadcast(new Intent(progress).putExtra(DfuBaseService.EXTRA_DATA, 42));
        await(() -> text(settings, R.id.labelFirmwareUpdate).equals("Uploading firmware: 42 %"));
        sensor.completeFirmwareUpdate("1.9.4");
        broadcasts.sendBroadcast(new Intent(progress).putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED));
        await(() -> text(settings, R.id.labelFirmwareUpdate).equals(app.getString(R.string.firmware_update_complete)));
        await(() -> text(settings, R.id.textVersion).equals("1.9.4"));
        assertEquals(View.GONE, update.getVisibility());
    }

    @Test
    public void logViewerListsShowsAndSharesTheAppsLogFiles() throws Exception {
        File logs = new File(app.getExternalFilesDir(null), "logs");
        Files.writeString(new File(logs, "20000101.log").toPath(), "older log\n");
        Activity settings = openSettings();
        click(settings, R.id.btnLogViewer);
        Activity viewer = TestSupport.followStartedActivities(settings);
        assertEquals(LogViewerActivity.class, viewer.getClass());

        Spinner entries = viewer.findViewById(R.id.logEntries);
        assertEquals(2, entries.getCount());
        int older = "20000101.log".equals(entries.getItemAtPosition(0)) ? 0 : 1;
        String today = (String) entries.getItemAtPosition(1 - older);
        entries.setSelection(1 - older);
        await(() -> text(viewer, R.id.logTitle).equals(today));
        assertTrue(text(viewer, R.id.logView).contains("onCreate Application"));
        entries.setSelection(older);
        await(() -> text(viewer, R.id.logView).equals("older log\n"));

        click(viewer, R.id.btnShareLog);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("older log\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
