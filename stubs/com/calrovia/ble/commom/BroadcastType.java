// Stand-in for the scales BLE SDK's BroadcastType (not served by any registry).
package com.calrovia.ble.commom;

/**
 * What a search listens for: PAIR finds devices that advertise in pairing mode.
 */
public enum BroadcastType {
    PAIR
}
