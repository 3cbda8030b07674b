/*
 * Drives any sensor that exposes the standard heart rate service over an Android GATT connection.
 * connect only starts the link; GattClientCallback then discovers services and checks for heart
 * rate, and connectServices reads name, manufacturer and battery and turns on heart rate
 * notifications. A request the stack refuses is retried on a handler after a jittered delay. Reads
 * and notifications both pass into onCharacteristicRead, which updates the cached fields and
 * forwards values to the callback. Heart rate values go out live and are also handed on in batches
 * of 30 for saving. A link-loss event starts a reconnect; disconnect clears the cache and closes
 * the client.
 */
package com.rennomex.hrv.services.ble.devices.generic;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.ParcelUuid;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.services.ble.BleDevice;
import com.rennomex.hrv.services.ble.LocalBleService;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.services.ble.dfu.DfuUtil;
import com.polidea.rxandroidble2.scan.ScanRecord;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import timber.log.Timber;

public class GenericDevice extends BleDevice {

	private BluetoothGatt gatt;
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so retries run
	 * there.
	 */
	private final Handler requestHandler = new Handler();
	/**
	 * Collects heart rate entries until 30 are held, then they are handed off together.
	 */
	private final List<HrmEntity> hrmCache = new ArrayList<>();

	/**
	 * Standard Bluetooth SIG UUIDs for the services and characteristics read below.
	 */
	public static UUID GENERIC_SERVICE = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
	public static UUID GENERIC_SERVICE_NAME = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
	public static UUID DEVICE_SERVICE = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
	public static UUID DEVICE_SERVICE_MANUFACTURER = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
	public static UUID BATTERY_SERVICE = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
	public static UUID BATTERY_SERVICE_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
	public static UUID HEARTRATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
	public static UUID HEARTRATE_SERVICE_HRM = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
	/**
	 * Client Characteristic Configuration descriptor; writing the enable value to it asks the
	 * sensor to send notifications.
	 */
	private final static UUID NOTIFY_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public GenericDevice(BluetoothDevice device, LocalBleService.BleDeviceCallback callback) {
		super(device, callback);
	}

	@Override
	public Completable connect() {
		Timber.i("connect generic device " + device.getName() + ": " + getIdentifier());
		Context context = HRVApplication.getAppContext();
		// autoConnect is false and the call returns at once; the outcome arrives later in
		// onConnectionStateChange, so the Completable finishes before any link exists.
		gatt = device.connectGatt(context, false, new GattClientCallback());
		return Completable.complete();
	}

	@Override
	public Completable disconnect() {
		// Entries not yet in a full batch of 30 are dropped here, not saved.
		hrmCache.clear();
		disconnectGattServer();
		return Completable.complete();
	}

