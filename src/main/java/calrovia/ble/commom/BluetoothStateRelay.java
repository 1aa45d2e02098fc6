/*
 * Fans each Bluetooth state change out in a fixed order: the manager records it, then
 * bleStateListener.onConnectFunction gets it, then bleConnectors is told it changed.
 */
package calrovia.ble.commom;

/**
 * 蓝牙状态监听
 */
class BluetoothStateRelay implements BluetoothStateListener {
    final BleDeviceManager manager;

    BluetoothStateRelay(BleDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBluetoothStateChange(BluetoothState state) {
        this.manager.addBluetoothState(state);
        this.manager.bleStateListener.onConnectFunction(state);
        this.manager.bleConnectors.onBluetoothStateChanged();
    }
}
