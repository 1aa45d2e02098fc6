// Stand-in for the vendor BLE layer's BloodPressureData (not served by any registry).
package calrovia.ble.bean;

/**
 * A blood-pressure reading parsed from the Blood Pressure Measurement characteristic's bytes
 * (MeasurementParser). Pressures in mmHg.
 */
public class BloodPressureData {
    private double systolic;
    private double diastolic;
    private double meanArterialPressure;
    private double pulseRate;
    private String deviceId;

    public void setSystolic(double systolic) {
        this.systolic = systolic;
    }

    public void setDiastolic(double diastolic) {
        this.diastolic = diastolic;
    }

    public void setMeanArterialPressure(double meanArterialPressure) {
        this.meanArterialPressure = meanArterialPressure;
    }

    /** Beats per minute. */
    public void setPulseRate(double pulseRate) {
        this.pulseRate = pulseRate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
