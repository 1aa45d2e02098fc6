// Stand-in for the bathroom scale itself, the Bluetooth device both BLE layers talk to: always in
// reach, advertising for pairing, and measuring when stepped on.
package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

import java.util.Calendar;
import java.util.Date;

import calrovia.ble.bean.GattUuids;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.commom.DeviceType;
import sdk.ble.core.link.BleConnectors;

/**
 * A run or a test steps on it with stepOn. Each reading goes to the LsBleManager whose receive
 * service listens to this scale (none: the reading is lost, as on a real scale), and to the
 * device layer of calrovia.ble as the bytes of the Weight Measurement characteristic.
 */
public final class StandInScale {
    static final String BROADCAST_ID = "5CA1E001";
    private static final String DEVICE_NAME = "Stand-in scale";
    private static final String DEVICE_ID = "5ca1e0015ca1";
    private static final String DEVICE_SN = "SIS00000001";
    private static final String DEVICE_ADDRESS = "5C:A1:E0:01:5C:A1";
    private static final String TYPE_CODE_WEIGHT_SCALE = "01";
    private static final String MODEL_NUMBER = "SIS-1";
    private static final String MANUFACTURER = "Stand-in";
    private static final String VERSION = "1.0";
    private static final String PASSWORD = "00000000";
    private static final String PROTOCOL_A2 = "A2";
    private static final int MAX_USERS = 1;
    private static final int BATTERY_PERCENT = 100;

    /** The one phone connection a BLE scale holds: the last receive service started. */
    private static LsBleManager receiver;

    private StandInScale() {
    }

    /**
     * Someone steps on the scale: weight in kg, resistance (foot-to-foot impedance) in ohm.
     */
    public static void stepOn(double weightKg, int resistance) {
        Date now = new Date();
        if (receiver != null && receiver.listensTo(BROADCAST_ID)) {
            receiver.onWeightMeasured(weightKg, resistance, now, BATTERY_PERCENT);
        }
        BleConnectors.notifyMeasurement(linkInfo(), GattUuids.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID,
                weightMeasurement(weightKg, now));
    }

    static void connect(LsBleManager manager) {
        receiver = manager;
    }

    static void disconnect(LsBleManager manager) {
        if (receiver == manager) {
            receiver = null;
        }
    }

    /**
     * What the scale's advertisement and device information tell a searching phone.
     */
    static LsDeviceInfo advertisedInfo() {
        LsDeviceInfo info = new LsDeviceInfo();
        info.setDeviceName(DEVICE_NAME);
        info.setBroadcastID(BROADCAST_ID);
        info.setDeviceSn(DEVICE_SN);
        info.setDeviceId(DEVICE_ID);
        info.setDeviceType(TYPE_CODE_WEIGHT_SCALE);
        info.setModelNumber(MODEL_NUMBER);
        info.setManufactureName(MANUFACTURER);
        info.setFirmwareVersion(VERSION);
        info.setHardwareVersion(VERSION);
        info.setSoftwareVersion(VERSION);
        info.setPassword(PASSWORD);
        info.setProtocolType(PROTOCOL_A2);
        info.setMaxUserQuantity(MAX_USERS);
        return info;
    }

    /**
     * The scale as the device layer sees it.
     */
    private static LSDeviceInfo linkInfo() {
        LSDeviceInfo info = new LSDeviceInfo();
        info.setDeviceAddress(DEVICE_ADDRESS);
        info.setDeviceId(DEVICE_ID);
        info.setDeviceName(DEVICE_NAME);
        info.setDeviceSn(DEVICE_SN);
        info.setDeviceType(DeviceType.WEIGHT_SCALE);
        return info;
    }

    /**
     * Bluetooth SIG Weight Measurement (0x2A9D), little-endian, 10 bytes as this scale sends it:
     * <pre>
     * byte 0     flags 0x02: bit 0 = 0 SI units (kg), bit 1 = 1 time stamp present,
     *            bit 2 = 0 no user ID, bit 3 = 0 no BMI and height
     * bytes 1-2  weight, uint16, in 0.005 kg steps (72.5 kg = 14500 = 0x38A4: A4 38)
     * bytes 3-4  year, uint16
     * byte 5     month (1-12)
     * byte 6     day of month
     * byte 7     hours
     * byte 8     minutes
     * byte 9     seconds
     * </pre>
     * The time stamp is the phone's local time.
     */
    static byte[] weightMeasurement(double weightKg, Date time) {
        int raw = (int) Math.round(weightKg * 200.0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int year = calendar.get(Calendar.YEAR);
        return new byte[]{
                0x02,
                (byte) raw, (byte) (raw >> 8),
                (byte) year, (byte) (year >> 8),
                (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) calendar.get(Calendar.DAY_OF_MONTH),
                (byte) calendar.get(Calendar.HOUR_OF_DAY),
                (byte) calendar.get(Calendar.MINUTE),
                (byte) calendar.get(Calendar.SECOND)
        };
    }
}
