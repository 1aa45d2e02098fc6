// Stand-in for the vendor BLE layer's DeviceType (not served by any registry).
package calrovia.ble.commom;

/**
 * Kinds of device the layer serves. LsDeviceData gives each its two-digit type code.
 */
public enum DeviceType {
    WEIGHT_SCALE,
    HEIGHT_RULER,
    PEDOMETER,
    GLUCOSE_METER,
    BLOOD_PRESSURE_METER
}
