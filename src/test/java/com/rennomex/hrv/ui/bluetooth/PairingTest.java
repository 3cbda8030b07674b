package com.rennomex.hrv.ui.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.movesense.mds.RecorderSensor;
import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.databinding.LayoutPairingChecklistBinding;
import com.rennomex.hrv.databinding.ListItemPairingCheckBinding;
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.stubs.HeartRateSensor;
import com.rennomex.hrv.stubs.HrvServer;
import com.rennomex.hrv.stubs.RecorderAdvertiser;
import com.rennomex.hrv.ui.AppRun;
import com.rennomex.hrv.ui.home.HomeActivity;
import com.rennomex.hrv.ui.home.RecorderRun;
import com.rennomex.hrv.ui.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pairing checklist, the scan of the stand-in sensors and pairing one of them. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    private static final String HR = "00:11:22:33:44:55";
    /**
     * JUnit builds a new instance for each test, so this field always refers to the current test's
     * application.
     */
    private final HRVApplication app = (HRVApplication) RuntimeEnvironment.getApplication();
    private HrvServer server;
    private HeartRateSensor sensor;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        server = AppRun.startServer();
        sensor = new HeartRateSensor(HR, "HR Sensor", "Stand-in", 80);
        sensor.setBluetoothEnabled(true);
        RecorderAdvertiser.start();
        // Background location is granted by default; the checklist test denies it again along with
        // the other permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * DataBindingUtil.getBinding returns null when the checkList view is not a binding root, so
     * every caller relies on the layout binding that view.
     */
    static LayoutPairingChecklistBinding checklist(FragmentActivity screen) {
        View content = screen.getSupportFragmentManager().findFragmentById(R.id.content).requireView();
        return DataBindingUtil.getBinding(content.findViewById(R.id.checkList));
    }

    static boolean ok(ListItemPairingCheckBinding row) {
        // getCheckOk returns a Boolean, and comparing with TRUE treats null as unmet instead of
        // failing on unboxing.
        return Boolean.TRUE.equals(row.getCheckOk());
    }

    /**
     * Reads the TextView at child index 1 of each row; only rows currently attached to the
     * RecyclerView are read, not every adapter item.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((android.widget.TextView) ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return names;
    }

    /**
     * The cast assumes the latest dialog is an androidx AlertDialog; the idle runs whatever the
     * button click posts.
     */
    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The system's dialog or settings screen closes: the screen pauses and resumes. */
    static void backFromTheSystem(Activity screen) {
        // performPause and performResume are hidden Activity methods called through reflection;
        // the false and "test" arguments only fill performResume's boolean and String parameters,
        // so pause and resume code sees the changed permissions and settings.
        ReflectionHelpers.callInstanceMethod(screen, "performPause");
        ReflectionHelpers.callInstanceMethod(screen, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "test"));
    }

    private Intent nextStarted() {
        // Robolectric removes each intent as it returns it, so every call yields the next activity
        // started from the application.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void checklistFixesEachUnmetConditionThenTheScanListsAndATapPairsTheHeartRateSensor() {
        // Credentials are stored and every condition is made unmet, with Bluetooth off, four
        // permissions denied and location off, before the app starts; under these conditions the
        // start must land on PairingActivity.
        PreferenceRepository prefs = app.getPreferenceRepository();
        prefs.setUserName(AppRun.USER);
        prefs.setPassword(AppRun.PASSWORD);
        sensor.setBluetoothEnabled(false);
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);

        FragmentActivity pairing = (FragmentActivity) TestSupport.startApp();
        assertEquals(PairingActivity.class, pairing.getClass());
        LayoutPairingChecklistBinding checks = checklist(pairing);
        for (ListItemPairingCheckBinding row : Arrays.asList(checks.checkBluetooth, checks.checkBluetoothPermission,
                checks.checkLocationPermission, checks.checkBackgroundLocationPermission)) {
            assertFalse(ok(row));
            assertEquals(View.VISIBLE, row.getRoot().getVisibility());
        }
        // The location row stays hidden while the permissions are missing; it appears only after
        // they are granted, and the device search list stays hidden while the checklist is shown.
        assertEquals(View.GONE, checks.checkLocation.getRoot().getVisibility());
        assertEquals(View.VISIBLE, checks.getRoot().getVisibility());
        assertEquals(View.GONE, pairing.findViewById(R.id.searchList).getVisibility());
        assertEquals(app.getString(R.string.label_pairing_checklist_ble), checks.checkBluetooth.title.getText().toString());

        checks.checkBluetooth.button.performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, nextStarted().getAction());
        checks.checkBluetoothPermission.button.performClick();
        // The Bluetooth permission request carries more than one permission, with
        // BLUETOOTH_CONNECT at index 1.
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(pairing).getLastRequestedPermission().requestedPermissions[1]);
        checks.checkLocationPermission.button.performClick();
        // Both location fixes first show an AlertDialog, and the system permission request is only
        // made after its positive button is pressed.
        positive();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(pairing).getLastRequestedPermission().requestedPermissions[0]);
        checks.checkBackgroundLocationPermission.button.performClick();
        positive();
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, shadowOf(pairing).getLastRequestedPermission().requestedPermissions[0]);

        // The user grants them in the system's dialogs; back on the screen the location row shows.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        backFromTheSystem(pairing);
        // The wait covers the location permission row; the other two rows are then checked at
        // once.
        TestSupport.waitUntil(() -> ok(checks.checkLocationPermission));
        assertTrue(ok(checks.checkBluetoothPermission) && ok(checks.checkBackgroundLocationPermission));
        assertEquals(View.VISIBLE, checks.checkLocation.getRoot().getVisibility());
        assertFalse(ok(checks.checkLocation));
        checks.checkLocation.button.performClick();
        // With location off, the location row's button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());

        shadowOf(location).setLocationEnabled(true);
        sensor.setBluetoothEnabled(true);
        backFromTheSystem(pairing);
        RecyclerView list = pairing.findViewById(R.id.deviceList);
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, checks.getRoot().getVisibility());
        assertEquals(Arrays.asList("HR Sensor"), names(list));

        list.getChildAt(0).performClick();
        positive();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(HR, app.getPreferenceRepository().getPairedDeviceIdentifier());
    }

    /**
     * From Devices' Bluetooth choice the scan lists the recorder sensor alone; a tap pairs it and
     * waits for its firmware version, then the dialog's button opens the screens that follow.
     */
    private List<String> pairTheRecorder() throws Exception {
        // Index 1 of the intents started by the login is Devices; its Bluetooth choice then starts
        // the pairing screen as the first intent.
        Activity devices = TestSupport.show(AppRun.loginOpensHomeAndDevices(server).get(1));
        devices.findViewById(R.id.viewSensorBluetooth).performClick();
        Activity pairing = TestSupport.show(TestSupport.started().get(0));
        RecyclerView list = pairing.findViewById(R.id.deviceList);
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        assertEquals(Arrays.asList(RecorderSensor.get().getName()), names(list));

        list.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The progress message's view leaves the dialog once the firmware version has been read;
        // only after that is the recorder's address checked as paired.
        TestSupport.waitUntilWithClock(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialogProgressMsg) == null);
        assertEquals(RecorderSensor.get().getAddress(), app.getPreferenceRepository().getPairedDeviceIdentifier());
        positive();
        // Returns the names of the activities started by the dialog's positive button, which the
        // callers compare by simple class name.
        return AppRun.names(TestSupport.started());
    }

    @Test
    public void thePairedRecorderWithCurrentFirmwareGoesHome() throws Exception {
        assertEquals(Arrays.asList("HomeActivity"), pairTheRecorder());
    }

    @Test
    public void thePairedRecorderWithOlderFirmwareGoesToSettingsOverHome() throws Exception {
        // The version is set on the recorder singleton before pairing, so the firmware read
        // returns it and Settings starts after Home.
        RecorderSensor.get().setFirmwareVersion("1.9.3");
        assertEquals(Arrays.asList("HomeActivity", "SettingsActivity"), pairTheRecorder());
    }
}
