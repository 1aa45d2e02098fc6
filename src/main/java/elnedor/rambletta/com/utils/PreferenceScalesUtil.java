/*
 * Persists a paired scale's LsDeviceInfo as separate strings in a private preferences file and
 * rebuilds it on request. saveDevice writes the fields. getCurrentDevice reads them back only when
 * the name key exists. removeDevice clears the whole file. The name key alone decides whether a
 * device counts as saved.
 */
package elnedor.rambletta.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.calrovia.ble.bean.LsDeviceInfo;

/**
 * Helper preference class to save scales device
 */
public class PreferenceScalesUtil {

    /**
     * Name of the private preferences file; removeDevice clears every key stored in it.
     */
    private static final String PREF_PAIR_DSCALES_INFO = "pair_scales_info";
    private static final String PREF_SCALES_NAME = "pref_scales_name";
    private static final String PREF_SCALES_ADDRESS = "pref_scales_addres";
    private static final String PREF_SCALES_BROADCAST_ID = "pref_scales_broadcast_id";
    private static final String PREF_SCALES_FIRMWARE_VERSION = "pref_scales_firmware_version";
    private static final String PREF_SCALES_MANUFACTURE_NAME = "pref_scales_manufacture_name";
    private static final String PREF_SCALES_MODEL_NUMBER = "pref_scales_model_number";
    private static final String PREF_SCALES_PASSWORD = "pref_scales_password";
    private static final String PREF_SCALES_ID = "pref_scales_id";
    private static final String PREF_SCALES_SN = "pref_scales_sn";
    private static final String PREF_SCALES_SYSTEM_ID = "pref_scales_system_id";
    private static final String PREF_SCALES_HARDWARE_VERSION = "pref_scales_hardware_version";
    private static final String PREF_SCALES_SOFTWARE_VERSION = "pref_scales_software_version";
    private static final String PREF_SCALES_DEVICE_TYPE = "pref_scales_addres";
    /**
     * Holds the last answer from isDeviceExists, or false after removeDevice; each check reads the
     * preferences again.
     */
    private static boolean isDeviceExists = false;


    private static SharedPreferences getDevicePreferences(Context context) {
        return context.getSharedPreferences(PREF_PAIR_DSCALES_INFO, Activity.MODE_PRIVATE);
    }

    public static boolean isDeviceExists(Context context) {
        // Only the name key is checked, so other fields may still be missing.
        isDeviceExists = getDevicePreferences(context).contains(PREF_SCALES_NAME);
        return isDeviceExists;
    }

    public static void removeDevice(Context context) {
        SharedPreferences prefs = getDevicePreferences(context);
        isDeviceExists = false;
        // clear() drops every key in the file, not only the device keys.
        prefs.edit().clear().commit();
    }

    public static LsDeviceInfo getCurrentDevice(Context context) {
        LsDeviceInfo lsDeviceInfo = null;
        // Returns null when no device is saved; otherwise any missing field comes back as an empty
        // string, not null.
        if (isDeviceExists(context)) {
            SharedPreferences prefs = getDevicePreferences(context);
            lsDeviceInfo = new LsDeviceInfo();
            lsDeviceInfo.setDeviceName(prefs.getString(PREF_SCALES_NAME, ""));
            lsDeviceInfo.setDeviceType(prefs.getString(PREF_SCALES_DEVICE_TYPE, ""));
            lsDeviceInfo.setBroadcastID(prefs.getString(PREF_SCALES_BROADCAST_ID, ""));
            lsDeviceInfo.setPassword(prefs.getString(PREF_SCALES_PASSWORD, ""));
            lsDeviceInfo.setManufactureName(prefs.getString(PREF_SCALES_MANUFACTURE_NAME, ""));
            lsDeviceInfo.setModelNumber(prefs.getString(PREF_SCALES_MODEL_NUMBER, ""));
            lsDeviceInfo.setDeviceId(prefs.getString(PREF_SCALES_ID, ""));
            lsDeviceInfo.setDeviceSn(prefs.getString(PREF_SCALES_SN, ""));
            lsDeviceInfo.setSystemId(prefs.getString(PREF_SCALES_SYSTEM_ID, ""));
            lsDeviceInfo.setFirmwareVersion(prefs.getString(PREF_SCALES_FIRMWARE_VERSION, ""));
            lsDeviceInfo.setHardwareVersion(prefs.getString(PREF_SCALES_HARDWARE_VERSION, ""));
            lsDeviceInfo.setSoftwareVersion(prefs.getString(PREF_SCALES_SOFTWARE_VERSION, ""));
        }
        return lsDeviceInfo;
    }

    /**
     * Overwrites the stored device. SharedPreferences treats a null value in putString as removing
     * the key, so a device saved with a null name reads as not saved afterwards.
     */
    public static void saveDevice(Context context, LsDeviceInfo deviceInfo) {
        SharedPreferences prefs = getDevicePreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(PREF_SCALES_NAME, deviceInfo.getDeviceName());
        editor.putString(PREF_SCALES_DEVICE_TYPE, deviceInfo.getDeviceType());
        editor.putString(PREF_SCALES_BROADCAST_ID, deviceInfo.getBroadcastID());
        editor.putString(PREF_SCALES_FIRMWARE_VERSION, deviceInfo.getFirmwareVersion());
        editor.putString(PREF_SCALES_HARDWARE_VERSION, deviceInfo.getHardwareVersion());
        editor.putString(PREF_SCALES_ID, deviceInfo.getDeviceId());
        editor.putString(PREF_SCALES_MANUFACTURE_NAME, deviceInfo.getManufactureName());
        editor.putString(PREF_SCALES_MODEL_NUMBER, deviceInfo.getModelNumber());
        editor.putString(PREF_SCALES_PASSWORD, deviceInfo.getPassword());
        editor.putString(PREF_SCALES_SN, deviceInfo.getDeviceSn());
        editor.putString(PREF_SCALES_SOFTWARE_VERSION, deviceInfo.getSoftwareVersion());
        editor.putString(PREF_SCALES_SYSTEM_ID, deviceInfo.getSystemId());

        // commit() writes synchronously, so a following isDeviceExists sees the new name.
        editor.commit();
    }
}
