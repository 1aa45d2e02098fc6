// Stand-in for the vendor device layer's connections (not served by any registry): a plain
// device layer over the stand-in scale, com.calrovia.ble.StandInScale.
package sdk.ble.core.link;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.commom.BluetoothState;
import calrovia.ble.commom.BluetoothStateListener;

/**
 * The phone's link to the devices in reach. It passes their measurement notifications to its
 * DeviceProtocolCallback and the Bluetooth adapter's on/off changes to its
 * BluetoothStateListener, both on the main looper. The link created last is the one the devices
 * reach.
 */
public class BleConnectors {
    private static BleConnectors sCurrent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DeviceProtocolCallback protocolCallback;
    private final BluetoothStateListener stateListener;

    public BleConnectors(Context context, DeviceProtocolCallback protocolCallback, BluetoothStateListener stateListener) {
        this.protocolCallback = protocolCallback;
        this.stateListener = stateListener;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    BleConnectors.this.stateListener.onBluetoothStateChange(BluetoothState.BLUETOOTH_SCAN_NORMAL);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    BleConnectors.this.stateListener.onBluetoothStateChange(BluetoothState.BLUETOOTH_OFF);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        sCurrent = this;
    }

    public void onBluetoothStateChanged() {
        BleLog.log(this, "bluetooth state changed", 3);
    }

    public void resetConnection() {
        BleLog.log(this, "connection reset", 3);
    }

    public void connectDevice(String address) {
        BleLog.log(this, "connecting to " + address, 3);
    }

    /**
     * A device in reach notifies a characteristic's new value. Nothing hears it while no link
     * exists.
     */
    public static void notifyMeasurement(final LSDeviceInfo device, final UUID characteristic, final byte[] value) {
        final BleConnectors link = sCurrent;
        if (link == null) {
            return;
        }
        link.handler.post(new Runnable() {
            @Override
            public void run() {
                link.protocolCallback.onMeasurementData(device, value, characteristic);
            }
        });
    }
}
