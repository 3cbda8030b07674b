/*
 * Checks DevicesActivity's sensor choices on two routes into it: after a login, and after the
 * welcome, products and profile screens without one. choose taps a view and returns the first
 * intent started afterward, so each assertion sees the screen that tap opened. Before each test
 * singletons are reset and a server is started, and tearDown stops it.
 */
package com.rennomex.hrv.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.stubs.HrvServer;
import com.rennomex.hrv.ui.AppRun;
import com.rennomex.hrv.ui.bluetooth.PairingActivity;
import com.rennomex.hrv.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The sensor choices of DevicesActivity, as the app's start leads there. */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobTest {
    private HrvServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent choose(Activity devices, int choice) {
        devices.findViewById(choice).performClick();
        // Assumes the click started at least one activity; get(0) throws on an empty list.
        return TestSupport.started().get(0);
    }

    @Test
    public void loggedInTheBluetoothAndOtherChoicesOpenPairingAndTheRecorderGoesHome() {
        Activity devices = TestSupport.show(AppRun.loginOpensHomeAndDevices(server).get(1));
        Intent bluetooth = choose(devices, R.id.viewSensorBluetooth);
        assertEquals(PairingActivity.class.getName(), bluetooth.getComponent().getClassName());
        // The default passed here is false, so true proves the extra was set to true; for the
        // other choice the default is true, so false proves it was set to false explicitly.
        assertTrue(bluetooth.getBooleanExtra(PairingActivity.AUTONOM_HEALTH_ONLY, false));
        Intent other = choose(devices, R.id.viewSensorOther);
        assertEquals(PairingActivity.class.getName(), other.getComponent().getClassName());
        assertFalse(other.getBooleanExtra(PairingActivity.AUTONOM_HEALTH_ONLY, true));

        // The ECG recorder needs no pairing: it is stored as the sensor and Home opens.
        assertEquals(View.VISIBLE, devices.findViewById(R.id.viewSensorEkg).getVisibility());
        // The ECG choice's intent must name HomeActivity, and the preference for using the device
        // recorder is stored as true.
        assertEquals(HomeActivity.class.getName(), choose(devices, R.id.viewSensorEkg).getComponent().getClassName());
        assertTrue(((HRVApplication) RuntimeEnvironment.getApplication()).getPreferenceRepository().getUseDeviceRecorder());
    }

    @Test
    public void withoutLoginTheRecorderIsNotOffered() {
        // Welcome, products with the free plan, then a profile saved as female; the second intent
        // started by saving is Devices.
        Activity welcome = AppRun.toWelcome();
        welcome.findViewById(R.id.btnProducts).performClick();
        Activity products = TestSupport.show(TestSupport.started().get(0));
        products.findViewById(R.id.layoutProductFree).performClick();
        Activity profile = TestSupport.show(TestSupport.started().get(0));
        profile.findViewById(R.id.textFemale).performClick();
        profile.findViewById(R.id.btnSave).performClick();
        Activity devices = TestSupport.show(TestSupport.started().get(1));
        // Without a login the ECG recorder choice is hidden, while the Bluetooth choice still
        // opens pairing.
        assertEquals(View.GONE, devices.findViewById(R.id.viewSensorEkg).getVisibility());
        assertEquals(PairingActivity.class.getName(), choose(devices, R.id.viewSensorBluetooth).getComponent().getClassName());
    }
}
