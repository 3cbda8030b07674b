/*
 * Abstract base for one connected BLE sensor: it holds the platform device, a weak link to the
 * service callback, cached name, manufacturer, battery and connection state, and a relay that
 * reports progress while a device log is read. Subclasses must supply connect, disconnect and
 * readBattery. The log operations fail with an unsupported BleException, and useDeviceLog and
 * hasDeviceLog return false, unless a subclass overrides them. The identifier is the Bluetooth
 * address of the device.
 */
package com.rennomex.hrv.services.ble;

import android.bluetooth.BluetoothDevice;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.Date;

public abstract class BleDevice {
	protected BluetoothDevice device;
	/**
	 * Held weakly so a device does not keep the callback reachable; every use must check get() for
	 * null.
	 */
	protected WeakReference<LocalBleService.BleDeviceCallback> weakCallback;

	protected String deviceName = "";
	protected String deviceManufacturer = "";
	/**
	 * -1 stands for no reading yet, until a subclass stores a level.
	 */
	protected int deviceBattery = -1;
	protected boolean connected = false;

	public static class ReadDeviceLogStatus {
		public final boolean reading;
		public final int totalEntries;
		public final int readEntry;
		public final long entryId;
		public final Date lastReadingDate;
		public final Boolean lastReadingBoolean;

		public ReadDeviceLogStatus(boolean reading, int totalEntries, int readEntry, long entryId, Date lastReadingDate, Boolean lastReadingBoolean) {
			this.reading = reading;
			this.totalEntries = totalEntries;
			this.readEntry = readEntry;
			this.entryId = entryId;
			this.lastReadingDate = lastReadingDate;
			this.lastReadingBoolean = lastReadingBoolean;
		}
	}

	/**
	 * A BehaviorRelay replays its latest value to each new subscriber, so a late observer first
	 * sees this idle status: not reading, zero counts, no last reading.
	 */
	protected BehaviorRelay<ReadDeviceLogStatus> readingStatus = BehaviorRelay.createDefault(new ReadDeviceLogStatus(false, 0, 0, 0, null, null));

	public BleDevice(BluetoothDevice device, LocalBleService.BleDeviceCallback callback) {
		this.device = device;
		weakCallback = new WeakReference<>(callback);
	}

	public abstract Completable connect();

	public abstract Completable disconnect();

	public boolean useDeviceLog() {
		return false;
	}

	public Completable enableLogging(boolean enable) {
		// Fails on subscribe rather than throwing, so callers handle unsupported devices through
		// the Rx error path.
		return Completable.error(new BleException(BleException.Type.unsupported));
	}

	public Single<Boolean> isLoggingEnabled() {
		return Single.error(new BleException(BleException.Type.unsupported));
	}

	public Completable readDeviceLog() {
		return Completable.error(new BleException(BleException.Type.unsupported));
	}

	public Completable clearDeviceLog() {
		return Completable.error(new BleException(BleException.Type.unsupported));
	}

	public abstract void readBattery();

	public boolean hasDeviceLog() {
		return false;
	}

	public String getIdentifier() {
		return device.getAddress();
	}

	public String getDeviceName() {
		return deviceName;
	}

	public BehaviorRelay<ReadDeviceLogStatus> getReadingStatus() {
		return readingStatus;
	}
}
