// Stand-in for the scales BLE SDK's PairCallback (not served by any registry).
package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

import java.util.List;

/**
 * Told how a pairing went, on the main looper. State 0 is success.
 */
public class PairCallback {
    public void onDiscoverUserInfo(List userNumbers) {
    }

    public void onPairResults(LsDeviceInfo lsDeviceInfo, int state) {
    }
}
