/*
 * Adapts protocol-layer callbacks from the sdk into Messages posted to manager.myResultsHandler,
 * so they are handled on that handler's looper. Each Message uses an arg1 code that
 * CallbackMessageHandler switches on. Manager status changes and user-info removals are applied to
 * the manager directly instead. Raw measurement bytes are routed by the device type's code to the
 * matching MeasurementParser method. A weight reading may need two notifications, so the first
 * parsed record waits in manager.tempWeightData_A2 until the append characteristic supplies the
 * rest.
 */
package calrovia.ble.commom;

import android.os.Message;

import java.util.UUID;

import calrovia.ble.bean.BloodPressureData;
import calrovia.ble.bean.GattUuids;
import calrovia.ble.bean.GlucoseData;
import calrovia.ble.bean.GlucoseDeviceInfo;
import calrovia.ble.bean.HeightData;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.bean.PedometerData;
import calrovia.ble.bean.WeightData;
import sdk.ble.core.link.BleLog;
import sdk.ble.core.link.BleManagerStatus;
import sdk.ble.core.link.DeviceEvent;
import sdk.ble.core.link.DeviceProtocolCallback;
import sdk.ble.core.link.PairedState;
import sdk.ble.core.link.UploadInfo;
import sdk.ble.core.link.UploadState;
import sdk.ble.core.link.UserInfoResult;

/**
 * 设备层回调
 */
class DeviceCallbackRelay implements DeviceProtocolCallback {
    /**
     * Owner of the results handler, status, device data and temporary weight record that every
     * callback here reads or writes.
     */
    final BleDeviceManager manager;

