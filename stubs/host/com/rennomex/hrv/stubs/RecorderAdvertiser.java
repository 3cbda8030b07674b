/*
 * The recorder sensor's advertising, as Robolectric's ShadowBluetoothLeScanner shows it: the app
 * finds sensors with RxAndroidBle's scan, while it talks to the recorder sensor
 * (com.movesense.mds.RecorderSensor) through the Mds replacement. Once put in place, every scan
 * that starts sees the recorder under RecorderSensor.get().getName() and getAddress() while the
 * sensor isAdvertising() (not linked, not in firmware-update mode), and not otherwise.
 * It replaces the radio side of the real sensor's advertisement (flags and its full name).
 */
package com.rennomex.hrv.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import com.movesense.mds.RecorderSensor;

import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class RecorderAdvertiser {

    private RecorderAdvertiser() {
    }

    /**
     * The phone's scanner (Bluetooth must be on, as for any scan) hands its scans the recorder's
     * advertisement, besides the results it holds, whenever the recorder advertises.
     */
    public static void start() {
        BluetoothAdapter adapter = HeartRateSensor.adapter();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        Set<ScanResult> others = ReflectionHelpers.getField(scanner, "scanResults");
        if (others instanceof Advertised) {
            return;
        }
        RecorderSensor sensor = RecorderSensor.get();
        BluetoothDevice device = adapter.getRemoteDevice(sensor.getAddress());
        shadowOf(device).setName(sensor.getName());
        ScanResult advertisement = new ScanResult(device,
                ScanRecord.parseFromBytes(HeartRateSensor.advertisement(sensor.getName())), -55, SystemClock.elapsedRealtimeNanos());
        ReflectionHelpers.setField(scanner, "scanResults", new Advertised(others, advertisement));
    }

    /** The scanner's results, with the recorder's while it advertises. */
    private static final class Advertised extends AbstractSet<ScanResult> {
        private final Set<ScanResult> others;
        private final ScanResult recorder;

        Advertised(Set<ScanResult> others, ScanResult recorder) {
            this.others = others;
            this.recorder = recorder;
        }

        private List<ScanResult> now() {
            List<ScanResult> results = new ArrayList<>(others);
            if (RecorderSensor.get().isAdvertising()) {
                results.add(recorder);
            }
            return results;
        }

        @Override
        public Iterator<ScanResult> iterator() {
            return now().iterator();
        }

        @Override
        public int size() {
            return now().size();
        }

        @Override
        public boolean add(ScanResult result) {
            return others.add(result);
        }
    }
}
