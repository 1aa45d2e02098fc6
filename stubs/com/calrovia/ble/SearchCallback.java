// Stand-in for the scales BLE SDK's SearchCallback (not served by any registry).
package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

/**
 * Told of each device a search finds, on the main looper. Subclasses override what they need.
 */
public class SearchCallback {
    public void onSearchResults(LsDeviceInfo lsDeviceInfo) {
    }
}
