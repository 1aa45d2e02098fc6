/*
 * Tests start GraphActivity over weight records made days back, some with body composition set.
 * They switch period and measurement type through its buttons and dialog, then check the average,
 * change, selected date and period texts. The chart is drawn onto GreenMarks, which records only
 * what is drawn in the app's green, so reference values and green curves can be compared as plain
 * data. The custom interval is set through the real date picker fragment, and its outcome is read
 * from the latest toast.
 */
package elnedor.rambletta.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.rambletta.weight_me.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import elnedor.rambletta.com.activity.GraphActivity;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.entity.WeightInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The graph of weight and body composition over a period, with its reference lines. */
public class GraphTest extends AppTestBase {

    /** What the chart draws in the app's green: the values written beside reference lines, and curves. */
    private static class GreenMarks extends Canvas {
        final int green;
        /**
         * Text drawn in green, in drawing order.
         */
        final List<String> labels = new ArrayList<>();
        /**
         * Number of paths drawn in green.
         */
        int curves;

        GreenMarks(int green) {
            // A bitmap-backed 400×300 canvas gives the chart a real surface to lay out against;
            // the two overrides below pass nothing on, so those calls paint nothing.
            super(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
            this.green = green;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Matches the exact colour value, so text in any other colour is ignored.
            if (paint.getColor() == green) labels.add(text);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            if (paint.getColor() == green) curves++;
        }
    }

    private GraphActivity graph;

    @Test
    public void graphShowsLineAverageAndChangeByPeriodAndType() {
        UserInfo user = profile(180, 30);
        user.setGoal(75);
        UserOptions.getInstance(app).setmUserInfo(user);
        weigh(40, 90f);
        WeightInfo first = weigh(20, 80f);
        composition(weigh(10, 79f), 40, 3.2f, 55, 20, 1700);
        weigh(5, 78.5f);
        WeightInfo last = composition(weigh(2, 78f), 41, 3.3f, 57, 18, 1750);
        graph = start(GraphActivity.class);

        // For weight, only the goal of 75 is written in green.
        assertEquals(Collections.singletonList("75"), draw().labels);
        assertEquals(View.VISIBLE, graph.findViewById(R.id.graph_container).getVisibility());
        // Month: the records of the last 30 days, 80, 79, 78.5 and 78, give 315.5 / 4 = 78.875,
        // shown as 78.9; the change is last minus first, 78 − 80 = −2.0.
        assertValues("78.9", "-2.0");
        assertPeriod(30, 0);
        assertPointDate(last);
        // An ACTION_UP at x = 0 selects the leftmost point, the 80 kg record from 20 days back.
        chart().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 50, 0));
        assertPointDate(first);

        graph.findViewById(R.id.week_period).performClick();
        // Week: 78.5 and 78 average 78.25, shown as 78.3; 78 − 78.5 = −0.5.
        assertValues("78.3", "-0.5");
        graph.findViewById(R.id.year_period).performClick();
        // Year: all five records sum to 405.5, averaging 81.1; 78 − 90 = −12.0.
        assertValues("81.1", "-12.0");
        // The month is restored before switching type; both composition records lie inside it.
        graph.findViewById(R.id.month_period).performClick();

