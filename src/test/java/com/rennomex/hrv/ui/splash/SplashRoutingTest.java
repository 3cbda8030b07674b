/*
 * Checks which screens the app opens at launch, depending on the stored login, the paired sensor
 * address and the recorder preference. Each test first starts a fresh server and puts a sensor in
 * range with Bluetooth on. A lifecycle callback records every activity class in the order it is
 * created. The test then sets preferences and launches the app, and assertRoute compares the
 * recorded classes with SplashActivity followed by the expected screens.
 */
package com.rennomex.hrv.ui.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.stubs.HeartRateSensor;
import com.rennomex.hrv.stubs.HrvServer;
import com.rennomex.hrv.ui.AppRun;
import com.rennomex.hrv.ui.bluetooth.PairingActivity;
import com.rennomex.hrv.ui.home.HomeActivity;
import com.rennomex.hrv.ui.welcome.IntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start screen follows the stored account, paired sensor and recorder preference. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    private static final String SENSOR = "00:11:22:33:44:55";
    private HrvServer server;
    private PreferenceRepository prefs;
    /**
     * Holds activity classes in creation order; only the callback registered in setUp adds to it.
     */
    private final List<Class<?>> created = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        server = AppRun.startServer();
        // As at the README's start: Bluetooth on and a heart-rate sensor in range.
        new HeartRateSensor(SENSOR, "HR Sensor", "Stand-in", 80).setBluetoothEnabled(true);
        HRVApplication app = (HRVApplication) RuntimeEnvironment.getApplication();
        prefs = app.getPreferenceRepository();
        // This is registered before any test calls startApp, so the launch's first activity,
        // SplashActivity, is recorded too.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { created.add(a.getClass()); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() {
        prefs.setUserName(AppRun.USER);
        prefs.setPassword(AppRun.PASSWORD);
    }

    /**
     * Requires at least one screen, since the last one is read by index; for example,
     * (HomeActivity, PairingActivity) expects the list Splash, Home, Pairing and Pairing as the
     * shown activity.
     */
    private void assertRoute(Class<?>... screens) {
        Activity shown = TestSupport.startApp();
        List<Class<?>> expected = new ArrayList<>(Arrays.asList(SplashActivity.class));
        expected.addAll(Arrays.asList(screens));
        assertEquals(expected, created);
        assertEquals(screens[screens.length - 1], shown.getClass());
    }

    @Test
    public void noAccountOpensIntroEvenWithSensor() {
        // A paired sensor without a stored user name and password still routes to the intro.
        prefs.setPairedDeviceIdentifier(SENSOR);
        assertRoute(IntroActivity.class);
    }

    @Test
    public void accountAndPairedSensorOpensHome() {
        login();
        prefs.setPairedDeviceIdentifier(SENSOR);
        assertRoute(HomeActivity.class);
    }

    @Test
    public void accountAndRecorderOpensHome() {
        login();
        // The recorder preference takes the place of a paired sensor: no address is stored here.
        prefs.setUseDeviceRecorder(true);
        assertRoute(HomeActivity.class);
    }

    @Test
    public void accountWithoutSensorOpensPairingOverHome() {
        login();
        // Home is created first and Pairing after it, so Pairing is the activity that ends up
        // shown.
        assertRoute(HomeActivity.class, PairingActivity.class);
    }
}
