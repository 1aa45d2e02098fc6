// Stand-in for the scales BLE SDK's UnitType (not served by any registry).
package com.calrovia.ble.bean;

/**
 * Weight unit shown by the scale. UserInfo stores it as ENUM_INTEGER: UNIT_KG 0, UNIT_LB 1,
 * UNIT_ST 2.
 */
public enum UnitType {
    UNIT_KG,
    UNIT_LB,
    UNIT_ST
}
