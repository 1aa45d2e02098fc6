/*
 * Tests start MainActivity and move through its day pager with the previous and next buttons,
 * reading weight, BMI, colours and change from the current page's views. Other cases recreate the
 * activity after the pages' static fields are cleared, open a day just before summer time starts,
 * and press back repeatedly until the process is killed. Time zone changes are undone in finally
 * blocks because the default zone is JVM-wide.
 */
package elnedor.rambletta.com;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rambletta.weight_me.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;
import java.util.stream.Stream;

import elnedor.rambletta.com.activity.EnterWeightActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.fragments.MainPageFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's day pages with weight, BMI and the change against the last earlier record. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void dayPagesShowWeightBmiAndChange() {
        profile(165, 30);
        weigh(5, 60);
        weigh(4, 60);
        weigh(2, 48);
        weigh(0, 70);
        MainActivity main = start(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager_main);
        // The last page is today, and the pager opens there.
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        assertEquals(app.getString(R.string.TODAY), main.getSupportActionBar().getTitle());
        View today = currentPage(main);
        // BMI is weight over height squared: 70 / 1.65² ≈ 25.7. The change is measured against the
        // last earlier record, 48 kg two days back, giving +22.0.
        assertPage(today, "70.0", "25.7", R.color.app_red, "+ 22.0 kg", R.color.app_red);
        assertEquals(84, (int) ReflectionHelpers.getField(today.findViewById(R.id.seek_imt), "progress"));
        assertEquals(View.INVISIBLE, today.findViewById(R.id.btn_next).getVisibility());

        today.findViewById(R.id.btn_prev).performClick();
        assertEquals(app.getString(R.string.YESTERDAY), main.getSupportActionBar().getTitle());
        View yesterday = currentPage(main);
        // Yesterday has no record, so its page has no weight view but shows the add button.
        assertNull(yesterday.findViewById(R.id.weight_value));
        assertEquals(app.getString(R.string.MEASUREMENT_BUTTON), textOf(yesterday, R.id.textView8));
        yesterday.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterWeightActivity.class.getName(), add.getComponent().getClassName());
        WeightDao dao = dao();
        // Both times must fall on the same day key, which shows the add screen opens for
        // yesterday.
        assertEquals(dao.getUniqID(System.currentTimeMillis() - DAY),
                dao.getUniqID(add.getLongExtra(MainActivity.CURRENT_DAY_TIME, 0)));

        yesterday.findViewById(R.id.btn_prev).performClick();
        // 48 / 1.65² ≈ 17.6, shown yellow; against 60 kg four days back the change is −12.0, shown
        // green.
        assertPage(currentPage(main), "48.0", "17.6", R.color.app_yellow, "- 12.0 kg", R.color.app_green);
        // Two steps back pass the empty third day and reach four days back.
        currentPage(main).findViewById(R.id.btn_prev).performClick();
        currentPage(main).findViewById(R.id.btn_prev).performClick();
        // Equal to the 60 kg of five days back, so the arrow is gone.
        assertPage(currentPage(main), "60.0", "22.0", R.color.app_green, app.getString(R.string.WEIGHT_NOT_CHANGED), 0);
        currentPage(main).findViewById(R.id.btn_prev).performClick();
        // Five days back has no earlier record and shows the same unchanged text.
        assertPage(currentPage(main), "60.0", "22.0", R.color.app_green, app.getString(R.string.WEIGHT_NOT_CHANGED), 0);
        currentPage(main).findViewById(R.id.btn_next).performClick();
        // One step forward returns to four days back: index count − 5, since today is count − 1.
        assertEquals(pager.getAdapter().getCount() - 5, pager.getCurrentItem());
        assertEquals(main.getDateString(System.currentTimeMillis() - 4 * DAY), main.getSupportActionBar().getTitle());
    }

    @Test
    public void pagesRestoredInANewProcessTurnTheScreensPager() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The new process has none of the pages' static state.
        ReflectionHelpers.setStaticField(MainPageFragment.class, "viewPager", null);
        ReflectionHelpers.setStaticField(MainPageFragment.class, "adapter", null);
        // With the statics cleared, pressing previous must still move the recreated activity's
        // pager from today (count − 1) to yesterday (count − 2).
        controller.recreate();
        idle();
        currentPage(controller.get()).findViewById(R.id.btn_prev).performClick();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager_main);
        assertEquals(pager.getAdapter().getCount() - 2, pager.getCurrentItem());
    }

    @Test
    public void aDayBeforeTheChangeToSummerTimeOpensItsOwnPage() {
        TimeZone zone = TimeZone.getDefault();
        // Berlin and Sydney start summer time in opposite halves of the year, so at any moment at
        // least one of them is on it; get() would throw otherwise.
        ZoneId summer = Stream.of("Europe/Berlin", "Australia/Sydney").map(ZoneId::of)
                .filter(z -> z.getRules().isDaylightSavings(Instant.now())).findFirst().get();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone(summer));
            // Seen from inside summer time, the previous transition is its start; the page date is
            // the day before it.
            LocalDate day = LocalDate.ofInstant(summer.getRules().previousTransition(Instant.now()).getInstant(), summer).minusDays(1);
            // Noon keeps the instant well inside that calendar day.
            long time = day.atTime(12, 0).atZone(summer).toInstant().toEpochMilli();
            MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("date", time));
            ViewPager pager = (ViewPager) main.findViewById(R.id.pager_main);
            // The expected index counts calendar days, so the 23-hour day of the change must not
            // shift the page.
            assertEquals(pager.getAdapter().getCount() - 1 - ChronoUnit.DAYS.between(day, LocalDate.now(summer)), pager.getCurrentItem());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void secondBackWithinTwoSecondsEndsTheProcess() {
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        assertEquals(app.getString(R.string.EXIT_MESSAGE), ShadowToast.getTextOfLatestToast());
        // 2.1 s is past the two-second window, so this press only warns again.
        idleFor(2100);
        main.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        idleFor(1500);
        // 1.5 s after the previous press is within the window, so the process is killed.
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private void assertPage(View page, String weight, String bmi, int bmiColour, String change, int changeColour) {
        assertEquals(weight, textOf(page, R.id.weight_value));
        assertEquals(bmi, textOf(page, R.id.imt_value));
        assertEquals(app.getColor(bmiColour), ((TextView) page.findViewById(R.id.imt_value)).getCurrentTextColor());
        assertEquals(change, textOf(page, R.id.difference_value));
        View arrow = page.findViewById(R.id.differemce_arrow);
        // A changeColour of 0 means an unchanged weight: the arrow must be GONE and no text colour
        // is checked.
        assertEquals(changeColour == 0 ? View.GONE : View.VISIBLE, arrow.getVisibility());
        if (changeColour != 0) {
            assertEquals(app.getColor(changeColour), ((TextView) page.findViewById(R.id.difference_value)).getCurrentTextColor());
        }
    }
}
