// Stand-in for the vendor BLE layer's BluetoothState (not served by any registry).
package calrovia.ble.commom;

/**
 * Bluetooth radio state as the device layer reports it: BLUETOOTH_SCAN_NORMAL when the adapter is
 * on and scanning works, BLUETOOTH_OFF when it is off.
 */
public enum BluetoothState {
    BLUETOOTH_SCAN_NORMAL,
    BLUETOOTH_OFF
}
