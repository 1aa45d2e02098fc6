/*
 * Robolectric tests that seed a goal and weight records through inherited helpers, open
 * StatisticActivity and check its views. They cover the extremes, the week and month changes with
 * their colours, the distance to the goal and the no-data panel. Both assert helpers read their
 * views from the statistic field.
 */
package elnedor.rambletta.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.rambletta.weight_me.R;

import org.junit.Test;

import elnedor.rambletta.com.activity.GoalActivity;
import elnedor.rambletta.com.activity.StatisticActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Min/max, week and month change and the way to the goal. */
public class StatisticTest extends AppTestBase {

    /**
     * Reassigned after each start, since the helpers read views only from this activity.
     */
    private Activity statistic;

    @Test
    public void statisticsShowRangeChangesAndWhatRemainsToTheGoal() {
        goal(75);
        weigh(40, 90f);
        weigh(20, 84f);
        weigh(5, 82.5f);
        weigh(1, 81f);
        statistic = start(StatisticActivity.class);

        assertText("90.0", R.id.max_weight);
        assertText("81.0", R.id.min_weight);
        // -1.5 is the latest 81 less 82.5 and -3.0 is 81 less 84; both are losses and so green,
        // while 90 shows only as the maximum.
        assertChange("-1.5", R.color.app_green, R.id.last_week_value);
        assertChange("-3.0", R.color.app_green, R.id.last_month_value);
        // 6.0 is 81 less the goal 75; with the goal not yet reached, the seek bar shows and the
        // button stays gone.
        assertText(statistic.getString(R.string.TO_THE_GOAL_REMAINS_T) + " 6.0 kg", R.id.goal_view);
        assertEquals(View.VISIBLE, statistic.findViewById(R.id.seekBar).getVisibility());
        assertEquals(View.GONE, statistic.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void reachedGoalOffersSetGoalAndGainShowsRed() {
        goal(75);
        weigh(10, 70f);
        weigh(3, 72f);
        statistic = start(StatisticActivity.class);

        // The week change is a bare "0" in black, while +2.0 is 72 less 70, a gain, so it is red
        // with a plus sign.
        assertChange("0", Color.BLACK, R.id.last_week_value);
        assertChange("+2.0", R.color.app_red, R.id.last_month_value);
        assertEquals(View.GONE, statistic.findViewById(R.id.goal_view).getVisibility());
        statistic.findViewById(R.id.button).performClick();
        Intent next = shadowOf(statistic).getNextStartedActivity();
        assertEquals(GoalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getLongExtra("DATE_DIALOG_SHOWED", 0) > 0);
    }

    @Test
    public void noRecordsOrAFutureStartShowThePanel() {
        goal(75);
        statistic = start(StatisticActivity.class);
        assertEquals(View.VISIBLE, statistic.findViewById(R.id.no_data_parent).getVisibility());
        assertEquals(View.INVISIBLE, statistic.findViewById(R.id.values_container).getVisibility());

        // Records at -3 and 2 still give the panel, now with the future-start message and the seek
        // bar container hidden.
        weigh(-3, 80f);
        weigh(2, 81f);
        statistic = start(StatisticActivity.class);
        assertEquals(View.VISIBLE, statistic.findViewById(R.id.no_data_parent).getVisibility());
        assertEquals(View.INVISIBLE, statistic.findViewById(R.id.seek_bar_container).getVisibility());
        assertText(statistic.getString(R.string.STATISTIC_FUTURE_ERROR), R.id.textvoew2);
    }

    private void assertText(String expected, int id) {
        assertEquals(expected, ((TextView) statistic.findViewById(id)).getText().toString());
    }

    /** colour: a colour resource, or Color.BLACK itself. */
    private void assertChange(String expected, int colour, int id) {
        assertText(expected, id);
        int shown = ((TextView) statistic.findViewById(id)).getCurrentTextColor();
        // Resource ids are positive and Color.BLACK is a negative int, so the two cannot clash; a
        // resource id is resolved to its colour before the comparison.
        assertEquals(colour == Color.BLACK ? colour : statistic.getResources().getColor(colour), shown);
    }
}
