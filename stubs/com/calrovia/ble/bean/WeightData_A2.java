// Stand-in for the scales BLE SDK's WeightData_A2 (not served by any registry).
package com.calrovia.ble.bean;

/**
 * One reading of an A2-protocol scale, as LsBleManager hands it to
 * ReceiveDataCallback.onReceiveWeightDta_A2. Weight in kg, resistances in ohm, date as
 * "yyyy-MM-dd HH:mm:ss" in the phone's time zone. The body-composition fields are 0 when the
 * scale does not compute them.
 */
public class WeightData_A2 {
    private double weight;
    private String date;
    private double resistance_1;
    private double resistance_2;
    private String deviceId;
    private String broadcastId;
    private String deviceSn;
    private int battery;
    private float boneDensity;
    private float basalMetabolism;
    private float bodyFatRatio;
    private float bodyWaterRatio;
    private float muscleMassRatio;
    private float visceralFatLevel;
    private int impedanceStatus;
    private int weightStatus;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getResistance_1() {
        return resistance_1;
    }

    public void setResistance_1(double resistance_1) {
        this.resistance_1 = resistance_1;
    }

    public double getResistance_2() {
        return resistance_2;
    }

    public void setResistance_2(double resistance_2) {
        this.resistance_2 = resistance_2;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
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

    public int getImpedanceStatus() {
        return impedanceStatus;
    }

    public int getWeightStatus() {
        return weightStatus;
    }

    @Override
    public String toString() {
        return "WeightData_A2[weight=" + weight + ", date=" + date + ", resistance_1=" + resistance_1
                + ", resistance_2=" + resistance_2 + ", deviceId=" + deviceId + ", battery=" + battery + "]";
    }
}