    DeviceCallbackRelay(BleDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDeviceEvent(DeviceEvent event) {

    }

    @Override
    public void onManagerWorkStatusChange(BleManagerStatus bleManagerStatus) {
        BleLog.log(this, "manager work status change with(" + bleManagerStatus + ")...", 3);
        // The second argument tags where the status change came from, for the manager's own use.
        this.manager.setLsBleManagerStatus(bleManagerStatus, "onManagerWorkStatusChange");
    }

    @Override
    public void onDataUploadResult(UploadState uploadState, UploadInfo uploadInfo) {
        Message msg;
        // Success posts code 4 with arg2 0 and failure posts code 4 with arg2 -1. Any other
        // UploadState posts nothing, so the receiver hears only these two outcomes.
        if (uploadState == UploadState.UPLOAD_SUCCESSFULLY) {
            BleLog.log(this, "Done ! Data upload is complete...", 3);
            msg = this.manager.myResultsHandler.obtainMessage();
            msg.arg1 = 4;
            msg.arg2 = 0;
            this.manager.myResultsHandler.sendMessage(msg);
        } else if (uploadState == UploadState.UPLOAD_FAILED) {
            BleLog.log(this, "Error ! Failed to upload..", 3);
            msg = this.manager.myResultsHandler.obtainMessage();
            msg.arg1 = 4;
            msg.arg2 = -1;
            this.manager.myResultsHandler.sendMessage(msg);
        }
    }

    @Override
    public void onProductUserInfoRemoved(String productId, String userInfoId, String detail, UserInfoResult result) {

        // The removal is done in the manager for the given product and user-info ids; no message
        // is posted.
        this.manager.removeProductUserInfo(productId, userInfoId);
    }

    @Override
    public void onDeviceInfo(LSDeviceInfo lsDeviceInfo) {
        if (lsDeviceInfo != null) {
            Message msg;
            // Only glucose meters produce a message here; device info for every other type is
            // dropped.
            if (lsDeviceInfo.getDeviceType() == DeviceType.GLUCOSE_METER) {
                // Copied field by field into a GlucoseDeviceInfo because code 14 in
                // CallbackMessageHandler accepts only that type.
                GlucoseDeviceInfo glucoseDeviceInfo = new GlucoseDeviceInfo();
                glucoseDeviceInfo.setDeviceAddress(lsDeviceInfo.getDeviceAddress());
                glucoseDeviceInfo.setDeviceId(lsDeviceInfo.getDeviceId());
                glucoseDeviceInfo.setDeviceName(lsDeviceInfo.getDeviceName());
                glucoseDeviceInfo.setDeviceSn(lsDeviceInfo.getDeviceSn());
                glucoseDeviceInfo.setDeviceType(lsDeviceInfo.getDeviceType());
                glucoseDeviceInfo.setFirmwareVersion(lsDeviceInfo.getFirmwareVersion());
                glucoseDeviceInfo.setHardwareVersion(lsDeviceInfo.getHardwareVersion());
                glucoseDeviceInfo.setManufactureName(lsDeviceInfo.getManufactureName());
                glucoseDeviceInfo.setModelNumber(lsDeviceInfo.getModelNumber());
                glucoseDeviceInfo.setSoftwareVersion(lsDeviceInfo.getSoftwareVersion());

                msg = this.manager.myResultsHandler.obtainMessage();
                msg.obj = glucoseDeviceInfo;
                msg.arg1 = 14;
                this.manager.myResultsHandler.sendMessage(msg);
            }
        }

    }

    @Override
    public void onPairedResult(LSDeviceInfo lsDeviceInfo, PairedState lsDevicePairedStatus) {

        // The manager is marked FREE before the outcome is checked, so a failed pairing also frees
        // it.
        this.manager.setLsBleManagerStatus(BleManagerStatus.FREE, "onPairedResult...");
        // Success needs both a device and PAIR_SUCCESSFULLY and posts the device with arg2 0.
        // Every other case posts a null device with arg2 -1.
        if (lsDeviceInfo != null && lsDevicePairedStatus == PairedState.PAIR_SUCCESSFULLY) {
            BleLog.log(this, "on paired results with lsDevice(" + lsDeviceInfo.toString() + ")...pairedState：" + lsDevicePairedStatus, 3);
            Message msg = this.manager.myResultsHandler.obtainMessage();
            msg.obj = lsDeviceInfo;
            msg.arg1 = 3;
            msg.arg2 = 0;
            this.manager.myResultsHandler.sendMessage(msg);
        } else {
            Message msg = this.manager.myResultsHandler.obtainMessage();
            msg.obj = null;
            msg.arg1 = 3;
            msg.arg2 = -1;
            this.manager.myResultsHandler.sendMessage(msg);
        }

    }

    @Override
    public void onMeasurementData(LSDeviceInfo deviceInfo, byte[] data, UUID uuid) {
        // The device type is mapped to a two-character code that picks the parser. A null or empty
        // code, or a code with no branch below, posts nothing.
        String deviceCode = this.manager.lsDeviceData.getDeviceTypeCode(deviceInfo.getDeviceType());
        // One Message is obtained up front and filled by whichever branch matches.
        Message msg = this.manager.myResultsHandler.obtainMessage();
        if (deviceCode != null && deviceCode.length() > 0) {
            if (deviceCode.equals("04")) {
                // The parser's result is stamped with the device id and posted as code 7.
                PedometerData sportData = MeasurementParser.parsePedometerData(data);
                sportData.setDeviceId(deviceInfo.getDeviceId());
                msg.obj = sportData;
                msg.arg1 = 7;
                this.manager.myResultsHandler.sendMessage(msg);
            } else if (deviceCode.equals("03")) {
                HeightData heightData = MeasurementParser.parseHeightData(data);
                heightData.setDeviceId(deviceInfo.getDeviceId());
                msg.obj = heightData;
                msg.arg1 = 10;
                this.manager.myResultsHandler.sendMessage(msg);
            } else if (deviceCode.equals("01")) {
                // A weight scale reports on two characteristics, told apart by UUID; a
                // notification on any other UUID posts nothing.
                if (uuid.equals(GattUuids.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID)) {
                    // Kept on the manager rather than locally so the later append notification can
                    // complete the same reading.
                    this.manager.tempWeightData_A2 = MeasurementParser.parseWeightData(data);
                    if (this.manager.tempWeightData_A2 != null) {
                        // Flag 0 means the record is complete and is posted at once as code 6. Any
                        // other flag holds it for the append notification.
                        if (this.manager.tempWeightData_A2.getFlag() == 0) {
                            BleLog.log(this, "Weight(A2) measure data-no fat data", 3);
                            this.manager.tempWeightData_A2.setDeviceId(deviceInfo.getDeviceId());
                            msg.obj = this.manager.tempWeightData_A2;
                            msg.arg1 = 6;
                            this.manager.myResultsHandler.sendMessage(msg);
                        }
                    }
                } else if (uuid.equals(GattUuids.WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID)) {
                    BleLog.log(this, "Weight(A2) measure data-no fat data", 3);
                    // The appended bytes are merged into the record held from the previous
                    // notification, and the combined reading is posted as code 6.
                    WeightData weightData = MeasurementParser.appendWeightData(this.manager.tempWeightData_A2, data);
                    weightData.setDeviceId(deviceInfo.getDeviceId());
                    msg.obj = weightData;
                    msg.arg1 = 6;
                    this.manager.myResultsHandler.sendMessage(msg);
                }
            } else if (deviceCode.equals("08")) {
                BloodPressureData bloodPressureData = MeasurementParser.parseBloodPressureData(data);
                bloodPressureData.setDeviceId(deviceInfo.getDeviceId());
                msg.obj = bloodPressureData;
                msg.arg1 = 8;
                this.manager.myResultsHandler.sendMessage(msg);
            } else if (deviceCode.equals("06")) {
                // The glucose reading is posted as code 13 without a device id being set here.
                GlucoseData glucoseData = MeasurementParser.parseGlucoseData(data);
                msg.obj = glucoseData;
                msg.arg1 = 13;
                this.manager.myResultsHandler.sendMessage(msg);
            }
        }

    }
}
