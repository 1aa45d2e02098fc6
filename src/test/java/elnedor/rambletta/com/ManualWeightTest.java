/*
 * Tests open EnterWeightActivity from the main page, or directly with a day time in
 * CURRENT_DAY_TIME. They type into its weight field one character at a time and save through the
 * menu item or the keyboard's done action. Records are then read back from the DAO by day key, and
 * start and last weight from StatisticPrefs. This covers adding, editing, deleting by saving an
 * empty field, the input limits, a comma decimal format, and how clearing a day moves start and
 * last weight.
 */
package elnedor.rambletta.com;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rambletta.weight_me.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import elnedor.rambletta.com.activity.EnterWeightActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.StatisticPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manual weight of a day: add, edit, clear to delete, and the entry's input rules. */
public class ManualWeightTest extends AppTestBase {
    /**
     * Default zone captured at construction, before any test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void addEditAndClearFromTheMainScreen() throws Exception {
        // A zone where it is now 09:xx, so today's 14:00 is still to come.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // floorMod(21 − utcHour, 24) − 12 is an offset from −12 to +11 that puts local time at
        // hour 9: at 10 UTC it gives GMT−01:00, at 22 UTC GMT+11:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.floorMod(21 - utcHour, 24) - 12)));
        profile(175, 30);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();

        // Today's page is empty, so add opens the entry screen with an empty field.
        currentPage(main).findViewById(R.id.btn_add).performClick();
        EnterWeightActivity entry = (EnterWeightActivity) follow(main);
        assertEquals("", field(entry).getText().toString());
        type(field(entry), "81.5");
        shadowOf(entry).clickMenuItem(R.id.action_save);
        assertEquals("81.5", backTo(controller, entry).getText().toString());
        WeightInfo saved = dao().getWeightById(dao().getUniqID(System.currentTimeMillis()));
        assertEquals(81.5, saved.getWeight(), 1e-6);
        // A typed weight is marked as not measured automatically.
        assertFalse(saved.isAutomaticalMesure());
        assertTrue(saved.getDate_long() <= System.currentTimeMillis());

        // With a record on the page, this button opens the entry prefilled with the saved value.
        currentPage(main).findViewById(R.id.btn_add_record).performClick();
        entry = (EnterWeightActivity) follow(main);
        assertEquals("81.5", field(entry).getText().toString());
        field(entry).setText("");
        type(field(entry), "79");
        // The done action saves like the menu item; 79 is shown as 79.0.
        field(entry).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("79.0", backTo(controller, entry).getText().toString());
        assertEquals(79f, StatisticPrefs.getInstance().getLastWeight(), 1e-6);

        currentPage(main).findViewById(R.id.btn_add_record).performClick();
        entry = (EnterWeightActivity) follow(main);
        // Saving an empty field deletes the day's only record, so the page has no weight view and
        // both stats dates fall back to −1.
        field(entry).setText("");
        shadowOf(entry).clickMenuItem(R.id.action_save);
        assertNull(backTo(controller, entry));
        assertNull(dao().getWeightById(dao().getUniqID(System.currentTimeMillis())));
        assertEquals(-1, StatisticPrefs.getInstance().getLastWeightDate());
        assertEquals(-1, StatisticPrefs.getInstance().getStartWeightDate());
    }

    @Test
    public void inputKeepsOneToNineHundredNinetyNineWithOneDecimal() {
        EditText field = field(entry(2));
        // A leading 0 is refused, so the field stays empty.
        type(field, "0");
        assertEquals("", field.getText().toString());
        // The fourth digit of 1000 is refused, leaving 100.
        type(field, "1000");
        assertEquals("100", field.getText().toString());
        field.setText("");
        // A second decimal digit is refused, leaving 72.5.
        type(field, "72.55");
        assertEquals("72.5", field.getText().toString());
        field.setText("");
        // A trailing point still saves as 72.
        type(field, "72.");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(72f, dao().getWeightById(dao().getUniqID(System.currentTimeMillis() - 2 * DAY)).getWeight(), 1e-6);

        // A process started in a German locale formats the prefill with a comma.
        DecimalFormat format = MyApplication.decimalFormat;
        // The static format is swapped in and restored in finally, because later tests share it.
        MyApplication.decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.GERMANY));
        try {
            weigh(2, 72.5f);
            EnterWeightActivity entry = entry(2);
            assertEquals("72,5", field(entry).getText().toString());
            // This save runs under the German format, so "72,5" must parse back to 72.5.
            shadowOf(entry).clickMenuItem(R.id.action_save);
        } finally {
            MyApplication.decimalFormat = format;
        }
        assertEquals(72.5f, dao().getWeightById(dao().getUniqID(System.currentTimeMillis() - 2 * DAY)).getWeight(), 1e-6);
    }

    @Test
    public void clearingADayRepairsStartAndLastWeight() {
        // Records are made out of date order: 2, 1, 3 and 4 days back.
        weigh(2, 82);
        weigh(1, 81);
        weigh(3, 83);
        weigh(4, 84);
        StatisticPrefs stats = StatisticPrefs.getInstance();

        // After clearing 2 days back, the start is expected at 83 from 3 days back, the nearest
        // earlier day, not the oldest 84; the last stays 81.
        clear(2);
        assertEquals(83f, stats.getStartWeight(), 1e-6);
        assertEquals(dao().getUniqID(System.currentTimeMillis() - 3 * DAY), dao().getUniqID(stats.getStartWeightDate()));
        assertEquals(81f, stats.getLastWeight(), 1e-6);

        clear(1);
        // With days 1 and 2 cleared, the last weight falls back to 83 from 3 days back.
        assertEquals(83f, stats.getLastWeight(), 1e-6);
        assertEquals(dao().getUniqID(System.currentTimeMillis() - 3 * DAY), dao().getUniqID(stats.getLastWeightDate()));

        // The start day cleared with no record before it: the oldest record left is the start.
        clear(4);
        weigh(0, 80f);
        clear(3);
        // Only today's 80 remains, so it is both start and last.
        assertEquals(80f, stats.getStartWeight(), 1e-6);
        assertEquals(80f, stats.getLastWeight(), 1e-6);
    }

    private void clear(int daysAgo) {
        EnterWeightActivity entry = entry(daysAgo);
        field(entry).setText("");
        shadowOf(entry).clickMenuItem(R.id.action_save);
        // Each clear must finish the entry screen.
        assertTrue(entry.isFinishing());
    }

    private EnterWeightActivity entry(int daysAgo) {
        Intent intent = new Intent(app, EnterWeightActivity.class)
                .putExtra(MainActivity.CURRENT_DAY_TIME, System.currentTimeMillis() - daysAgo * DAY);
        return start(EnterWeightActivity.class, intent);
    }

    /** Finishes the entry as Android would and returns the weight the main screen's page then shows. */
    private static TextView backTo(ActivityController<MainActivity> main, EnterWeightActivity entry) {
        assertTrue(entry.isFinishing());
        // pause, stop, restart and resume replay the main screen's return lifecycle; idle() lets
        // posted work finish before the page is read.
        main.pause().stop().restart().resume();
        idle();
        // Null when the page has no weight view, as after a deletion.
        return (TextView) currentPage(main.get()).findViewById(R.id.weight_value);
    }

    private static EditText field(EnterWeightActivity entry) {
        return (EditText) entry.findViewById(R.id.weight);
    }

    /** Types the characters one by one at the end, as a keyboard does. */
    private static void type(EditText field, String chars) {
        // Appending one character at a time makes the field's rules judge each keystroke against
        // the text so far; for example, "1000" is cut at its fourth digit.
        for (char c : chars.toCharArray()) {
            field.getText().append(c);
        }
    }
}
