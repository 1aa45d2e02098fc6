/*
 * Tests the winner dialog that MainActivity shows for today's weight at or below the goal. Whether
 * it was shown is kept on the weight record as isShowWiner, so reopening the page adds no dialog.
 * Saving a new goal clears that flag, and the dialog returns. ShadowDialog's list counts every
 * dialog shown during the test.
 */
package elnedor.rambletta.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.rambletta.weight_me.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import elnedor.rambletta.com.activity.GoalActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.WeightInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A weight at or below the goal on today's page shows the winner dialog, once per goal. */
public class WinnerTest extends AppTestBase {

    @Test
    public void reachedGoalShowsWinnerOnceAndNewGoalShowsItAgain() throws Exception {
        goal(75);
        WeightInfo today = weigh(0, 74.5f);
        Activity main = start(MainActivity.class);
        AlertDialog winner = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(winner.isShowing());
        assertTrue(stored(today).isShowWiner());
        start(MainActivity.class);
        // Still 1, because the stored flag stops a second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        winner.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Activity goal = follow(main);
        assertEquals(GoalActivity.class, goal.getClass());
        ((SeekBar) goal.findViewById(R.id.seekBar)).setProgress(63);
        // Progress 63 must be saved as goal 80; changing the bar's range changes this pair.
        goal.findViewById(R.id.btn_save).performClick();
        assertEquals(80, UserOptions.getInstance(app).getmUserInfo().getGoal());
        assertFalse(stored(today).isShowWiner());
        assertEquals(MainActivity.class, follow(goal).getClass());
        // 74.5 is at or below the new goal 80, so the cleared flag lets a second dialog show.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void winnerOnlyOnTodaysPageAtOrBelowGoal() {
        goal(75);
        weigh(1, 70f);
        weigh(0, 75.5f);
        start(MainActivity.class);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // 75 equals the goal, so the bound is inclusive; yesterday's 70 and today's 75.5 showed
        // nothing.
        weigh(0, 75f);
        start(MainActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Rereads the record by id so the asserts see the stored flag.
     */
    private static WeightInfo stored(WeightInfo info) {
        return dao().getWeightById(info.getId());
    }
}
