// Stand-in for the scales BLE SDK's LsBleManager (not served by any registry): it does the SDK's
// work over the stand-in scale, StandInScale.
package com.calrovia.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.commom.BroadcastType;
import com.calrovia.ble.commom.DeviceType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Searches, pairs and receives readings. Every callback comes on the main looper; the search and
 * the pairing take SEARCH_DELAY_MS and PAIR_DELAY_MS (postDelayed), a reading is posted at once.
 */
public class LsBleManager {
    private static final long SEARCH_DELAY_MS = 500;
    private static final long PAIR_DELAY_MS = 500;

    private Handler handler;
    private Runnable pendingSearch;
    private Runnable pendingPairing;
    private WeightUserInfo productUserInfo;
    private LsDeviceInfo measureDevice;
    private ReceiveDataCallback dataCallback;

    public static LsBleManager newInstance() {
        return new LsBleManager();
    }

    public void initialize(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Starts a search and returns true. The stand-in scale is always in reach and advertises for
     * pairing, so it is reported after SEARCH_DELAY_MS when weight scales are searched for, unless
     * stopSearch comes first or Bluetooth is off by then.
     */
    public boolean searchLsDevice(final SearchCallback callback, List<DeviceType> types, BroadcastType broadcastType) {
        stopSearch();
        if (types.contains(DeviceType.WEIGHT_SCALE)) {
            pendingSearch = new Runnable() {
                @Override
                public void run() {
                    pendingSearch = null;
                    // Advertisements reach the phone only while its Bluetooth is on.
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null && adapter.isEnabled()) {
                        callback.onSearchResults(StandInScale.advertisedInfo());
                    }
                }
            };
            handler.postDelayed(pendingSearch, SEARCH_DELAY_MS);
        }
        return true;
    }

    /**
     * Stops a search and a pairing under way.
     */
    public void stopSearch() {
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        if (pendingPairing != null) {
            handler.removeCallbacks(pendingPairing);
            pendingPairing = null;
        }
    }

    /**
     * Starts pairing and returns true. After PAIR_DELAY_MS the result comes: state 0 with the
     * device's user slot (the product user's number) set when the device is the stand-in scale,
     * -1 otherwise.
     */
    public boolean startPairing(final LsDeviceInfo deviceInfo, final PairCallback callback) {
        pendingPairing = new Runnable() {
            @Override
            public void run() {
                pendingPairing = null;
                if (StandInScale.BROADCAST_ID.equals(deviceInfo.getBroadcastID())) {
                    if (productUserInfo != null) {
                        deviceInfo.setDeviceUserNumber(productUserInfo.getProductUserNumber());
                    }
                    deviceInfo.setPairStatus(1);
                    callback.onPairResults(deviceInfo, 0);
                } else {
                    callback.onPairResults(deviceInfo, -1);
                }
            }
        };
        handler.postDelayed(pendingPairing, PAIR_DELAY_MS);
        return true;
    }

    public void setProductUserInfo(WeightUserInfo userInfo) {
        this.productUserInfo = userInfo;
    }

    /**
     * The device the receive service listens to. False, and nothing added, for null.
     */
    public boolean addMeasureDevice(LsDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        this.measureDevice = deviceInfo;
        return true;
    }

    /**
     * Listens to the scale until stopDataReceiveService. False when no device was added.
     */
    public boolean startDataReceiveService(ReceiveDataCallback callback) {
        if (measureDevice == null) {
            return false;
        }
        this.dataCallback = callback;
        StandInScale.connect(this);
        return true;
    }

    public void stopDataReceiveService() {
        this.dataCallback = null;
        StandInScale.disconnect(this);
    }

    /**
     * Whether the receive service listens to the device with this broadcast id.
     */
    boolean listensTo(String broadcastId) {
        return dataCallback != null && broadcastId.equals(measureDevice.getBroadcastID());
    }

    /**
     * A reading of the scale: passed to the receive callback as a WeightData_A2 with the measure
     * device's ids. The scale measures no body composition, so those fields stay 0.
     */
    void onWeightMeasured(double weightKg, int resistance, Date time, int battery) {
        final ReceiveDataCallback callback = dataCallback;
        final WeightData_A2 weightData = new WeightData_A2();
        weightData.setWeight(weightKg);
        weightData.setResistance_1(resistance);
        weightData.setResistance_2(resistance);
        weightData.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));
        weightData.setDeviceId(measureDevice.getDeviceId());
        weightData.setBroadcastId(measureDevice.getBroadcastID());
        weightData.setDeviceSn(measureDevice.getDeviceSn());
        weightData.setBattery(battery);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onReceiveWeightDta_A2(weightData);
            }
        });
    }
}
