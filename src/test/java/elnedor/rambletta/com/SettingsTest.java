/*
 * Drives the settings screen's preference list as a person would: tapping a list preference opens
 * its dialog, and picking an item applies it. A language change stores the code, schedules an
 * alarm that reopens the settings screen, and exits the process. The custom runner turns that exit
 * into a SecurityException, so the test can go on to replay the restarted process itself. A unit
 * change rewrites the stored weights, goal, user unit and statistics in the new unit. Clearing
 * history empties the weights and resets the statistics to -1, but only after confirmation.
 */
package elnedor.rambletta.com;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.calrovia.ble.bean.UnitType;
import com.rambletta.weight_me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import elnedor.rambletta.com.activity.SettingsActivity;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.utils.SharedPrefManager;
import elnedor.rambletta.com.utils.StatisticPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Language (stored, app restarts), unit (all weights read in it), clear history. */
@RunWith(SettingsTest.ExitTrapRunner.class)
public class SettingsTest extends AppTestBase {

    @Test
    public void languageIsStoredAndTheAppRestarts() {
        PreferenceFragment settings = settings();
        // The exit is expected; reaching the AssertionError means System.exit was never called.
        try {
            // Entry 3 of the language list is German, as the stored code "de" shows.
            choose(settings, "lang", 3);
            throw new AssertionError("System.exit was not called");
        } catch (SecurityException exit) {
            // The message carries the status passed to System.exit, so this checks it was 0.
            assertEquals("System.exit(0)", exit.getMessage());
        }
        assertEquals("de", SharedPrefManager.getLang(app));
        assertEquals("Deutsch", settings.findPreference("lang").getSummary());
        // The restart is a scheduled alarm whose pending intent targets SettingsActivity; its
        // saved intent is reused to open the restarted screen.
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Intent relaunch = shadowOf(restart.operation).getSavedIntent();
        assertEquals(SettingsActivity.class.getName(), relaunch.getComponent().getClassName());

        // The new process: the application applies the stored language, then the alarm's screen opens.
        Locale locale = Locale.getDefault();
        // Calling onCreate again replays the new process's application start; it can change the
        // JVM default locale, so that locale is put back in finally.
        try {
            app.onCreate();
            SettingsActivity restarted = start(SettingsActivity.class, relaunch);
            PreferenceFragment german = (PreferenceFragment) restarted.getFragmentManager().findFragmentById(R.id.container);
            assertEquals("Sprache", german.findPreference("lang").getTitle());

            // With no language chosen, the system's serves: German, for a system set to Austria.
            SharedPrefManager.setLang(app, "default");
            // With the stored language set to "default", the system locale applies, so the
            // Austrian German qualifiers and a second onCreate must yield German strings.
            RuntimeEnvironment.setQualifiers("de-rAT");
            app.onCreate();
            assertEquals("Sprache", app.getString(R.string.pref_lang_title));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void unitChangeConvertsEveryStoredWeight() throws Exception {
        // Goal 70, 90 three days ago as the start weight, 80 today as the newest, all in
        // kilograms.
        goal(70);
        weigh(3, 90);
        weigh(0, 80);
        PreferenceFragment settings = settings();

        choose(settings, "measurement", 1);
        // In pounds, 80 becomes 176.4, the goal 154 and the start 198.4.
        assertUnit(settings, 1, UnitType.UNIT_LB, "Pounds (lb)", 176.4f, 154, 198.4f);
        choose(settings, "measurement", 2);
        // In stones, 80 becomes 12.6, the goal 11 and the start 14.2.
        assertUnit(settings, 2, UnitType.UNIT_ST, "Stones (st)", 12.6f, 11, 14.2f);
        choose(settings, "measurement", 0);
        // Back in kilograms, the values return to 80, 70 and 90 within 0.001.
        assertUnit(settings, 0, UnitType.UNIT_KG, "Kilograms (kg)", 80f, 70, 90f);
    }

    @Test
    public void clearHistoryRemovesWeightsAndStatisticsOnlyWhenConfirmed() {
        weigh(1, 81);
        weigh(0, 80);
        PreferenceFragment settings = settings();
        WeightDao weights = dao();

        // Cancelling leaves both rows; only the positive button clears them.
        clickClear(settings, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, weights.getAllRows().size());
        clickClear(settings, DialogInterface.BUTTON_POSITIVE);
        assertTrue(weights.getAllRows().isEmpty());
        // After the clear, each statistic holds -1.
        assertEquals(-1f, StatisticPrefs.getInstance().getLastWeight(), 0f);
        assertEquals(-1f, StatisticPrefs.getInstance().getStartWeight(), 0f);
        assertEquals(-1L, StatisticPrefs.getInstance().getLastWeightDate());
        assertEquals(-1L, StatisticPrefs.getInstance().getStartWeightDate());
    }

    /**
     * Checks every place the unit shows: the list summary, the stored option, the static option,
     * the stored user's unit type, today's stored weight, the goal, and both statistics.
     */
    private void assertUnit(PreferenceFragment settings, int option, UnitType unit, String summary, float today, int goal, float start)
            throws Exception {
        assertEquals(summary, settings.findPreference("measurement").getSummary());
        assertEquals(option, SharedPrefManager.getMeasureOptions(app));
        assertEquals(option, MyApplication.MEASUREMENT_OPTION);
        assertEquals(unit, DatabaseManager.getInstance().getHelper().getUserDAO().queryForId(1).getUnit());
        WeightDao weights = dao();
        // Today's record is looked up by the per-day id of the current time.
        assertEquals(today, weights.getWeightById(weights.getUniqID(System.currentTimeMillis())).getWeight(), 0.001f);
        assertEquals(goal, UserOptions.getInstance(app).getmUserInfo().getGoal());
        assertEquals(today, StatisticPrefs.getInstance().getLastWeight(), 0.001f);
        assertEquals(start, StatisticPrefs.getInstance().getStartWeight(), 0.001f);
    }

    private PreferenceFragment settings() {
        SettingsActivity activity = start(SettingsActivity.class);
        // The preference fragment sits in the activity's container view.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the preference in the settings list, as a person would. */
    private static void tap(PreferenceFragment settings, String key) {
        // Clicking through the ListView runs the same item-click path as a tap, rather than
        // calling the preference's handlers directly.
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        Preference preference = settings.findPreference(key);
        // The scan stops only when the adapter returns the very same preference object, so the key
        // must be in the list.
        int position = 0;
        while (list.getAdapter().getItem(position) != preference) position++;
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Taps the list preference and picks the entry at the given index. */
    private static void choose(PreferenceFragment settings, String key, int index) {
        tap(settings, key);
        // Picks the index-th entry of the dialog that the tap opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    private static void clickClear(PreferenceFragment settings, int button) {
        tap(settings, "clear");
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * SettingsActivity ends a language change with System.exit(0). This runner has Robolectric
     * instrument the settings fragment and turn that call into a SecurityException, so the test
     * JVM keeps running and the test sees the exit.
     */
    public static class ExitTrapRunner extends RobolectricTestRunner {
        /**
         * Names the nested fragment class for the class-loader configuration below.
         */
        private static final String FRAGMENT = SettingsActivity.MyPreferenceFragment.class.getName();

        public ExitTrapRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
            interceptors.add(new ExitInterceptor());
            return interceptors;
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass(FRAGMENT).build();
        }
    }

    /** Robolectric builds it again inside the sandbox, hence public with no arguments. */
    public static class ExitInterceptor extends Interceptor {
        public ExitInterceptor() {
            // Matches System.exit by class and method name.
            super(new MethodRef(System.class, "exit"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            // Handler path: receives the call's arguments and passes the status on, so the call
            // throws instead of ending the JVM.
            return (theClass, value, params) -> exit((Integer) params[0]);
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            // Method-handle path: points at exit and adapts it to the call site's type, so both
            // paths throw the same exception.
            return MethodHandles.lookup().findStatic(ExitInterceptor.class, "exit",
                    MethodType.methodType(Void.class, int.class)).asType(type);
        }

        static Void exit(int status) {
            // Returns Void only to fit the handle type; it always throws, so the caller never runs
            // past System.exit.
            throw new SecurityException("System.exit(" + status + ")");
        }
    }
}
