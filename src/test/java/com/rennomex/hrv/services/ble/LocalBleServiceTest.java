/*
 * Tests the app's BleService against a scripted heart-rate sensor. It covers pairing through a
 * scan, the paired device's name, maker and battery level, live heart-rate values and their saving
 * in batches, unpairing, and reconnecting after Bluetooth is switched off and on. Each test starts
 * from a singleton reset, so the service, preferences and database are new. After each action on
 * the service or the sensor, the test calls sensor.settle() before reading the result.
 */
package com.rennomex.hrv.services.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.common.base.Optional;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.stubs.HeartRateSensor;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalBleServiceTest {
    private static final String ADDRESS = "C4:7C:8D:6A:11:22";
    private HRVApplication app;
    private HeartRateSensor sensor;
    private BleService ble;

    @Before
    public void setUp() {
        // The singletons were cleared when the test application started; this call also registers
        // the measurement service's binder so that binding to it works.
        TestSupport.resetSingletons();
        app = (HRVApplication) RuntimeEnvironment.getApplication();
        sensor = new HeartRateSensor(ADDRESS, "HRM-Pro", "Garmin", 87);
        ble = app.getBleService();
        sensor.settle();
    }

    /** Scans as the pairing screen does and pairs the first heart-rate sensor found. */
    private void pair() throws InterruptedException {
        // The scan is kept only until its first result arrives and is then disposed, so it has
        // ended before pairing starts.
        TestObserver<ScanResult> scan = ble.searchForDevices(false).test();
        scan.awaitCount(1);
        scan.dispose();
        ScanResult found = scan.values().get(0);
        assertEquals(ADDRESS, found.getBleDevice().getMacAddress());
        assertEquals("HRM-Pro", found.getBleDevice().getName());
        ble.pairHrmSensor(found, false);
        sensor.settle();
    }

    @Test
    public void pairedSensorReportsItselfAndItsValuesWhichAreSavedInBatchesOf30() throws Exception {
        pair();
        // blockingFirst takes whatever each observable gives first, so these checks expect the
        // values to be in place once settle returns.
        assertEquals(Boolean.TRUE, ble.observeDeviceConnected().blockingFirst());
        assertEquals("HRM-Pro", ble.observePairedDeviceName().blockingFirst());
        assertEquals("Garmin", ble.observePairedDeviceManufacturer().blockingFirst());
        assertEquals(87, (int) ble.observeBatteryLevel().blockingFirst());
        sensor.setBattery(54);
        // The level is read again only through refreshBatteryLevel, and the check is that 54
        // replaces the earlier 87.
        ble.refreshBatteryLevel();
        sensor.settle();
        assertEquals(54, (int) ble.observeBatteryLevel().blockingFirst());

        TestObserver<HrmEntity> live = ble.observeHrmLiveValues().test();
        for (int i = 0; i < 30; i++) {
            // Heart rates 60 to 89, each with two RR intervals; for i = 29 this gives 89 with
            // intervals 1029 and 1039, which are checked below.
            sensor.sendHeartRate(60 + i, 1000 + i, 1010 + i);
        }
        sensor.settle();
        live.assertValueCount(30);
        assertEquals(89, live.values().get(29).getHrmValue());
        assertArrayEquals(new int[] {1029, 1039}, live.values().get(29).getRrIntervals());
        // Thirty values reach live observers but none is stored yet. The 31st value, 90, causes
        // the batch to be saved, and the last saved value is 89, not 90.
        assertFalse(lastSaved().isPresent());
        sensor.sendHeartRate(90);
        sensor.settle();
        live.assertValueCount(31);
        assertEquals(89, awaitLastSaved().getHrmValue());
    }

    @Test
    public void unpairForgetsTheSensor() throws Exception {
        pair();
        ble.unpairHrmSensor();
        sensor.settle();
        // Unpairing stores an empty identifier and resets the paired, connected and name states.
        // Values the sensor sends afterwards must not reach live observers.
        assertEquals("", app.getPreferenceRepository().getPairedDeviceIdentifier());
        assertEquals(Boolean.FALSE, ble.observeDevicePaired().blockingFirst());
        assertEquals(Boolean.FALSE, ble.observeDeviceConnected().blockingFirst());
        assertEquals("", ble.observePairedDeviceName().blockingFirst());
        TestObserver<HrmEntity> live = ble.observeHrmLiveValues().test();
        sensor.sendHeartRate(70);
        sensor.settle();
        live.assertNoValues();
    }

    @Test
    public void connectionFollowsBluetooth() throws Exception {
        pair();
        // Switching Bluetooth off must drop the connection and mark it unavailable. Switching it
        // back on must reconnect without pairing again, which the arrival of 66 shows.
        sensor.setBluetoothEnabled(false);
        sensor.settle();
        assertEquals(Boolean.FALSE, ble.observeDeviceConnected().blockingFirst());
        assertFalse(ble.observeBluetoothState().getValue().isAvailable());
        sensor.setBluetoothEnabled(true);
        sensor.settle();
        assertEquals(Boolean.TRUE, ble.observeDeviceConnected().blockingFirst());
        TestObserver<HrmEntity> live = ble.observeHrmLiveValues().test();
        sensor.sendHeartRate(66);
        sensor.settle();
        assertEquals(66, live.values().get(0).getHrmValue());
    }

    private Optional<HrmEntity> lastSaved() {
        return app.getDataRepository().getLastHrmEntityOrReturnAbsent().blockingGet();
    }

    private HrmEntity awaitLastSaved() {
        // Saving happens in the background, so this polls the database through waitUntil (about
        // 2000 rounds of 10 ms) instead of reading it once.
        TestSupport.waitUntil(() -> lastSaved().isPresent());
        return lastSaved().get();
    }
}
