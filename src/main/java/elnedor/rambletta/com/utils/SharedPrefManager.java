/*
 * Keeps the language and weight-unit choices in the default shared preferences and turns the unit
 * choice into a display suffix. getMesureOptionPostfix reads the stored index through
 * getMeasureOptions and maps it to a string resource.
 */
package elnedor.rambletta.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rambletta.weight_me.R;

public class SharedPrefManager {

    private static final String ALL_PREFS = "all_prefs_util";

    public static final String PREFS_LANGUAGE = "PREFS_LANGUAGE";
    public static final String PREFS_MEASUREMENT = "PREFS_MEASUREMENT";
    public static final String PREFS_MEASUREMENT_FT = "PREFS_MEASUREMENT_FT";
    public static final String PREFS_MEASUREMENT_CM = "PREFS_MEASUREMENT_CM";

    //create edit person info storage
    public static final String PREF_USER_BIRTH_DATE = "pref_user_birth_date";
    public static final String PREF_USER_WEIGHT = "pref_user_weight";
    public static final String PREF_USER_HEIGHT = "pref_user_height";
    public static final String PREF_USER_GENDER = "pref_user_gender";

    /**
     * Opens the private "all_prefs_util" file; the settings methods below use the default
     * preferences instead.
     */
    private static SharedPreferences getDevicePreferences(Context context) {
        return context.getSharedPreferences(ALL_PREFS, Activity.MODE_PRIVATE);
    }

    public static void setLang(Context context, String lang) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(PREFS_LANGUAGE, lang).commit();
    }

    public static String getLang(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // "default" is returned when no language has been stored.
        return prefs.getString(PREFS_LANGUAGE, "default");
    }

    /**
     * The index is stored as given; only 0, 1 and 2 map to a suffix in getMesureOptionPostfix.
     */
    public static void setMeasureOptions(Context context, int selectedpos) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(PREFS_MEASUREMENT, selectedpos).commit();
    }

    public static String getMesureOptionPostfix(Context context) {
        String postfix = "";
        int typePosition = getMeasureOptions(context);
        // 0 maps to kg, 1 to lb and 2 to st; any other stored value, for example 3, leaves the
        // suffix empty.
        switch (typePosition) {
            case 0:
                postfix = context.getResources().getString(R.string.kg);
                break;
            case 1:
                postfix = context.getResources().getString(R.string.lb);
                break;
            case 2:
                postfix = context.getResources().getString(R.string.st);
                break;
        }
        return postfix;
    }

    public static int getMeasureOptions(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0, which means kilograms until a unit is chosen.
        return prefs.getInt(PREFS_MEASUREMENT, 0);
    }

}
