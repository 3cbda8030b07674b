/*
 * Stand-in for a real Bluetooth heart-rate sensor (a chest strap), for runs and tests under
 * Robolectric. It replaces the sensor's radio side: it advertises the heart-rate service 0x180D to
 * the phone's scan (Robolectric's ShadowBluetoothLeScanner, which RxAndroidBle uses), and when the
 * app connects with connectGatt it answers like the sensor's GATT server: connection, service
 * discovery (generic access 0x1800/0x2A00, device information 0x180A/0x2A29, battery
 * 0x180F/0x2A19, heart rate 0x180D/0x2A37 with its CCC descriptor 0x2902), reads from its own state,
 * the descriptor write that enables notifications, and heart-rate notifications. As on a phone,
 * every GATT callback reaches the app from another thread (the sensor's "radio" thread), never from
 * inside the app's call. The phone's side it needs is set up too: Bluetooth on, the scan and
 * connect permissions granted, location on.
 */
package com.rennomex.hrv.stubs;

import static com.rennomex.hrv.services.ble.devices.generic.GenericDevice.BATTERY_SERVICE;
import static com.rennomex.hrv.services.ble.devices.generic.GenericDevice.BATTERY_SERVICE_LEVEL;
import static com.rennomex.hrv.services.ble.devices.generic.GenericDevice.DEVICE_SERVICE;
import static com.rennomex.hrv.services.ble.devices.generic.GenericDevice.DEVICE_SERVICE_MANUFACTURER;
import static com.rennomex.hrv.services.ble.devices.generic.GenericDevice.GENERIC_SERVICE;
import static com.rennomex.hrv.services.ble.devices.generic.GenericDevice.GENERIC_SERVICE_NAME;
import static com.rennomex.hrv.services.ble.devices.generic.GenericDevice.HEARTRATE_SERVICE;
import static com.rennomex.hrv.services.ble.devices.generic.GenericDevice.HEARTRATE_SERVICE_HRM;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class HeartRateSensor {
    /** The app's GenericDevice keeps its own copy of this descriptor private. */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** GATT_CONN_TIMEOUT: the status a phone reports when the sensor leaves its range. */
    private static final int LINK_LOST = 8;

    private final BluetoothDevice device;
    private final BluetoothGattService[] services;
    private final BluetoothGattCharacteristic batteryLevel;
    private final BluetoothGattCharacteristic measurement;
    private final BluetoothGattDescriptor measurementCcc;

    /** Every answer and notification runs here, one at a time, as on a phone's Bluetooth thread. */
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "HeartRateSensor radio");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger radioPending = new AtomicInteger();
    private volatile Throwable appFailure;

    private boolean inRange = true;
    /** Radio thread only. */
    private long lastNotified;
    /** The app's connections that are up, and those that asked (connect()) to come up. */
    private final Set<BluetoothGatt> connected = new HashSet<>();
    private final Set<BluetoothGatt> wanted = new HashSet<>();

    /** A sensor in range that advertises the heart-rate service under this address and name. */
    public HeartRateSensor(String address, String name, String manufacturer, int battery) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        BluetoothAdapter adapter = adapter();
        if (!adapter.isEnabled()) {
            setBluetoothEnabled(true);
        }

        // The adapter hands out one BluetoothDevice per address: the scan's and the app's
        // getRemoteDevice(address) are this one.
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        services = new BluetoothGattService[] {
                service(GENERIC_SERVICE, readable(GENERIC_SERVICE_NAME, name.getBytes(StandardCharsets.UTF_8))),
                service(DEVICE_SERVICE, readable(DEVICE_SERVICE_MANUFACTURER, manufacturer.getBytes(StandardCharsets.UTF_8))),
                service(BATTERY_SERVICE, batteryLevel = readable(BATTERY_SERVICE_LEVEL, new byte[] {(byte) battery})),
                service(HEARTRATE_SERVICE, measurement = new BluetoothGattCharacteristic(HEARTRATE_SERVICE_HRM,
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)),
        };
        measurementCcc = new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        measurementCcc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        measurement.addDescriptor(measurementCcc);
        shadowOf(device).setGattConnectionInterceptor(this::onConnectGatt);

        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(advertisement(name, HEARTRATE_SERVICE)), -60, SystemClock.elapsedRealtimeNanos()));
    }

    public synchronized void setBattery(int level) {
        batteryLevel.setValue(new byte[] {(byte) level});
    }

    /**
     * Sends one heart-rate measurement, if the app is connected and has enabled notifications: a
     * flags byte (sensor contact detected; RR intervals present when given), the rate in beats per
     * minute, then each RR interval in units of 1/1024 s, little-endian.
     */
    public void sendHeartRate(int bpm, int... rrIntervals) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        boolean wide = bpm > 0xFF;
        value.write((wide ? 0x01 : 0) | 0x06 | (rrIntervals.length > 0 ? 0x10 : 0));
        value.write(bpm);
        if (wide) {
            value.write(bpm >> 8);
        }
        for (int rr : rrIntervals) {
            value.write(rr);
            value.write(rr >> 8);
        }
        onRadio(0, () -> {
            // A sensor sends one measurement a beat: never two within the same millisecond of the
            // phone's clock, which stamps each one.
            while (System.currentTimeMillis() <= lastNotified) {
                Thread.sleep(1);
            }
            byte[] bytes = value.toByteArray();
            for (BluetoothGatt gatt : connectedGatts()) {
                if (Arrays.equals(measurementCcc.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    measurement.setValue(bytes);
                    app(gatt).onCharacteristicChanged(gatt, measurement, bytes);
                }
            }
            lastNotified = System.currentTimeMillis();
        });
    }

    /** The sensor leaves the phone's range: its connections drop as a lost link. */
    public void goAway() {
        synchronized (this) {
            inRange = false;
        }
        dropConnections(LINK_LOST);
    }

    /** Back in range: the connections the app asked for come up again. */
    public void comeBack() {
        synchronized (this) {
            inRange = true;
        }
        connectWanted();
    }

    /**
     * Switches the phone's Bluetooth as a user does in the settings: off drops every connection
     * and forgets pending connects, and the adapter broadcasts its state changes.
     */
    public void setBluetoothEnabled(boolean on) {
        shadowOf(adapter()).setEnabled(on);
        if (on) {
            broadcastState(BluetoothAdapter.STATE_TURNING_ON);
            broadcastState(BluetoothAdapter.STATE_ON);
        } else {
            synchronized (this) {
                wanted.clear();
            }
            dropConnections(BluetoothGatt.GATT_SUCCESS);
            broadcastState(BluetoothAdapter.STATE_TURNING_OFF);
            broadcastState(BluetoothAdapter.STATE_OFF);
        }
    }

    /**
     * Lets the radio and the main looper run until neither has work left, and fails with what the
     * app threw on the radio thread, if anything. Call it on the test's (main) thread.
     */
    public void settle() {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            long deadline = System.currentTimeMillis() + 5000;
            while (radioPending.get() > 0 && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            if (appFailure != null) {
                throw new AssertionError("the app failed in a Bluetooth callback", appFailure);
            }
            if (radioPending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
        throw new AssertionError("the sensor and the app did not settle");
    }

    /** connectGatt reached the sensor: the app's callback gets its answers through the radio. */
    private void onConnectGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new Link(gatt, app));
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
        }
        shadow.allowCharacteristicNotification(measurement);
        synchronized (this) {
            wanted.add(gatt);
        }
        // The connection comes up after connectGatt has returned to the app, as it takes a
        // while on a phone: after the caller's current looper task, or a little later.
        if (Looper.myLooper() != null) {
            new Handler(Looper.myLooper()).post(this::connectWanted);
        } else {
            onRadio(50, this::connectWanted);
        }
    }

    private void connectWanted() {
        onRadio(0, () -> {
            Set<BluetoothGatt> coming = new HashSet<>();
            synchronized (this) {
                if (!inRange || !adapter().isEnabled()) {
                    return;
                }
                for (BluetoothGatt gatt : wanted) {
                    if (!shadowOf(gatt).isClosed() && connected.add(gatt)) {
                        coming.add(gatt);
                    }
                }
                wanted.clear();
            }
            for (BluetoothGatt gatt : coming) {
                ReflectionHelpers.setField(shadowOf(gatt), "isConnected", true);
                app(gatt).onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
    }

    private void dropConnections(int status) {
        onRadio(0, () -> {
            for (BluetoothGatt gatt : connectedGatts()) {
                dropped(gatt);
                app(gatt).onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
            }
        });
    }

    /** A link went down: the sensor, as one that is not bonded, forgets the notification switch. */
    private synchronized boolean dropped(BluetoothGatt gatt) {
        ReflectionHelpers.setField(shadowOf(gatt), "isConnected", false);
        if (!connected.remove(gatt)) {
            return false;
        }
        measurementCcc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return true;
    }

    private synchronized Set<BluetoothGatt> connectedGatts() {
        Set<BluetoothGatt> open = new HashSet<>();
        for (BluetoothGatt gatt : connected) {
            if (!shadowOf(gatt).isClosed()) {
                open.add(gatt);
            }
        }
        return open;
    }

    private synchronized boolean isConnected(BluetoothGatt gatt) {
        return connected.contains(gatt) && !shadowOf(gatt).isClosed();
    }

    private static BluetoothGattCallback app(BluetoothGatt gatt) {
        return ((Link) shadowOf(gatt).getGattCallback()).app;
    }

    private interface RadioWork {
        void run() throws Exception;
    }

    private void onRadio(long delayMillis, RadioWork work) {
        radioPending.incrementAndGet();
        radio.schedule(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                if (appFailure == null) {
                    appFailure = t;
                }
            } finally {
                radioPending.decrementAndGet();
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private void broadcastState(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    /**
     * Robolectric's BluetoothGatt answers the app's calls at once, inside the call, through the
     * callback it holds; this callback stands there and turns each of those into the sensor's
     * answer, delivered later from the radio thread, and only while the link is up.
     */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The app's gatt.connect(): the link comes up when the sensor can be reached.
                if (adapter().isEnabled()) {
                    synchronized (HeartRateSensor.this) {
                        wanted.add(gatt);
                    }
                    connectWanted();
                }
            } else {
                // The app's gatt.disconnect(): reported unless the app closes the gatt first.
                synchronized (HeartRateSensor.this) {
                    wanted.remove(gatt);
                }
                onRadio(20, () -> {
                    if (dropped(gatt) && !shadowOf(gatt).isClosed()) {
                        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            answer(() -> app.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            answer(() -> app.onCharacteristicRead(gatt, c, value, BluetoothGatt.GATT_SUCCESS));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            answer(() -> app.onDescriptorWrite(gatt, d, BluetoothGatt.GATT_SUCCESS));
        }

        private void answer(Runnable delivery) {
            onRadio(0, () -> {
                if (isConnected(gatt)) {
                    delivery.run();
                }
            });
        }
    }

    static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private static BluetoothGattCharacteristic readable(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        return characteristic;
    }

    private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic characteristic) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        return service;
    }

    /** Flags (LE general discoverable), the complete 16-bit service list when given, the full name. */
    static byte[] advertisement(String name, UUID... services) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(2);
        record.write(0x01);
        record.write(0x06);
        if (services.length > 0) {
            record.write(2 * services.length + 1);
            record.write(0x03);
            for (UUID service : services) {
                int shortUuid = (int) (service.getMostSignificantBits() >>> 32);
                record.write(shortUuid);
                record.write(shortUuid >> 8);
            }
        }
        record.write(nameBytes.length + 1);
        record.write(0x09);
        record.write(nameBytes, 0, nameBytes.length);
        return record.toByteArray();
    }
}
