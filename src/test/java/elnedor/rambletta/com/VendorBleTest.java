/*
 * Checks that one StandInScale reading reaches a callback registered on the BleDeviceManager
 * singleton, with its weight intact.
 */
package elnedor.rambletta.com;

import com.calrovia.ble.StandInScale;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import calrovia.ble.bean.WeightData;
import calrovia.ble.commom.BleDeviceManager;
import calrovia.ble.commom.DeviceManagerCallback;

import static org.junit.Assert.assertEquals;

/** A scale measurement reaches the app's callback through DeviceCallbackRelay and CallbackMessageHandler. */
public class VendorBleTest extends AppTestBase {

    @Test
    public void measurementReachesTheDeviceManagerCallback() {
        final List<WeightData> received = new ArrayList<>();
        // initialize replaces any callback an earlier test set on the shared singleton.
        BleDeviceManager.getInstance().initialize(app, new DeviceManagerCallback() {
            @Override
            public void onReceiveWeightMeasurementData(WeightData weightData) {
                received.add(weightData);
            }
        });
        StandInScale.stepOn(72.5, 480);
        // Delivery goes through a handler on the main looper, so queued messages must run before
        // the asserts.
        idle();
        assertEquals(1, received.size());
        assertEquals(72.5, received.get(0).getWeight(), 0.001);
    }
}
