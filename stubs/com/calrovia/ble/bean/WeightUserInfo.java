// Stand-in for the scales BLE SDK's WeightUserInfo (not served by any registry).
package com.calrovia.ble.bean;

/**
 * The scale's user profile, handed to the scale with LsBleManager.setProductUserInfo. A new
 * instance holds Java defaults (age 0, height 0, no sex).
 */
public class WeightUserInfo {
    private int age;
    private int athleteActivityLevel;
    /** Metres. */
    private float height;
    private SexType sex;
    private boolean athlete;
    private int productUserNumber;
    private UnitType unit;
    private float goalWeight;
    private float waistline;
    private String deviceId;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAthleteActivityLevel() {
        return athleteActivityLevel;
    }

    public void setAthleteActivityLevel(int athleteActivityLevel) {
        this.athleteActivityLevel = athleteActivityLevel;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public SexType getSex() {
        return sex;
    }

    public void setSex(SexType sex) {
        this.sex = sex;
    }

    public boolean isAthlete() {
        return athlete;
    }

    public void setAthlete(boolean athlete) {
        this.athlete = athlete;
    }

    public int getProductUserNumber() {
        return productUserNumber;
    }

    public void setProductUserNumber(int productUserNumber) {
        this.productUserNumber = productUserNumber;
    }

    public UnitType getUnit() {
        return unit;
    }

    public void setUnit(UnitType unit) {
        this.unit = unit;
    }

    public float getGoalWeight() {
        return goalWeight;
    }

    public void setGoalWeight(float goalWeight) {
        this.goalWeight = goalWeight;
    }

    public float getWaistline() {
        return waistline;
    }

    public void setWaistline(float waistline) {
        this.waistline = waistline;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
