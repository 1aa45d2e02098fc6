// Stand-in for the vendor BLE layer's DeviceManagerCallback (not served by any registry).
package calrovia.ble.commom;

import calrovia.ble.bean.BloodPressureData;
import calrovia.ble.bean.GlucoseData;
import calrovia.ble.bean.GlucoseDeviceInfo;
import calrovia.ble.bean.HeightData;
import calrovia.ble.bean.KitchenScaleData;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.bean.PedometerData;
import calrovia.ble.bean.WeightData;

/**
 * The app's side of BleDeviceManager. CallbackMessageHandler calls these on the main looper;
 * every body is empty, so a subclass overrides only what it needs.
 */
public abstract class DeviceManagerCallback {

    public void onDiscoverDevice(LSDeviceInfo lsDeviceInfo) {
    }

    public void onDiscoverBeneCheckDevice(GlucoseDeviceInfo glucoseDeviceInfo) {
    }

    public void onPairedResults(LSDeviceInfo lsDeviceInfo, int status) {
    }

    public void onReceiveDataFinish(int status) {
    }

    public void onReceiveWeightMeasurementData(WeightData weightData) {
    }

    public void onReceivePedometerMeasurementData(PedometerData pedometerData) {
    }

    public void onReceiveBloodPressureMeasurementData(BloodPressureData bloodPressureData) {
    }

    public void onReceiveKitchenScaleMeasurementData(KitchenScaleData kitchenScaleData) {
    }

    public void onReceiveHeightMeasurementData(HeightData heightData) {
    }

    public void onReceiveGlucoseMeasurementData(GlucoseData glucoseData) {
    }

    public void onGlucoseDeviceInfo(GlucoseDeviceInfo glucoseDeviceInfo) {
    }
}