	private void disconnectGattServer() {
		Timber.i("disconnectGattServer");
		// A null gatt makes repeat calls do nothing; setting it to null afterwards also stops
		// pending retries, which check gatt.
		if(gatt!= null) {
			connected = false;
			LocalBleService.BleDeviceCallback callback = weakCallback.get();
			if(callback != null) {
				callback.onDeviceDisconnected();
			}

			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
	}

	@Override
	public void readBattery() {
		readDeviceBatteryLevel();
	}

	/**
	 * Logs every service, characteristic and descriptor; it has no effect on state.
	 */
	private void listServices(BluetoothGatt gatt) {
		List<BluetoothGattService> services = gatt.getServices();
		for (BluetoothGattService service :
				services) {
			Timber.i("Service found %s", service.getUuid().toString());

			List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
			for (BluetoothGattCharacteristic characteristic : characteristics) {
				Timber.i("Characteristic found %s, writeType %d, permissions %d",
						characteristic.getUuid().toString(), characteristic.getWriteType(), characteristic.getPermissions());

				List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
				for (BluetoothGattDescriptor descriptor : descriptors) {
					Timber.i("Descriptor found %d, permissions %d, uuid  %s, data %s",
							descriptor.describeContents(), descriptor.getPermissions(), descriptor.getUuid().toString(), DfuUtil.byteArrayToHexString(descriptor.getValue()));
				}
			}
		}
	}

	private void readDeviceName() {
		Timber.i("try read device name");

		if (gatt != null) {
			BluetoothGattService service = gatt.getService(GENERIC_SERVICE);
			if (service != null) {
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(GENERIC_SERVICE_NAME);
				if (characteristic != null) {
					// readCharacteristic returns false when the request cannot start, commonly
					// because another GATT operation is still in progress.
					boolean b = gatt.readCharacteristic(characteristic);
					if(!b) {
						retryRead(10, characteristic, "deviceName");
					} else {
						Timber.i("reading device name successful");
					}
				}
			}
		}
	}

	private void readDeviceManufacturer() {
		Timber.i("try read device manufacturer");

		if (gatt != null) {
			BluetoothGattService service = gatt.getService(DEVICE_SERVICE);
			if (service != null) {
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(DEVICE_SERVICE_MANUFACTURER);
				if (characteristic != null) {
					boolean b = gatt.readCharacteristic(characteristic);
					if(!b) {
						retryRead(10, characteristic, "deviceManufacturer");
					} else {
						Timber.i("reading device manufacturer successful");
					}
				}
			}
		}
	}

	private void readDeviceBatteryLevel() {
		Timber.i("try read device batttery level");

		if (gatt != null) {
			BluetoothGattService service = gatt.getService(BATTERY_SERVICE);
			if (service != null) {
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(BATTERY_SERVICE_LEVEL);
				if (characteristic != null) {
					boolean b = gatt.readCharacteristic(characteristic);
					if(!b) {
						retryRead(10, characteristic, "deviceBatteryLevel");
					} else {
						Timber.i("reading device battery level successful");
					}
				}
			}
		}
	}

	/**
	 * Passing 10 gives up to 11 delayed attempts: each failure with retries above 0 schedules the
	 * next, and the attempt made at 0 logs an error instead.
	 */
	private void retryRead(int retries, BluetoothGattCharacteristic c, String name) {
		// jittered delay of about 100 ms between attempts
		int millis = ThreadLocalRandom.current().nextInt(-25, 25 + 1);
		// The delay is 100 plus an offset from -25 to 25 inclusive, so 75 to 125 ms.
		requestHandler.postDelayed(()-> {
			Timber.i("retry reading characteristic '" + name + "' with uuid " + c.getUuid().toString());
			// gatt is checked again inside the task because disconnect may have nulled it during
			// the wait.
			if(gatt != null && gatt.readCharacteristic(c)) {
				Timber.i("reading '" + name + "' successful");
			} else {
				if (retries > 0 && gatt != null) {
					retryRead(retries-1, c, name);
				} else {
					Timber.e("Could not read characteristic '" + name + "' after multiple retries: " + c.getUuid().toString());
				}
			}
		}, 100 + millis);
	}

	private void subscribeHrmNotification() {
		Timber.i("try subscribing hrm notfications");

		if (gatt != null) {
			BluetoothGattService service = gatt.getService(HEARTRATE_SERVICE);
			if (service != null) {

				BluetoothGattCharacteristic characteristic = service.getCharacteristic(HEARTRATE_SERVICE_HRM);
				// Local enabling only routes incoming notifications to the callback; the
				// descriptor write below is what makes the sensor send them.
				gatt.setCharacteristicNotification(characteristic, true);

				if (characteristic != null) {
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(NOTIFY_DESCRIPTOR);
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					boolean b = gatt.writeDescriptor(descriptor);

					if(!b) {
						retryWriteDescriptor(10, descriptor, "hrmNotifyDescriptor");
					} else {
						Timber.i("set hrm notification successful");
					}
				}
			}
		}
	}

	/**
	 * Mirrors retryRead for descriptor writes, with the same count and delay.
	 */
	private void retryWriteDescriptor(int retries, BluetoothGattDescriptor d, String name) {
		// jittered delay of about 100 ms between attempts
		int millis = ThreadLocalRandom.current().nextInt(-25, 25 + 1);
		requestHandler.postDelayed(()-> {
			Timber.i("retry writing descriptor '" + name + "' with uuid " + d.getUuid().toString());
			if(gatt == null || !gatt.writeDescriptor(d)) {
				if (retries > 0 && gatt != null) {
					retryWriteDescriptor(retries-1, d, name);
				} else {
					Timber.e("Could not write descriptor '" + name + "' after multiple retries: " + d.getUuid().toString());
				}
			} else {
				Timber.i("writing '" + name + "' successful");
			}
		}, 100 + millis);
	}

	/**
	 * Dispatches on the characteristic UUID; if the callback has been collected, nothing is cached
	 * or forwarded.
	 */
	private void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
		LocalBleService.BleDeviceCallback callback = weakCallback.get();
		if (callback != null) {
			if (characteristic.getUuid().equals(GENERIC_SERVICE_NAME)) {
				// Decodes the value as a string from offset 0; null falls back to a fixed name.
				String name = characteristic.getStringValue(0);
				if (name != null) {
					deviceName = name;
				} else {
					deviceName = "HRM Sensor";
				}
				Timber.i("device name: %s", deviceName);
				callback.onDeviceName(deviceName);
			} else if (characteristic.getUuid().equals(DEVICE_SERVICE_MANUFACTURER)) {
				String manufacturer = characteristic.getStringValue(0);
				Timber.i("device manufacturer: %s", manufacturer);
				deviceManufacturer = manufacturer;
				callback.onDeviceManufacturer(manufacturer);
			} else if (characteristic.getUuid().equals(BATTERY_SERVICE_LEVEL)) {
				// Read as an unsigned byte at offset 0, so the value lies between 0 and 255.
				int battery = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
				Timber.i("device battery: %d", battery);
				deviceBattery = battery;
				callback.onBatteryLevel(battery);
			} else if (characteristic.getUuid().equals(HEARTRATE_SERVICE_HRM)) {

				// Entries are labelled with the read device name, or a fixed label while none has
				// arrived.
				String name = "Generic BLE Device";
				if(!deviceName.isEmpty()) {
					name = deviceName;
				}
				String identifier = getIdentifier();

				HrmEntity hrm = new HrmEntity(name, identifier, characteristic);
				callback.onLiveHrmValue(hrm);

				// A reading that finds 30 entries cached sends a copy of those 30, then begins the
				// next batch; for example, reading 31 flushes readings 1 to 30 and leaves only
				// itself cached.
				if(hrmCache.size() >= 30) {
					callback.onSaveHrmValues(new ArrayList<>(hrmCache));
					hrmCache.clear();
					hrmCache.add(hrm);
				} else {
					hrmCache.add(hrm);
				}
			}
		}
	}

