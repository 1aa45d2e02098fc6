// Stand-in for the scales BLE SDK's WeightData_A3 (not served by any registry).
package com.calrovia.ble.bean;

/**
 * One reading of an A3-protocol scale. The stand-in scale speaks A2, so no A3 reading is ever
 * produced; WeightDao only converts this type.
 */
public class WeightData_A3 {
    private double weight;
    private String date;
    private String deviceId;
    private String broadcastId;
    private String deviceSn;
    private int userId;
    private int battery;
    private double impedance;
    private String impedanceStatus;
    private String accuracyStatus;
    private String weightStatus;
    private double weightDifferenceValue;
    private float boneDensity;
    private float basalMetabolism;
    private float bodyFatRatio;
    private float bodyWaterRatio;
    private float muscleMassRatio;
    private float visceralFatLevel;

    public double getWeight() {
        return weight;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getUserId() {
        return userId;
    }

    public int getBattery() {
        return battery;
    }

    public double getImpedance() {
        return impedance;
    }

    public String getImpedanceStatus() {
        return impedanceStatus;
    }

    public String getAccuracyStatus() {
        return accuracyStatus;
    }

    public String getWeightStatus() {
        return weightStatus;
    }

    public double getWeightDifferenceValue() {
        return weightDifferenceValue;
    }

    public float getBoneDensity() {
        return boneDensity;
    }

    public float getBasalMetabolism() {
        return basalMetabolism;
    }

    public float getBodyFatRatio() {
        return bodyFatRatio;
    }

    public float getBodyWaterRatio() {
        return bodyWaterRatio;
    }

    public float getMuscleMassRatio() {
        return muscleMassRatio;
    }

    public float getVisceralFatLevel() {
        return visceralFatLevel;
    }
}
