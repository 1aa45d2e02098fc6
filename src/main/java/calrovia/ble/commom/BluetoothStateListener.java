/*
 * Callback contract through which each BluetoothState change is delivered; BluetoothStateRelay
 * implements it.
 */
package calrovia.ble.commom;

public interface BluetoothStateListener {
    void onBluetoothStateChange(BluetoothState state);
}