	/**
	 * The four requests go out back to back without waiting for completions; any the stack refuses
	 * goes through the retry path.
	 */
	protected void connectServices() {
		readDeviceName();
		readDeviceManufacturer();
		readDeviceBatteryLevel();
		subscribeHrmNotification();
	}

	/**
	 * Decides from the advertisement alone, before any connection; a record without service UUIDs
	 * counts as not generic.
	 */
	public static boolean isGeneric(ScanRecord record) {
		List<ParcelUuid> uuids = record.getServiceUuids();
		if(uuids != null) {
			for (ParcelUuid uuid : uuids) {
				if (uuid.getUuid().equals(HEARTRATE_SERVICE)) {
					return true;
				}
			}
		}
		return false;
	}

	public class GattClientCallback extends BluetoothGattCallback {
		/**
		 * Checks the discovered services, unlike the static scan-record check.
		 */
		private boolean isGeneric(BluetoothGatt gatt) {
			return gatt.getService(HEARTRATE_SERVICE) != null;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			Timber.i("onConnectionStateChange status: %d, newState %d", status, newState);
			super.onConnectionStateChange(gatt, status, newState);

			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Timber.i("device connected");
				// Discovery results arrive in onServicesDiscovered, which starts the reads.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Timber.i("device disconnected");
				connected = false;
				LocalBleService.BleDeviceCallback callback = weakCallback.get();
				if(callback != null) {
					callback.onDeviceDisconnected();
				}

				Timber.i("gatt reconnect after disconnect");
				// Reuses the same client; a successful reconnect passes through the connected
				// branch again, so services are discovered and read anew.
				boolean reconnected = gatt.connect();
				if(reconnected) {
					Timber.i("reconnect scheduled successfully");
				} else {
					Timber.i("reconnect request failed");
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			Timber.i("onServicesDiscovered status: %d", status);

			// On a failed discovery status nothing beyond the log happens, and the callback is not
			// told.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				listServices(gatt);
				if (isGeneric(gatt)) {
					Timber.i("connect services");
					connectServices();
					// Marked connected once the requests are issued, before any of their results
					// arrive.
					connected = true;
					LocalBleService.BleDeviceCallback callback = weakCallback.get();
					if (callback != null) {
						callback.onDeviceConnected();
					}
				} else {
					Timber.i("no hrm service found, device unsuitable");
					LocalBleService.BleDeviceCallback callback = weakCallback.get();
					if (callback != null) {
						callback.onDeviceUnsuitable();
					}
				}
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			Timber.v("onCharacteristicWrite with status %d", status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			// Heart rate notifications arrive here and share the read handler, so each one is
			// forwarded live and cached.
			GenericDevice.this.onCharacteristicRead(characteristic);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			// A failed read is only logged; the retry logic covers refused requests, not failed
			// results.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				GenericDevice.this.onCharacteristicRead(characteristic);
			} else {
				Timber.e("onCharacteristicRead failed with status %d", status);
			}
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorRead(gatt, descriptor, status);
			Timber.i("onDescriptorRead with status %d", status);
		}

		/**
		 * Logs the result of the notification descriptor write; the outcome changes no state.
		 */
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);
			Timber.i("onDescriptorWrite with status %d", status);
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			super.onReliableWriteCompleted(gatt, status);
			Timber.i("onReliableWriteCompleted with status %d", status);
		}
	}
}
