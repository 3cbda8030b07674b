/*
 * Failure from the authealth device code; its message is the type name behind a fixed prefix, and
 * create is a static shortcut for the constructor.
 */
package com.rennomex.hrv.services.ble.devices.authealth;

public class AuthealthException extends Exception {

	public enum Type {
		serialMissing,
		responseStatusError,
		jsonError,
		readingTimeout,
		disconnected,
		unknown, readingBusy, notReady, backpressure
	}

	public final Type type;

	public AuthealthException(Type type) {
		super("Authealth Exception: " + type.name());
		this.type = type;
	}

	public static AuthealthException create(Type type) {
		return new AuthealthException(type);
	}

}
