// Stand-in for the scales BLE SDK's ReceiveDataCallback (not served by any registry).
package com.calrovia.ble;

import com.calrovia.ble.bean.WeightData_A2;

/**
 * Receives the readings of the measure devices while the data receive service runs, on the main
 * looper.
 */
public class ReceiveDataCallback {
    public void onReceiveWeightDta_A2(WeightData_A2 weightData) {
    }
}
