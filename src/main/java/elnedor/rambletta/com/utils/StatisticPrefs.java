/*
 * Stores the starting weight, the most recent weight and a timestamp for each in the app's default
 * shared preferences. Weights are kept in kilograms and pass through UnitConverter on every read
 * and write, so callers see the unit set in MyApplication.MEASUREMENT_OPTION. newInstance creates
 * the single instance with a Context, and getInstance returns it; getInstance returns null until
 * newInstance has run. Each setter commits its change synchronously before returning.
 */
package elnedor.rambletta.com.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class StatisticPrefs {
    public static final String KEY_STATISTIC_START_WEIGHT = "KEY_STATISTIC_START_WEIGHT";
    public static final String KEY_STATISTIC_LAST_WEIGHT = "KEY_STATISTIC_LAST_WEIGHT";
    public static final String KEY_STATISTIC_START_WEIGHT_TIME = "KEY_STATISTIC_START_WEIGHT_TIME";
    public static final String KEY_STATISTIC_LAST_WEIGHT_TIME = "KEY_STATISTIC_LAST_WEIGHT_TIME";

    private static StatisticPrefs instance;

    /**
     * Replaces any earlier instance, so the Context kept is the one from the latest call.
     */
    public static void newInstance(Context context) {
        instance = new StatisticPrefs();
        instance.context = context;
    }
    public static StatisticPrefs getInstance() {
        return instance;
    }


    private Context context;
    public float getStartWeight(){
        // The -1 default marks a weight that was never stored; it is returned unconverted so
        // callers can test for it. A stored 80 kg with option 1 becomes 80 × 2.20462262 ≈ 176.37
        // before MyApplication.roundFLOAT.
        float result = PreferenceManager.getDefaultSharedPreferences(context).getFloat(KEY_STATISTIC_START_WEIGHT, -1.0f);
        if(result != -1.0f) {
            result = UnitConverter.KG2UserUnit(result);
        }
        return result;
    }
    public float getLastWeight(){
        float result = PreferenceManager.getDefaultSharedPreferences(context).getFloat(KEY_STATISTIC_LAST_WEIGHT, -1.0f);
        if(result != -1.0f) {
            result = UnitConverter.KG2UserUnit(result);
        }
        return result;
    }
    /**
     * Returns -1 when no timestamp was stored; the long's meaning is whatever the matching setter
     * was given.
     */
    public long getStartWeightDate(){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_STATISTIC_START_WEIGHT_TIME, -1);
    }
    public long getLastWeightDate(){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_STATISTIC_LAST_WEIGHT_TIME, -1);
    }
    public void setStartWeight(float value){
        // Converting to kilograms before storing means a later change of display unit alters only
        // what the getters return, not the stored value.
        value= UnitConverter.UserUnit2KG(value);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(KEY_STATISTIC_START_WEIGHT, value).commit();
    }
    public void setLastWeight(float value){
        value= UnitConverter.UserUnit2KG(value);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(KEY_STATISTIC_LAST_WEIGHT, value).commit();
    }
    public void setStartWeightDate(long value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_STATISTIC_START_WEIGHT_TIME, value).commit();
    }
    public void setLastWeightDate(long value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_STATISTIC_LAST_WEIGHT_TIME, value).commit();
    }
}
