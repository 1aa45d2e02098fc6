// Stand-in for the vendor BLE layer's HeightData (not served by any registry).
package calrovia.ble.bean;

/**
 * A height reading parsed from the Height characteristic's bytes (MeasurementParser).
 */
public class HeightData {
    private double height;
    private String deviceId;

    /** Metres. */
    public void setHeight(double height) {
        this.height = height;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
