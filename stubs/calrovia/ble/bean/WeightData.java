// Stand-in for the vendor BLE layer's WeightData (not served by any registry).
package calrovia.ble.bean;

/**
 * A weight reading parsed from the scale's measurement bytes (MeasurementParser). Weight in kg.
 * flag is 0 when the reading is complete and passed on at once; the Weight Measurement layout
 * has no "more follows" marker, so parsed readings keep 0.
 */
public class WeightData {
    private double weight;
    private int flag;
    private String deviceId;
    private double bodyFatRatio;
    private double impedance;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getFlag() {
        return flag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Percent, from an appended body-composition measurement. */
    public void setBodyFatRatio(double bodyFatRatio) {
        this.bodyFatRatio = bodyFatRatio;
    }

    /** Ohm, from an appended body-composition measurement. */
    public void setImpedance(double impedance) {
        this.impedance = impedance;
    }
}
