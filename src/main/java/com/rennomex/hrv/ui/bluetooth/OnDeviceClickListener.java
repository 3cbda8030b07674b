/*
 * Callback handed to each device row binding, receiving the scan result of the tapped device.
 */
package com.rennomex.hrv.ui.bluetooth;

import com.polidea.rxandroidble2.scan.ScanResult;

public interface OnDeviceClickListener {
  void onClick(ScanResult scanResult);
}
