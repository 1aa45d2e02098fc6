// Stand-in for the scales BLE SDK's SexType (not served by any registry).
package com.calrovia.ble.bean;

/**
 * Sex of the scale's user. UserInfo stores it as ENUM_INTEGER, so the order is part of the
 * database: MALE 0, FEMALE 1.
 */
public enum SexType {
    MALE,
    FEMALE
}
