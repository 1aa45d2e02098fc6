/*
 * Follows the first-run flow through the UI. LaunchActivity leads to the three-page scale guide,
 * whose continue button on the last page opens the profile screen. Height and birthday are picked
 * there, the goal screen saves, and MainActivity opens. The test then checks the stored height,
 * age and a positive goal, and that a second launch goes straight to MainActivity.
 */
package elnedor.rambletta.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.NumberPicker;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.rambletta.weight_me.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import elnedor.rambletta.com.activity.GoalActivity;
import elnedor.rambletta.com.activity.LaunchActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.activity.ProfileAvtivity;
import elnedor.rambletta.com.activity.WorkWithScalesManualActivity;
import elnedor.rambletta.com.database.UserOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first start walks guide -> profile -> goal -> main screen; later starts open main. */
public class FirstRunTest extends AppTestBase {

    @Test
    public void firstStartWalksThroughGuideProfileAndGoal() throws Exception {
        Activity guide = follow(start(LaunchActivity.class));
        assertEquals(WorkWithScalesManualActivity.class, guide.getClass());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Continue is pressed on the last of the three pages.
        pager.setCurrentItem(2);
        guide.findViewById(R.id.btn_continue).performClick();

        FragmentActivity profile = (FragmentActivity) follow(guide);
        assertEquals(ProfileAvtivity.class, profile.getClass());
        profile.findViewById(R.id.btn_select_height).performClick();
        // Sets 180 in the height number picker and confirms it.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(180);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        profile.findViewById(R.id.btn_select_birthday).performClick();
        idle();
        // The birthday picker is found by its fragment tag "1".
        DatePickerDialog date = (DatePickerDialog) profile.getSupportFragmentManager().findFragmentByTag("1");
        date.onYearSelected(1990);
        // Months here are zero-based, so 4 is May, matching LocalDate.of(1990, 5, 10) below.
        date.onDayOfMonthSelected(1990, 4, 10);
        date.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        profile.findViewById(R.id.btn_next).performClick();

        Activity goal = follow(profile);
        assertEquals(GoalActivity.class, goal.getClass());
        goal.findViewById(R.id.btn_save).performClick();
        assertEquals(MainActivity.class, follow(goal).getClass());
        assertEquals(180, UserOptions.getInstance(app).getmUserInfo().getHeight());
        // The stored age is the number of whole years from 10 May 1990 to today.
        assertEquals(java.time.Period.between(java.time.LocalDate.of(1990, 5, 10), java.time.LocalDate.now()).getYears(),
                UserOptions.getInstance(app).getmUserInfo().getAge());
        assertTrue(UserOptions.getInstance(app).getmUserInfo().getGoal() > 0);

        // A second launch after this flow opens MainActivity directly.
        assertEquals(MainActivity.class, follow(start(LaunchActivity.class)).getClass());
    }
}
