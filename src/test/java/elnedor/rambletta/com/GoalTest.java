/*
 * Tests open GoalActivity over a stored profile and weight records, read the suggested range and
 * the slider value from its views, and press save. They then read the goal back from the user
 * table and the start and last weights from StatisticPrefs. assertRange sets sex and unit before
 * each fresh screen, so the hint can be checked per case.
 */
package elnedor.rambletta.com;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.calrovia.ble.bean.SexType;
import com.calrovia.ble.bean.UnitType;
import com.rambletta.weight_me.R;

import org.junit.Test;

import elnedor.rambletta.com.activity.GoalActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.SharedPrefManager;
import elnedor.rambletta.com.utils.StatisticPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The goal screen suggests a range, takes a goal from the slider and stores it. */
public class GoalTest extends AppTestBase {

    @Test
    public void savedGoalIsStoredUpdatesStatisticsAndOpensMain() throws Exception {
        profile(180, 30);
        weigh(5, 85f);
        // The newest record, 69.5 kg, already lies under the 70 kg goal saved below, so the test
        // expects it to become the start weight.
        WeightInfo newest = weigh(1, 69.5f);
        Activity goal = open(new Intent(app, GoalActivity.class).putExtra(GoalActivity.EXTRA_TITLE, true));
        assertEquals(range(goal, 76, 80, R.string.kg), textOf(goal, R.id.goal_hint_view));
        // Before the slider moves, the screen shows 78, midway between 76 and 80.
        assertEquals("78 kg", textOf(goal, R.id.optimal_weight));

        ((SeekBar) goal.findViewById(R.id.seekBar)).setProgress(0);
        // Progress 0 is the slider's lowest position, and it shows 70 kg, below the suggested
        // minimum of 76.
        assertEquals("70 kg", textOf(goal, R.id.optimal_weight));
        goal.findViewById(R.id.btn_save).performClick();

        assertEquals(70, DatabaseManager.getInstance().getHelper().getUserDAO().queryForId(1).getGoal());
        assertEquals(69.5f, StatisticPrefs.getInstance().getStartWeight(), 0);
        assertEquals(newest.getDate_long(), StatisticPrefs.getInstance().getStartWeightDate());
        assertEquals(69.5f, StatisticPrefs.getInstance().getLastWeight(), 0);
        // Saving starts MainActivity while the goal screen itself is not finishing.
        assertEquals(MainActivity.class, follow(goal).getClass());
        assertFalse(goal.isFinishing());
    }

    @Test
    public void suggestedRangeFollowsHeightSexAgeAndUnit() {
        // Same female height at 30 and 40 years: both ends of the range move up by 3 kg.
        assertRange(SexType.FEMALE, 165, 30, 0, 55, 61, R.string.kg);
        assertRange(SexType.FEMALE, 165, 40, 0, 58, 64, R.string.kg);
        // 150 and 149 cm differ by 1 cm but the minimum drops from 48 to 45, so a step lies
        // between these heights.
        assertRange(SexType.MALE, 150, 30, 0, 48, 50, R.string.kg);
        assertRange(SexType.MALE, 149, 30, 0, 45, 49, R.string.kg);
        // Units 1 and 2 give the range in pounds and stones; the 180 cm male profile reads 168–176
        // lb and 12–13 st.
        assertRange(SexType.FEMALE, 125, 30, 1, 84, 93, R.string.lb);
        assertRange(SexType.MALE, 180, 30, 1, 168, 176, R.string.lb);
        assertRange(SexType.MALE, 180, 30, 2, 12, 13, R.string.st);
    }

    @Test
    public void startWeightMovesOnlyToARecordAtGoalAndClearsWithoutRecords() {
        profile(180, 30);
        // A start weight and date are set by hand first, so the test can show that saving with no
        // records resets them to -1.
        StatisticPrefs.getInstance().setStartWeight(80);
        StatisticPrefs.getInstance().setStartWeightDate(System.currentTimeMillis());
        save();
        assertEquals(-1f, StatisticPrefs.getInstance().getStartWeight(), 0);
        assertEquals(-1, StatisticPrefs.getInstance().getStartWeightDate());
        assertEquals(-1f, StatisticPrefs.getInstance().getLastWeight(), 0);

        // With 85 and 82 recorded, saving keeps the earlier 85 as the start and 82 as the last.
        weigh(5, 85f);
        weigh(1, 82f);
        save();
        assertEquals(85f, StatisticPrefs.getInstance().getStartWeight(), 0);
        assertEquals(82f, StatisticPrefs.getInstance().getLastWeight(), 0);
    }

    private void save() {
        open(new Intent(app, GoalActivity.class)).findViewById(R.id.btn_save).performClick();
    }

    /** Sets the profile and the unit (0 kg, 1 lb, 2 st) as the profile and settings screens do. */
    private void assertRange(SexType sex, int height, int age, int unit, long min, long max, int unitName) {
        SharedPrefManager.setMeasureOptions(app, unit);
        MyApplication.MEASUREMENT_OPTION = unit;
        UserInfo user = profile(height, age);
        user.setSex(sex);
        // The unit number doubles as the UnitType ordinal, so 0–2 must match the enum's order.
        user.setUnit(UnitType.values()[unit]);
        // Sex and unit are changed after profile() returns, so the changed user is handed to
        // UserOptions before the screen opens.
        UserOptions.getInstance(app).setmUserInfo(user);
        Activity goal = open(new Intent(app, GoalActivity.class));
        assertEquals(range(goal, min, max, unitName), textOf(goal, R.id.goal_hint_view));
    }

    private Activity open(Intent intent) {
        return start(GoalActivity.class, intent);
    }

    /**
     * The expected hint is built from the screen's own format string and unit name, so the check
     * compares only numbers and unit in any language.
     */
    private static String range(Activity goal, long min, long max, int unitName) {
        return goal.getString(R.string.GOAL_INFO_T, min, max, goal.getString(unitName));
    }
}
