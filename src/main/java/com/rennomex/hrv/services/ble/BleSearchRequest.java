/*
 * Result of a BLE scan: a status and the scan results found so far.
 */
package com.rennomex.hrv.services.ble;

import android.bluetooth.le.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class BleSearchRequest {

	public enum Status {
		SEARCHING, READY, FAILED
	}
	
	private Status status;
	private List<ScanResult> foundSensors;
	
	public BleSearchRequest(Status status) {
		this(null, status);
	}
	
	public BleSearchRequest(List<ScanResult> foundSensors, Status status) {
		this.status = status;
		
		// A null list becomes an empty one, so getFoundSensors never returns null, even for a
		// status-only request.
		if(foundSensors != null) {
			this.foundSensors = foundSensors;
		} else {
			this.foundSensors = new ArrayList<>();
		}
	}
	
	public Status getStatus() {
		return status;
	}
	
	public List<ScanResult> getFoundSensors() {
		return foundSensors;
	}
	
}
