// Stand-in for the vendor BLE layer's GattUuids (not served by any registry).
package calrovia.ble.bean;

import java.util.UUID;

/**
 * GATT characteristics the layer reads measurements from, on the Bluetooth base UUID
 * 0000xxxx-0000-1000-8000-00805F9B34FB.
 */
public class GattUuids {
    /** Weight Measurement, 0x2A9D (Weight Scale Service). */
    public static final UUID WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID =
            UUID.fromString("00002a9d-0000-1000-8000-00805f9b34fb");
    /** Body Composition Measurement, 0x2A9C: what a scale appends to a weight. */
    public static final UUID WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID =
            UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb");
}
