/*
 * Exercises CalendarActivity, a Monday-first month grid whose day cells carry trend marks. Below
 * the grid is a list of weight records, with add and edit buttons that follow the selected day,
 * rows that open the main screen on their day, and a swipe that reveals a delete area. Records are
 * written straight through the DAO at noon on days of last month. The field shown tracks which
 * month the grid displays, so that day can find cells. Deletions are checked against the start and
 * last weights in StatisticPrefs, and row and rowTexts read only laid-out list children on the
 * tall h720dp screen.
 */
package elnedor.rambletta.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.ble.StandInScale;
import com.rambletta.weight_me.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import elnedor.rambletta.com.activity.CalendarActivity;
import elnedor.rambletta.com.activity.EnterWeightActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.StatisticPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The month grid with trend marks, the records list, add/edit, open a day, delete. */
@Config(qualifiers = "h720dp")
public class CalendarTest extends AppTestBase {

    /** Last month: all its days are past and its grid is reached from any today. */
    private final YearMonth month = YearMonth.now().minusMonths(1);
    /**
     * The month the grid currently shows; open and next keep it in step with the activity.
     */
    private YearMonth shown;
    private CalendarActivity calendar;

    @Test
    public void calendarMarksTrendsAndLeadsToEntryMainScreenAndDelete() throws Exception {
        recordThreeDaysAndOpen();

        // Day 10, the oldest record, gets a plain point. Day 12 at 81 is up from 80 and gets the
        // red arrow, and day 14 at 80.5 is down from 81 and gets the green one. Day 11 has no
        // record and no mark.
        assertEquals(com.caldroid.R.drawable.calendar_point, mark(10));
        assertEquals(0, mark(11));
        assertEquals(R.drawable.calendar_red_arraow, mark(12));
        assertEquals(R.drawable.calendar_green_arraow, mark(14));
        // The list runs newest first.
        assertEquals(Arrays.asList("80.5", "81.0", "80.0"), rowTexts(R.id.weightText));
        // BMI at 1.80 m: 80.5 / 3.24 = 24.85, shown as 24.8.
        assertEquals("24.8", rowTexts(R.id.bmiText).get(0));
        // A selected day that has a record offers only edit.
        assertButtons(View.GONE, View.VISIBLE);

        // An empty past day offers only add. The add intent's CURRENT_DAY_TIME maps to the same
        // unique id as day 11.
        tap(11);
        assertButtons(View.VISIBLE, View.GONE);
        calendar.findViewById(R.id.addRecBtn).performClick();
        Intent add = shadowOf(calendar).getNextStartedActivity();
        assertEquals(EnterWeightActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(dao().getUniqID(time(11)), dao().getUniqID(add.getLongExtra(MainActivity.CURRENT_DAY_TIME, 0)));

        // Selecting day 12 highlights its row, the second in the list. Edit then opens the entry
        // screen filled with 81.0.
        tap(12);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.selectLay).getVisibility());
        calendar.findViewById(R.id.editRecBtn).performClick();
        Activity entry = follow(calendar);
        assertEquals(EnterWeightActivity.class, entry.getClass());
        assertEquals("81.0", ((TextView) entry.findViewById(R.id.weight)).getText().toString());

        // Two months after last month is next month, whose days are all in the future, and tapping
        // one offers neither button.
        next();
        next();
        tap(1);
        assertButtons(View.GONE, View.GONE);

        // Row 2 is day 10, and the main screen opened from it carries that date as its title.
        row(2).findViewById(R.id.rootLay).performClick();
        MainActivity main = (MainActivity) follow(calendar);
        assertEquals(new SimpleDateFormat("yyyy LLLL dd").format(new Date(time(10))), main.getSupportActionBar().getTitle());

