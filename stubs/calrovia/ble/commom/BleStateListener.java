// Stand-in for the vendor BLE layer's connect-function listener (not served by any registry).
package calrovia.ble.commom;

/**
 * Told of each Bluetooth state change after BleDeviceManager has recorded it, so the connection
 * can follow the radio.
 */
interface BleStateListener {
    void onConnectFunction(BluetoothState state);
}
