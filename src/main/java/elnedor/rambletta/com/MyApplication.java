/*
 * Application entry point that, at process start, initializes the database, the statistics
 * preferences and the logger. It then forces the app's language from preferences onto the default
 * Locale and the resources, and starts Flurry analytics. The chosen locale is reapplied on each
 * configuration change so a system change does not replace it. Static helpers compare timestamps
 * by calendar day and round floats, and two static fields hold process-wide formatting and
 * measurement settings.
 */
package elnedor.rambletta.com;

import android.app.Application;
import android.content.res.Configuration;

import com.flurry.android.FlurryAgent;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.utils.Loger;
import elnedor.rambletta.com.utils.SharedPrefManager;
import elnedor.rambletta.com.utils.StatisticPrefs;

public class MyApplication extends Application {

    /**
     * Loaded from SharedPrefManager in onCreate; being static, it reads 0 until then.
     */
    public static int MEASUREMENT_OPTION = 0;

    private String lang;
    private Locale locale ;
    /**
     * Always writes one fraction digit, e.g. 72.46 gives "72.5" and 70 gives "70.0".
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.0");



    @Override
    public void onCreate() {
        //init database
        DatabaseManager.getInstance().init(getApplicationContext());
        StatisticPrefs.newInstance(getApplicationContext());
        Loger.init();

        lang = SharedPrefManager.getLang(this);
        MEASUREMENT_OPTION = SharedPrefManager.getMeasureOptions(this);

        // The stored value "default" means follow the device: the system language code, such as
        // "en", is used instead.
        if (lang.equals("default")){
            Configuration config = getResources().getConfiguration();
            lang = config.locale.getLanguage();
        }
        locale = new Locale(lang);
        // The JVM default and the base resources' configuration are both set, so formatting that
        // uses the default Locale and resource lookups both follow the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, null);


        //Flurry
        FlurryAgent.init(this, FlurryUtils.MY_FLURRY_APIKEY);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reuses the lang settled in onCreate, so a locale change from the system is overridden by
        // the app's own choice.
        locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the database singleton that onCreate initialized.
        DatabaseManager.getInstance().release();
    }


    /**
     * Returns 1, -1 or 0 as date1's calendar day, in the default time zone, is after, before or
     * the same as date2's. Both calendars get the same time of day, so only year, month and day
     * decide. Example: 10:00 and 23:30 on the same day return 0.
     */
    public static int compareDates(long date1, long date2) {

        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(date1);
        cal1.set(Calendar.HOUR_OF_DAY, 6);
        cal1.set(Calendar.MINUTE, 6);
        cal1.set(Calendar.SECOND, 6);
        cal1.set(Calendar.MILLISECOND, 6);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(date2);
        cal2.set(Calendar.HOUR_OF_DAY, 6);
        cal2.set(Calendar.MINUTE, 6);
        cal2.set(Calendar.SECOND, 6);
        cal2.set(Calendar.MILLISECOND, 6);

        if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) {
            return 1;
        }
        if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
            return -1;
        }
        if (cal1.get(Calendar.MONTH) > cal2.get(Calendar.MONTH)) {
            return 1;
        }
        if (cal1.get(Calendar.MONTH) < cal2.get(Calendar.MONTH)) {
            return -1;
        }
        if (cal1.get(Calendar.DATE) > cal2.get(Calendar.DATE)) {
            return 1;
        }
        if (cal1.get(Calendar.DATE) < cal2.get(Calendar.DATE)) {
            return -1;
        }
        return 0;
    }

    /**
     * Rounds half up to precision decimals, with multiplier 10^precision for a precision of 1 or
     * more. Example: f=1.25 with precision 1 gives a=12.5; the fraction 0.5 adds 1 to make 13.5,
     * which truncates to 13, so the result is 1.3.
     */
    public static float roundFLOAT(float f, int precision) {

        // This function rounds off a floating point number to a given precision
        int i, multiplier = 10;

        for (i = 1; i < precision; i++)
            multiplier *= 10;

        float a = f * (float)multiplier;
        if (a - (int)a >= 0.5f)
            a += 1.0;

        i = (int)a;
        f = (float)i / multiplier;

        return f;
    }

    /**
     * Rounds to one decimal the same way, then truncates to int. Example: 2.96 gives 29.6, then
     * 30.6, then 30, then 3.0, so 3. Example: 2.94 gives 29.4, stays 29, then 2.9, so 2.
     */
    public static int roundFLOAT2INT(float f) {

        // This function rounds off a floating point number to int

        float a = f * 10.f;
        if (a - (int)a >= 0.5f)
            a += 1.0;

        int i = (int)a;
        f = (float)i / 10.f;

        return (int)f;
    }
}
