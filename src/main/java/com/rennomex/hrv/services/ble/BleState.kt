/*
 * Holds a mutable snapshot of Bluetooth availability, pairing, Authealth device type and
 * connection status.
 */
package com.rennomex.hrv.services.ble

data class BleState(
    var isAvailable: Boolean,
    var isPaired: Boolean,
    var isAuthealth: Boolean,
    var connectionStatus: ConnectionStatus,
    var message: String = "") {
    enum class ConnectionStatus {DISCONNECTED, CONNECTING, CONNECTED}
}
