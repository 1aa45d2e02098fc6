// Stand-in for the scales BLE SDK's DeviceType (not served by any registry).
package com.calrovia.ble.commom;

/**
 * Kinds of device a search looks for.
 */
public enum DeviceType {
    WEIGHT_SCALE
}
