// Stand-in for the vendor device layer's DeviceProtocolCallback (not served by any registry).
package sdk.ble.core.link;

import java.util.UUID;

import calrovia.ble.bean.LSDeviceInfo;

/**
 * What the device layer reports upwards. BleConnectors calls it on the main looper.
 */
public interface DeviceProtocolCallback {
    void onDeviceEvent(DeviceEvent event);

    void onManagerWorkStatusChange(BleManagerStatus bleManagerStatus);

    void onDataUploadResult(UploadState uploadState, UploadInfo uploadInfo);

    void onProductUserInfoRemoved(String productId, String userInfoId, String detail, UserInfoResult result);

    void onDeviceInfo(LSDeviceInfo lsDeviceInfo);

    void onPairedResult(LSDeviceInfo lsDeviceInfo, PairedState pairedState);

    /**
     * The raw value of a measurement characteristic, as the device notified it.
     */
    void onMeasurementData(LSDeviceInfo deviceInfo, byte[] data, UUID characteristic);
}
