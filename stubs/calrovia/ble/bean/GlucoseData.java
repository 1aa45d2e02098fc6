// Stand-in for the vendor BLE layer's GlucoseData (not served by any registry).
package calrovia.ble.bean;

/**
 * A blood-glucose reading parsed from the Glucose Measurement characteristic's bytes
 * (MeasurementParser).
 */
public class GlucoseData {
    private int sequenceNumber;
    private double concentration;
    private String unit;

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /** In unit. */
    public void setConcentration(double concentration) {
        this.concentration = concentration;
    }

    /** "mg/dL" or "mmol/L", as the meter sent it. */
    public void setUnit(String unit) {
        this.unit = unit;
    }
}