        chooseType(R.id.radioWater);
        // Only the two records with composition count: water 55 and 57 average 56.0 and change by
        // +2.0.
        assertValues("56.0", "+2.0");
        // Water and fat write two green reference values instead of the goal.
        assertEquals(Arrays.asList("50", "65"), draw().labels);
        assertPointDate(last);
        chooseType(R.id.radioFat);
        assertValues("19.0", "-2.0");
        assertEquals(Arrays.asList("8", "25"), draw().labels);
        chooseType(R.id.radioBone);
        // Bone 3.2 and 3.3 average 3.25, shown as 3.3.
        assertValues("3.3", "+0.1");
        GreenMarks bone = draw();
        // Bone draws two green curves but writes no values beside them.
        assertEquals(2, bone.curves);
        assertTrue(bone.labels.isEmpty());
        chooseType(R.id.radioMuscule);
        assertValues("40.5", "+1.0");
        assertTrue(draw().labels.isEmpty());
        chooseType(R.id.radioCalories);
        // Calories show their change without a decimal, +50, and switch the unit label to
        // KCAL_SHORT.
        assertValues("1725.0", "+50");
        assertEquals(graph.getString(R.string.KCAL_SHORT), text(R.id.title_Unit));
    }

    @Test
    public void customIntervalWarnsOfMissingOrReversedDate() {
        profile(180, 30);
        weigh(20, 80f);
        weigh(10, 79f);
        weigh(5, 78.5f);
        weigh(2, 78f);
        graph = start(GraphActivity.class);
        draw();

        // A missing start date is reported first; a start without an end, and an end of 20 days
        // back alone, each give their own warning.
        assertEquals(graph.getString(R.string.SET_START_DATE_PERIOD), confirmInterval(null, null));
        assertEquals(graph.getString(R.string.SET_END_DATE_PERIOD), confirmInterval(12, null));
        assertEquals(graph.getString(R.string.SELECT_DATE_WARNING), confirmInterval(null, 20));
        // Rejected intervals leave the month period selected and its figures unchanged.
        assertTrue(((RadioButton) graph.findViewById(R.id.month_period)).isChecked());
        assertValues("78.9", "-2.0");

        confirmInterval(12, 3);
        // From 12 to 3 days back only 79 and 78.5 remain: average 78.75, shown as 78.8, change
        // −0.5.
        assertValues("78.8", "-0.5");
        assertPeriod(12, 3);
    }

    @Test
    public void fewerThanTwoWeightsShowNoData() {
        profile(180, 30);
        weigh(3, 80f);
        graph = start(GraphActivity.class);
        draw();
        // One record is too few: the no-data panel shows, and the chart and linearLayout2 are
        // hidden but not gone.
        assertEquals(View.VISIBLE, graph.findViewById(R.id.no_data_parent).getVisibility());
        assertEquals(View.INVISIBLE, graph.findViewById(R.id.graph_container).getVisibility());
        assertEquals(View.INVISIBLE, graph.findViewById(R.id.linearLayout2).getVisibility());
    }

    private static WeightInfo composition(WeightInfo info, float muscle, float bone, float water, float fat, float calories) {
        info.setMuscle_mass_ratio(muscle);
        info.setBone_dencity(bone);
        info.setBody_water_ratio(water);
        info.setBody_fat_ratio(fat);
        info.setBasal_metabolism(calories);
        // The composition fields are written back through the DAO, so the graph reads them from
        // storage.
        dao().saveWeightData(info);
        return info;
    }

    private LineChart chart() {
        return (LineChart) graph.findViewById(R.id.graph_container);
    }

    /** Draws the chart as the screen does (its first draw restyles it). */
    private GreenMarks draw() {
        GreenMarks marks = new GreenMarks(graph.getResources().getColor(R.color.app_green));
        chart().draw(marks);
        return marks;
    }

    private void chooseType(int radioId) {
        graph.findViewById(R.id.selectTypeBtn).performClick();
        // The type dialog is the latest dialog; clicking a radio button in it picks the type.
        ShadowDialog.getLatestDialog().findViewById(radioId).performClick();
    }

    /** Opens the custom interval, sets the given days (days ago) with the pickers, presses OK. */
    private String confirmInterval(Integer from, Integer to) {
        graph.findViewById(R.id.enter_period).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (from != null) pick(dialog.findViewById(R.id.editTextFrom), from);
        if (to != null) pick(dialog.findViewById(R.id.editTextTo), to);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the latest toast's text is returned, which can come from an earlier call when this
        // one shows none.
        return ShadowToast.getTextOfLatestToast();
    }

    private void pick(View button, int daysAgo) {
        button.performClick();
        idle();
        LocalDate day = LocalDate.now().minusDays(daysAgo);
        // Both date buttons are expected to open the picker under the fragment tag "1".
        DatePickerDialog picker = (DatePickerDialog) graph.getSupportFragmentManager().findFragmentByTag("1");
        picker.onYearSelected(day.getYear());
        // The picker takes a zero-based month, so March (3) is passed as 2; the year is selected
        // first.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The done button commits the chosen date.
        picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        idle();
    }

    private void assertValues(String average, String change) {
        assertEquals(average, text(R.id.average_by_period_value));
        assertEquals(change, text(R.id.different_period_value));
    }

    private void assertPointDate(WeightInfo point) {
        // The expected text is the full weekday, day, month name and year in the JVM's default
        // locale; trim() drops any whitespace around the view's text.
        assertEquals(new SimpleDateFormat("EEEE, d MMMM yyyy").format(new Date(point.getDate_long())), text(R.id.current_date).trim());
    }

    private void assertPeriod(int fromDaysAgo, int toDaysAgo) {
        DateTimeFormatter dayMonth = DateTimeFormatter.ofPattern("dd/MM");
        LocalDate today = LocalDate.now();
        // The expected text is the start and end day, each as day/month, joined by a hyphen.
        assertEquals(today.minusDays(fromDaysAgo).format(dayMonth) + "-" + today.minusDays(toDaysAgo).format(dayMonth),
                text(R.id.name_period_values));
    }

    private String text(int id) {
        return ((TextView) graph.findViewById(id)).getText().toString();
    }
}
