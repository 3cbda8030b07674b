package com.rennomex.hrv.ui.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.databinding.LayoutPairingChecklistBinding;
import com.rennomex.hrv.ui.AppRun;
import com.rennomex.hrv.ui.home.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Home's Bluetooth info opens ConditionsActivity, which shows the pairing checklist. */
@RunWith(RobolectricTestRunner.class)
public class ConditionsTest {
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        run = new HomeRun();
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    @Test
    public void homesBluetoothInfoShowsTheUnmetConditionsWithTheirFixes() {
        FragmentActivity home = (FragmentActivity) TestSupport.startApp();
        // Bluetooth is switched off before the info button is looked up, and the test then waits
        // for the button to become visible instead of asserting right away.
        run.sensor.setBluetoothEnabled(false);
        run.sensor.settle();
        View info = home.findViewById(R.id.bleInfoButton);
        TestSupport.waitUntil(() -> info.getVisibility() == View.VISIBLE);
        info.performClick();
        // The activity started by the click is taken from Home's started activities and must be
        // ConditionsActivity.
        FragmentActivity conditions = (FragmentActivity) TestSupport.followStartedActivities(home);
        assertEquals(ConditionsActivity.class, conditions.getClass());

        LayoutPairingChecklistBinding checks = PairingTest.checklist(conditions);
        // Expected starting state: Bluetooth unmet, Bluetooth permission row hidden, location
        // permission met, background location unmet, and the button holder hidden.
        assertFalse(PairingTest.ok(checks.checkBluetooth));
        assertEquals(View.GONE, checks.checkBluetoothPermission.getRoot().getVisibility());
        assertTrue(PairingTest.ok(checks.checkLocationPermission));
        assertFalse(PairingTest.ok(checks.checkBackgroundLocationPermission));
        assertEquals(View.GONE, checks.buttonHolder.getVisibility());
        assertEquals(conditions.getString(R.string.label_pairing_checklist_location_enabled), checks.checkLocation.text.getText().toString());
        // The Bluetooth row's button fires ACTION_REQUEST_ENABLE; answering with RESULT_CANCELED
        // leaves Bluetooth off, so the row is still unmet at this point.
        checks.checkBluetooth.button.performClick();
        Intent prompt = shadowOf(conditions).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());
        shadowOf(conditions).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        checks.checkBackgroundLocationPermission.button.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(conditions).getLastRequestedPermission();
        // The background location request carries that permission first, and its request code is
        // replayed below in the grant.
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, request.requestedPermissions[0]);

        // The user grants it: its row follows.
        conditions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        TestSupport.waitUntil(() -> PairingTest.ok(checks.checkBackgroundLocationPermission));

        // Bluetooth comes on: its row follows.
        run.sensor.setBluetoothEnabled(true);
        TestSupport.waitUntil(() -> PairingTest.ok(checks.checkBluetooth));
    }
}
