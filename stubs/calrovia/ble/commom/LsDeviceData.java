// Stand-in for the vendor BLE layer's device data table (not served by any registry).
package calrovia.ble.commom;

/**
 * The two-digit type codes DeviceCallbackRelay picks its parser by.
 */
class LsDeviceData {

    /**
     * Null for a device of no known type.
     */
    String getDeviceTypeCode(DeviceType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case WEIGHT_SCALE:
                return "01";
            case HEIGHT_RULER:
                return "03";
            case PEDOMETER:
                return "04";
            case GLUCOSE_METER:
                return "06";
            case BLOOD_PRESSURE_METER:
                return "08";
            default:
                return null;
        }
    }
}
