/*
 * Delivers results to the manager's deviceManagerCallback on the thread of the Looper it is built
 * with, so senders on other threads have their callbacks run there. Each Message carries a kind
 * code in arg1, a status or subtype in arg2 and a payload in obj. handleMessage switches on arg1,
 * checks the payload type and calls the matching callback method. Code 15 also acts: on a normal
 * scan state it resets the manager's connectors and reconnects to the current test device before
 * forwarding the state.
 */
package calrovia.ble.commom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import calrovia.ble.bean.BloodPressureData;
import calrovia.ble.bean.GlucoseData;
import calrovia.ble.bean.GlucoseDeviceInfo;
import calrovia.ble.bean.HeightData;
import calrovia.ble.bean.KitchenScaleData;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.bean.PedometerData;
import calrovia.ble.bean.WeightData;

public class CallbackMessageHandler extends Handler {
    final BleDeviceManager manager;

    /**
     * The Looper chosen here decides which thread runs handleMessage and so every
     * deviceManagerCallback method.
     */
    public CallbackMessageHandler(BleDeviceManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        // With no callback registered, every message is dropped, including code 15, so neither the
        // reconnect nor sendBluetoothState happens.
        if (this.manager.deviceManagerCallback != null) {
            switch (message.arg1) {
                // arg2 picks the discovery kind: 0 expects an LSDeviceInfo and 1 a
                // GlucoseDeviceInfo. Any other arg2, or a payload of the wrong type, delivers
                // nothing.
                case 2:
                    if (message.arg2 == 0 && message.obj != null && message.obj instanceof LSDeviceInfo) {
                        this.manager.deviceManagerCallback.onDiscoverDevice((LSDeviceInfo) message.obj);
                    } else if (message.arg2 == 1 && message.obj != null && message.obj instanceof GlucoseDeviceInfo) {
                        this.manager.deviceManagerCallback.onDiscoverBeneCheckDevice((GlucoseDeviceInfo) message.obj);
                    }
                    break;
                case 3:
                    // arg2 is the pairing outcome, 0 for success and -1 for failure as
                    // DeviceCallbackRelay sends it. A missing or wrongly typed payload still
                    // reports, with a null device.
                    if (message.obj != null && message.obj instanceof LSDeviceInfo) {
                        this.manager.deviceManagerCallback.onPairedResults((LSDeviceInfo) message.obj, message.arg2);
                    } else {
                        this.manager.deviceManagerCallback.onPairedResults(null, message.arg2);
                    }
                    break;
                case 4:
                    // arg2 is the upload outcome, 0 or -1 as set by
                    // DeviceCallbackRelay.onDataUploadResult; no payload is read.
                    this.manager.deviceManagerCallback.onReceiveDataFinish(message.arg2);
                    break;
                case 6:
                    if (message.obj != null && message.obj instanceof WeightData) {
                        this.manager.deviceManagerCallback.onReceiveWeightMeasurementData((WeightData) message.obj);
                    }
                    break;
                case 7:
                    if (message.obj != null && message.obj instanceof PedometerData) {
                        this.manager.deviceManagerCallback.onReceivePedometerMeasurementData((PedometerData) message.obj);
                    }
                    break;
                case 8:
                    if (message.obj != null && message.obj instanceof BloodPressureData) {
                        this.manager.deviceManagerCallback.onReceiveBloodPressureMeasurementData((BloodPressureData) message.obj);
                    }
                    break;
                case 9:
                    if (message.obj != null && message.obj instanceof KitchenScaleData) {
                        this.manager.deviceManagerCallback.onReceiveKitchenScaleMeasurementData((KitchenScaleData) message.obj);
                    }
                    break;
                case 10:
                    if (message.obj != null && message.obj instanceof HeightData) {
                        this.manager.deviceManagerCallback.onReceiveHeightMeasurementData((HeightData) message.obj);
                    }
                    break;
                case 11:
                    // Codes 6 and 11 both end in onReceiveWeightMeasurementData, so senders may
                    // use either.
                    if (message.obj != null && message.obj instanceof WeightData) {
                        this.manager.deviceManagerCallback.onReceiveWeightMeasurementData((WeightData) message.obj);
                    }
                    break;
                case 13:
                    if (message.obj != null && message.obj instanceof GlucoseData) {
                        this.manager.deviceManagerCallback.onReceiveGlucoseMeasurementData((GlucoseData) message.obj);
                    }
                    break;
                case 14:
                    if (message.obj != null && message.obj instanceof GlucoseDeviceInfo) {
                        this.manager.deviceManagerCallback.onGlucoseDeviceInfo((GlucoseDeviceInfo) message.obj);
                    }
                    break;
                case 15:
                    // obj must be a BluetoothState or null; a payload of any other type makes this
                    // cast throw ClassCastException.
                    if (message.obj != null && (BluetoothState) message.obj == BluetoothState.BLUETOOTH_SCAN_NORMAL) {
                        // The connector is reset before connectDevice so the connection to
                        // currentTestDeviceAddress starts again from a fresh state.
                        this.manager.bleConnectors.resetConnection();
                        this.manager.bleConnectors.connectDevice(this.manager.currentTestDeviceAddress);
                    }
                    // Forwarded for every state, null included, not just the scan state that
                    // triggered the reconnect. arg1 values without a case fall through the switch
                    // and are ignored.
                    this.manager.sendBluetoothState((BluetoothState) message.obj, message.arg2);
                    break;
            }
        }
    }
}
