/*
 * Lists the two device kinds the BLE code tells apart.
 */
package com.rennomex.hrv.services.ble;

public enum BleDeviceType {
	GENERIC, AUTHEALTH
}
