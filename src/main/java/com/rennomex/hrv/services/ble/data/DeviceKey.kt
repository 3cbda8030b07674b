package com.rennomex.hrv.services.ble.data

/**
 * Identifies the sensor that recorded a value: its name and its identifier.
 */
data class DeviceKey(val name: String?, val identifier: String?)
