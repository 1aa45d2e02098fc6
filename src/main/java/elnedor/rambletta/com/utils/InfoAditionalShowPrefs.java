/*
 * Stores two boolean flags in the default shared preferences. Both read true until they are set,
 * so callers get true on a fresh install.
 */
package elnedor.rambletta.com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class InfoAditionalShowPrefs {

    public static final String KEY_SHOW_INFO = "show_info";

    public static boolean isNeedShowIntro(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(KEY_SHOW_INFO, true);
    }

    public static void setNeedShowIntro(Context context, boolean show) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the new value is saved when this returns.
        preferences.edit().putBoolean(KEY_SHOW_INFO, show).commit();
    }

    public static final String KEY_SHOW_BIO_ACTIVATE = "show_bio_age_activate";
    public static boolean isNeedShowBioActivate(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(KEY_SHOW_BIO_ACTIVATE, true);
    }

    public static void setNeedShowBioActivate(Context context, boolean value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(KEY_SHOW_BIO_ACTIVATE, value).commit();
    }
}