        // Reopened on day 14, the newest record, so row 0 is day 14. After deleting it, its mark
        // goes and the last weight falls back to 81 on day 12.
        open(14);
        delete(0);
        assertNull(dao().getWeightById(dao().getUniqID(time(14))));
        assertEquals(0, mark(14));
        assertEquals(Arrays.asList("81.0", "80.0"), rowTexts(R.id.weightText));
        assertEquals(81f, StatisticPrefs.getInstance().getLastWeight(), 0);
        assertEquals(time(12), StatisticPrefs.getInstance().getLastWeightDate());
    }

    @Test
    public void deletingTheStartRecordRepairsOrClearsTheStatistics() {
        recordThreeDaysAndOpen();

        // Row 1 is day 12, the start record. The start moves to day 10 at 80, and the last stays
        // at 80.5.
        delete(1);
        assertEquals(80f, StatisticPrefs.getInstance().getStartWeight(), 0);
        assertEquals(time(10), StatisticPrefs.getInstance().getStartWeightDate());
        assertEquals(80.5f, StatisticPrefs.getInstance().getLastWeight(), 0);

        // Row 1 is now day 10. Day 14, the only record left, becomes both start and last.
        delete(1);
        assertEquals(80.5f, StatisticPrefs.getInstance().getStartWeight(), 0);
        assertEquals(time(14), StatisticPrefs.getInstance().getStartWeightDate());
        assertEquals(time(14), StatisticPrefs.getInstance().getLastWeightDate());

        // Deleting the final record sets the start date and last weight to -1 and empties the
        // list.
        delete(0);
        assertEquals(-1, StatisticPrefs.getInstance().getStartWeightDate());
        assertEquals(-1f, StatisticPrefs.getInstance().getLastWeight(), 0);
        assertEquals(Arrays.asList(), rowTexts(R.id.weightText));
    }

    @Test
    public void scaleReadingAfterManualEntryWasChosenAndAnotherDaySelectedIsListed() throws Exception {
        profile(180, 30);
        // With a scale paired and today selected, manual entry is chosen in the add dialog.
        // Another day is then tapped before the scale reading arrives.
        pairScale();
        shown = YearMonth.now();
        calendar = start(CalendarActivity.class, new Intent(app, CalendarActivity.class).putExtra("time", System.currentTimeMillis()));
        int today = LocalDate.now().getDayOfMonth();
        tap(today);
        calendar.findViewById(R.id.addRecBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.handle_measure).performClick();
        // Picks a day other than today: 2 when today is the 1st, otherwise 1.
        tap(today == 1 ? 2 : 1);
        StandInScale.stepOn(80.0, 500);
        idle();
        // The reading appears in the list exactly once, as 80.0.
        assertEquals(Arrays.asList("80.0"), rowTexts(R.id.weightText));
    }

    /** Day 12 is saved first, so it holds the start weight; day 14, the newest, the last. */
    private void recordThreeDaysAndOpen() {
        profile(180, 30);
        record(12, 81f);
        record(10, 80f);
        record(14, 80.5f);
        open(14);
    }

    /** Opens the calendar on a day of last month, as the main screen passes its day. */
    private void open(int day) {
        // shown is set to month because time(day) always falls in last month.
        calendar = start(CalendarActivity.class, new Intent(app, CalendarActivity.class).putExtra("time", time(day)));
        shown = month;
    }

    private void next() {
        // The header's child 2 moves the grid on one month, and shown follows.
        cell(0, 2).performClick();
        shown = shown.plusMonths(1);
    }

    /** Day cell of the grid (6 weeks of 7 days below the header and the weekday names). */
    private View cell(int row, int column) {
        // The fragment's root holds the header at child 0, the weekday names at child 1 and the
        // weeks container at child 2. Row 0 means the header, rows 1 to 6 the weeks.
        ViewGroup grid = (ViewGroup) calendar.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        if (row == 0) return ((ViewGroup) grid.getChildAt(0)).getChildAt(column);
        return ((ViewGroup) ((ViewGroup) grid.getChildAt(2)).getChildAt(row - 1)).getChildAt(column);
    }

    /** The cell of a day of the month shown (weeks start on Monday). */
    private TextView day(int day) {
        // Counts cells from the Monday of the first week. If the 1st is a Wednesday (value 3), day
        // 10 has index 2 + 9 = 11, which is row 11 / 7 + 1 = 2, column 4. The text check catches a
        // shown month that is out of step.
        int index = shown.atDay(1).getDayOfWeek().getValue() - 1 + day - 1;
        TextView cell = (TextView) cell(index / 7 + 1, index % 7);
        assertEquals(String.valueOf(day), cell.getText().toString());
        return cell;
    }

    private void tap(int day) {
        day(day).performClick();
        idle();
    }

    private int mark(int day) {
        // Index 2 of getCompoundDrawables is the right drawable. Returns its resource id, or 0
        // when there is none.
        Drawable right = day(day).getCompoundDrawables()[2];
        return right == null ? 0 : shadowOf(right).getCreatedFromResId();
    }

    private void assertButtons(int add, int edit) {
        assertEquals(add, calendar.findViewById(R.id.addRecBtn).getVisibility());
        assertEquals(edit, calendar.findViewById(R.id.editRecBtn).getVisibility());
    }

    private View row(int position) {
        ListView list = (ListView) calendar.findViewById(R.id.list);
        // getChildAt takes an on-screen index, so the first visible position is subtracted.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private List<String> rowTexts(int id) {
        ListView list = (ListView) calendar.findViewById(R.id.list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Swipes the row left past a quarter of the screen and taps the delete area it reveals. */
    private void delete(int position) {
        // The touch goes down 10 px inside the right edge, moves 20 and then 40 px left, and lifts
        // at x 5. After the swipe both buttons must be hidden, and then the revealed delete area
        // is tapped.
        View scroll = row(position).findViewById(R.id.scrollHoriz);
        float right = scroll.getWidth() - 10;
        long now = SystemClock.uptimeMillis();
        for (float[] move : new float[][]{{MotionEvent.ACTION_DOWN, right}, {MotionEvent.ACTION_MOVE, right - 20},
                {MotionEvent.ACTION_MOVE, right - 40}, {MotionEvent.ACTION_UP, 5}}) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) move[0], move[1], 20, 0));
        }
        assertButtons(View.GONE, View.GONE);
        row(position).findViewById(R.id.deleteLay).performClick();
        idle();
    }

    private long time(int day) {
        // Noon keeps each record's time well inside its calendar day.
        return month.atDay(day).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private void record(int day, float weight) {
        WeightInfo info = new WeightInfo();
        // The id comes from getUniqID for the same time, which is also how the tests look the
        // record up again.
        info.setId(dao().getUniqID(time(day)));
        info.setWeight(weight);
        info.setDate_long(time(day));
        dao().saveWeightData(info);
    }
}
