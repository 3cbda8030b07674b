/*
 * BLE failure whose message is built from its type's name.
 */
package com.rennomex.hrv.services.ble;

public class BleException extends Exception {

	public enum Type {unsupported, disconnected}
	
	public final Type type;

	public BleException(Type type) {
		super("Bluetooth Exception: " + type.name());
		this.type = type;
	}
}
