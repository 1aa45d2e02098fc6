// Stand-in for the vendor BLE layer's PedometerData (not served by any registry).
package calrovia.ble.bean;

/**
 * A walking or running reading parsed from the RSC Measurement characteristic's bytes
 * (MeasurementParser).
 */
public class PedometerData {
    private double speed;
    private int cadence;
    private double strideLength;
    private double distance;
    private boolean running;
    private String deviceId;

    /** Metres per second. */
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /** Steps per minute. */
    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    /** Metres. */
    public void setStrideLength(double strideLength) {
        this.strideLength = strideLength;
    }

    /** Metres. */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
