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
import com.rennomex.hrv.storage.db.enums.Gender;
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

import java.util.Date;
import java.util.List;

/** Job 6: the sensor choices of DevicesActivity, as the app's start leads there. */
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

    /** From the app's start: Login with a paid account and a complete profile opens Devices over Home. */
    public static Activity devicesAfterLogin(HrvServer server) {
        HRVApplication app = (HRVApplication) RuntimeEnvironment.getApplication();
        app.getPreferenceRepository().setUserGender(Gender.FEMALE);
        app.getPreferenceRepository().setUserBirthday(new Date(631152000000L));
        server.setPlan(AppRun.USER, "Infinity", "2030-06-30");
        AppRun.logIn(AppRun.toLogin(), AppRun.USER, AppRun.PASSWORD);
        assertTrue(AppRun.waitForStart());
        List<Intent> started = AppRun.started();
        assertEquals(List.of("HomeActivity", "DevicesActivity"), AppRun.names(started));
        return AppRun.show(started.get(1));
    }

    private static Intent choose(Activity devices, int choice) {
        devices.findViewById(choice).performClick();
        return AppRun.started().get(0);
    }

    @Test
    public void loggedInTheBluetoothAndOtherChoicesOpenPairingAndTheRecorderGoesHome() {
        Activity devices = devicesAfterLogin(server);
        Intent bluetooth = choose(devices, R.id.viewSensorBluetooth);
        assertEquals(PairingActivity.class.getName(), bluetooth.getComponent().getClassName());
        assertTrue(bluetooth.getBooleanExtra(PairingActivity.AUTONOM_HEALTH_ONLY, false));
        Intent other = choose(devices, R.id.viewSensorOther);
        assertEquals(PairingActivity.class.getName(), other.getComponent().getClassName());
        assertFalse(other.getBooleanExtra(PairingActivity.AUTONOM_HEALTH_ONLY, true));

        // The ECG recorder needs no pairing: it is stored as the sensor and Home opens.
        assertEquals(View.VISIBLE, devices.findViewById(R.id.viewSensorEkg).getVisibility());
        assertEquals(HomeActivity.class.getName(), choose(devices, R.id.viewSensorEkg).getComponent().getClassName());
        assertTrue(((HRVApplication) RuntimeEnvironment.getApplication()).getPreferenceRepository().getUseDeviceRecorder());
    }

    @Test
    public void withoutLoginTheRecorderIsNotOffered() {
        Activity welcome = AppRun.toWelcome();
        welcome.findViewById(R.id.btnProducts).performClick();
        Activity products = AppRun.show(AppRun.started().get(0));
        products.findViewById(R.id.layoutProductFree).performClick();
        Activity profile = AppRun.show(AppRun.started().get(0));
        profile.findViewById(R.id.textFemale).performClick();
        profile.findViewById(R.id.btnSave).performClick();
        Activity devices = AppRun.show(AppRun.started().get(1));
        assertEquals(View.GONE, devices.findViewById(R.id.viewSensorEkg).getVisibility());
        assertEquals(PairingActivity.class.getName(), choose(devices, R.id.viewSensorBluetooth).getComponent().getClassName());
    }
}
