/*
 * Tests the Settings screen and the log viewer, with RecorderRun supplying the app, the
 * replacement server and a simulated recorder sensor that is already paired, with an account
 * logged in. openSettings starts the app on Home, opens Settings and waits until the battery
 * reading appears. One test walks through sensor and version info, the account link, resetting the
 * database with and without a running measurement, the MDS reset, logging out and back in, and
 * unpairing. Another drives a firmware update through the DFU library with simulated progress
 * broadcasts. The third lists, shows and shares log files.
 */
package com.rennomex.hrv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.rennomex.hrv.services.ble.dfu.DfuIntentService;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.ui.devices.DevicesActivity;
import com.rennomex.hrv.ui.home.HomeActivity;
import com.rennomex.hrv.ui.home.RecorderRun;
import com.rennomex.hrv.ui.login.LoginActivity;

import io.reactivex.observers.TestObserver;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** Settings and the log viewer, from the app's start with an account and the paired recorder sensor (RecorderRun). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private HRVApplication app;
    private RecorderRun run;
    /**
     * The simulated sensor. Tests read its serial, name and addresses and change its firmware
     * version.
     */
    private RecorderSensor sensor;

    @Before
    public void setUp() throws Exception {
        run = new RecorderRun();
        app = run.app;
        sensor = run.sensor;
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    /**
     * Reads a TextView's text as a String for comparison.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message view of the latest dialog. The reset steps report through such messages,
     * so it is called only after a dialog is expected.
     */
    private static String dialogText() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /**
     * Clicks and then drains the main looper, so work posted by the click runs before the next
     * assertion.
     */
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
        // The battery reading marks that Settings has received the sensor's data, and every test
        // starts only after it appears.
        TestSupport.waitUntilWithClock(() -> text(settings, R.id.textBattery).equals("Battery 87 %"));
        return settings;
    }

    /**
     * Returns the class name of the next activity started through the application. Each call
     * consumes one recorded start.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsShowAndChangeSensorAccountAndDatabase() throws Exception {
        Activity settings = openSettings();
        assertEquals("AUTHEALTH (memory)", text(settings, R.id.textSensor));
        assertEquals(sensor.getSerial(), text(settings, R.id.textSerial));
        assertEquals("1.9.4", text(settings, R.id.textVersion));
        assertEquals("1.0 - 1", text(settings, R.id.appVersion));
        // The sensor runs the same version as the bundled firmware, so no update button is
        // offered. With an account, logout and My account show while login is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.btnFirmwareUpdate).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.textLogin).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.textLogout).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.textMyAccount).getVisibility());

        click(settings, R.id.textMyAccount);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.url_account), browser.getDataString());

        // A measurement is started directly through the measurement service. The test then waits
        // for the view model to report measuring before trying the reset.
        TestObserver<Void> start = app.getMeasurementService().startNewMeasurement().test();
        TestSupport.waitUntilWithClock(() -> start.isTerminated());
        start.assertComplete();
        SettingsViewModel model = SettingsActivity.obtainViewModel((SettingsActivity) settings);
        TestSupport.waitUntilWithClock(() -> Boolean.TRUE.equals(model.isMeasuring().getValue()));
        click(settings, R.id.btnResetDatabase);
        // While measuring, the reset button shows the ongoing-measurement message instead of the
        // reset confirmation.
        assertEquals(app.getString(R.string.dialog_reset_ongoing_measurement_text), dialogText());
        TestObserver<?> stop = app.getMeasurementService().stopActiveMeasurement().test();
        TestSupport.waitUntilWithClock(() -> stop.isTerminated());

        // One stored heart-rate value gives the reset something to delete, and its absence
        // afterwards shows the reset ran.
        HrmEntity value = new HrmEntity(System.currentTimeMillis(), sensor.getName(), sensor.getAddress(), 16, 60, new int[] {1000});
        app.getDataRepository().saveHrm(Collections.singletonList(value)).blockingAwait();
        // Once the view model reports not measuring, the next reset click shows the confirmation
        // dialog.
        TestSupport.waitUntilWithClock(() -> Boolean.FALSE.equals(model.isMeasuring().getValue()));
        click(settings, R.id.btnResetDatabase);
        assertEquals(app.getString(R.string.dialog_reset_database_text), dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntilWithClock(() -> dialogText().equals(app.getString(R.string.dialog_reset_database_complete_text)));
        assertFalse(app.getDataRepository().getLastHrmEntityOrReturnAbsent().blockingGet().isPresent());

        // After the MDS reset, the battery reading is awaited again, showing that the sensor's
        // data comes back.
        click(settings, R.id.btnResetMds);
        TestSupport.waitUntilWithClock(() -> dialogText().equals(app.getString(R.string.dialog_reset_mds_complete_text)));
        TestSupport.waitUntilWithClock(() -> text(settings, R.id.textBattery).equals("Battery 87 %"));

        click(settings, R.id.textLogout);
        TestSupport.waitUntilWithClock(() -> settings.findViewById(R.id.textLogin).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, settings.findViewById(R.id.textLogout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.textMyAccount).getVisibility());
        click(settings, R.id.textLogin);
        // After logout, the login entry replaces logout and My account, and it opens
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted());

        click(settings, R.id.sensorUnpair);
        // Unpairing clears the stored device identifier, and the sensor label falls back to the
        // not-found text. Adding a sensor then opens DevicesActivity.
        assertEquals("", app.getPreferenceRepository().getPairedDeviceIdentifier());
        assertEquals(app.getString(R.string.settings_sensor_not_found), text(settings, R.id.textSensor));
        click(settings, R.id.sensorAdd);
        assertEquals(DevicesActivity.class.getName(), nextStarted());
    }

    @Test
    public void olderRecorderFirmwareIsHandedToTheDfuLibraryWithItsProgressShown() throws Exception {
        // A firmware version below the bundled 1.9.4 is what makes Settings offer the update
        // button.
        sensor.setFirmwareVersion("1.9.3");
        Activity settings = openSettings();
        View update = settings.findViewById(R.id.btnFirmwareUpdate);
        TestSupport.waitUntilWithClock(() -> update.getVisibility() == View.VISIBLE);
        update.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the update dialog must put the sensor into DFU mode before any scan or
        // library step follows.
        TestSupport.waitUntilWithClock(sensor::isInDfuMode);
        assertEquals(app.getString(R.string.firmware_update_updating), text(settings, R.id.labelFirmwareUpdate));

        // The bootloader advertises under the DFU address to the scan the app runs for it.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Every registered LE scan callback is fed the DFU address, so the test need not know
        // which callback belongs to the app's scan.
        TestSupport.waitUntilWithClock(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(adapter.getRemoteDevice(sensor.getDfuAddress()), -60, new byte[] {2, 1, 6});
        }
        // A one-element array lets the lambda keep the service intent it finds, since a local
        // variable captured by a lambda cannot be reassigned.
        Intent[] dfu = new Intent[1];
        TestSupport.waitUntilWithClock(() -> (dfu[0] = shadowOf(app).getNextStartedService()) != null
                && DfuIntentService.class.getName().equals(dfu[0].getComponent().getClassName()));
        assertEquals(sensor.getDfuAddress(), dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // The DFU service must receive the DFU address and the bundled firmware resource. The 0 is
        // only the fallback used when the extra is absent.
        assertEquals(R.raw.authealth_1_9_4, dfu[0].getIntExtra(DfuBaseService.EXTRA_FILE_RES_ID, 0));

        // Progress is simulated by sending the DFU library's progress broadcast locally with the
        // DFU address. A value of 42 is expected to show as "Uploading firmware: 42 %".
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        Intent progress = new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, sensor.getDfuAddress());
        broadcasts.sendBroadcast(new Intent(progress).putExtra(DfuBaseService.EXTRA_DATA, 42));
        TestSupport.waitUntilWithClock(() -> text(settings, R.id.labelFirmwareUpdate).equals("Uploading firmware: 42 %"));
        // The sensor reports its new firmware before the completed broadcast, so Settings then
        // reads 1.9.4 and hides the update button.
        sensor.completeFirmwareUpdate("1.9.4");
        broadcasts.sendBroadcast(new Intent(progress).putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED));
        TestSupport.waitUntilWithClock(() -> text(settings, R.id.labelFirmwareUpdate).equals(app.getString(R.string.firmware_update_complete)));
        TestSupport.waitUntilWithClock(() -> text(settings, R.id.textVersion).equals("1.9.4"));
        assertEquals(View.GONE, update.getVisibility());
    }

    @Test
    public void logViewerListsShowsAndSharesTheAppsLogFiles() throws Exception {
        // An older log file is written before Settings opens, so the viewer lists it next to the
        // log the app writes for the current day.
        File logs = new File(app.getExternalFilesDir(null), "logs");
        Files.writeString(new File(logs, "20000101.log").toPath(), "older log\n");
        Activity settings = openSettings();
        click(settings, R.id.btnLogViewer);
        Activity viewer = TestSupport.followStartedActivities(settings);
        assertEquals(LogViewerActivity.class, viewer.getClass());

        Spinner entries = viewer.findViewById(R.id.logEntries);
        // The spinner's order of the two files is not assumed. The older file's position is found,
        // and the other entry is taken as the current day's log.
        assertEquals(2, entries.getCount());
        int older = "20000101.log".equals(entries.getItemAtPosition(0)) ? 0 : 1;
        String today = (String) entries.getItemAtPosition(1 - older);
        entries.setSelection(1 - older);
        TestSupport.waitUntilWithClock(() -> text(viewer, R.id.logTitle).equals(today));
        // The current day's log holds the app's own start-up line.
        assertTrue(text(viewer, R.id.logView).contains("onCreate Application"));
        entries.setSelection(older);
        TestSupport.waitUntilWithClock(() -> text(viewer, R.id.logView).equals("older log\n"));

        // Sharing wraps an ACTION_SEND carrying the selected log's text inside a chooser intent.
        click(viewer, R.id.btnShareLog);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("older log\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
