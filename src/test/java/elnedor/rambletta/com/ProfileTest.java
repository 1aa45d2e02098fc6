/*
 * Exercises the profile screen. It is opened from the main screen's drawer button, each field is
 * set through its own picker, popup or date dialog, and saving is checked against both the
 * on-screen texts and the user row stored at id 1. Saving while required fields are missing keeps
 * the screen open and shows a hint bar for five seconds. Other cases check the age derived from a
 * birthday, that a re-saved scales user reads back with its new height, and that leaving with bio
 * age on but no hip turns bio age off in memory and in the database. pickInDialog and pickBirthday
 * act on the latest dialog, so they must run right after the click that opens it.
 */
package elnedor.rambletta.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Switch;

import com.calrovia.ble.bean.SexType;
import com.calrovia.ble.bean.WeightUserInfo;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.rambletta.weight_me.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;

import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.activity.ProfileAvtivity;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.UserDao;
import elnedor.rambletta.com.entity.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile screen from the drawer edits height, gender, birthday and bio age. */
public class ProfileTest extends AppTestBase {

    @Test
    public void profileFromDrawerIsFilledAndSaved() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_profile).performClick();
        FragmentActivity profile = (FragmentActivity) follow(main);
        assertEquals(ProfileAvtivity.class, profile.getClass());
        assertEquals(View.GONE, profile.findViewById(R.id.hint_layout).getVisibility());

        // Saving before any field is set is refused with the hint bar.
        saveShowsHint(profile);
        profile.findViewById(R.id.btn_select_height).performClick();
        // The height dialog's single picker is set to 175, which is shown back as "175 cm".
        pickInDialog(R.id.number_picker, 175);
        assertEquals("175 cm", textOf(profile, R.id.height_value));
        profile.findViewById(R.id.btn_value_gender).performClick();
        // Index 1 of the gender popup is the female entry, as the next check shows.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        assertEquals(app.getString(R.string.PROFILE_GENDER_FEMALE), textOf(profile, R.id.btn_value_gender));
        // The birthday is shown day first, month second, with four-digit years.
        pickBirthday(profile, LocalDate.of(2000, 5, 10));
        assertEquals("10/05/2000", textOf(profile, R.id.birthday_value));

        // Turning bio age on reveals the waist and hip pickers and makes them required, so saving
        // again shows the hint.
        profile.findViewById(R.id.btn_check_bio_age).performClick();
        assertTrue(((Switch) profile.findViewById(R.id.bio_check_box)).isChecked());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_select_waist).getVisibility());
        saveShowsHint(profile);
        profile.findViewById(R.id.btn_select_waist).performClick();
        // Waist and hip each use two pickers, whole centimetres and tenths: 70 and 5 give "70.5
        // cm", while 95 and 0 give a hip of 95.
        pickInDialog(R.id.number_picker1, 70, R.id.number_picker2, 5);
        profile.findViewById(R.id.btn_select_hip).performClick();
        pickInDialog(R.id.number_picker1, 95, R.id.number_picker2, 0);
        assertEquals("70.5 cm", textOf(profile, R.id.waist_value));
        profile.findViewById(R.id.btn_next).performClick();

        // With every required field set, saving finishes the screen and writes the user row with
        // id 1.
        assertTrue(profile.isFinishing());
        UserInfo stored = DatabaseManager.getInstance().getHelper().getUserDAO().queryForId(1);
        assertEquals(175, stored.getHeight());
        assertEquals(SexType.FEMALE, stored.getSex());
        // The stored age is compared with whole years measured by java.time, so the test holds on
        // any run date; the birthday is stored as epoch millis at the start of that day in the
        // default zone.
        assertEquals(Period.between(LocalDate.of(2000, 5, 10), LocalDate.now()).getYears(), stored.getAge());
        assertEquals(LocalDate.of(2000, 5, 10),
                java.time.Instant.ofEpochMilli(stored.getBirthday()).atZone(ZoneId.systemDefault()).toLocalDate());
        assertTrue(stored.is_bio_enable());
        assertEquals(70.5f, stored.getWaist(), 0.001f);
        assertEquals(95f, stored.getHip(), 0.001f);
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyReached() {
        FragmentActivity profile = start(ProfileAvtivity.class);
        LocalDate thirty = LocalDate.now().minusYears(30);
        // Birthdays exactly 30 years ago, and a day or a month either side, check that a year
        // counts only once its birthday is reached: a 30th birthday due tomorrow gives 29, one due
        // today gives 30.
        for (LocalDate birthday : new LocalDate[] {thirty, thirty.plusDays(1), thirty.minusDays(1),
                thirty.plusMonths(1), thirty.minusMonths(1)}) {
            pickBirthday(profile, birthday);
            // Each birthday goes into the message so a failure names the date; the age is read
            // from the in-memory user in UserOptions, not from the database.
            assertEquals(birthday.toString(), Period.between(birthday, LocalDate.now()).getYears(),
                    UserOptions.getInstance(app).getmUserInfo().getAge());
        }
    }

    @Test
    public void userSavedForTheScalesIsReadBackAndSavedAgain() {
        // Stores the scales library's user type through the app's DAO; saving the same object
        // again after a height change must show the new height of 180 through getUser.
        UserDao users = DatabaseManager.getInstance().getHelper().getUserDAO();
        WeightUserInfo user = new WeightUserInfo();
        user.setHeight(175);
        users.saveUser(user);
        assertEquals(175f, users.getUser().getHeight(), 0);
        user.setHeight(180);
        users.saveUser(user);
        assertEquals(180f, users.getUser().getHeight(), 0);
    }

    @Test
    public void bioIsTurnedOffWhenLeftWithoutWaistOrHip() throws Exception {
        profile(170, 30);
        // The hint extra is turned off, and the controller lets the test drive pause, stop and
        // destroy itself.
        ActivityController<ProfileAvtivity> screen = Robolectric.buildActivity(ProfileAvtivity.class,
                new Intent(app, ProfileAvtivity.class).putExtra(ProfileAvtivity.EXTRA_SHOW_HINT, false)).setup();
        screen.get().findViewById(R.id.btn_check_bio_age).performClick();
        screen.get().findViewById(R.id.btn_select_waist).performClick();
        // Only the waist is set; the hip stays empty.
        pickInDialog(R.id.number_picker1, 80, R.id.number_picker2, 0);
        // Leaving through the lifecycle, without pressing save, must still switch bio age off.
        screen.pause().stop().destroy();

        // Checked both in the in-memory options and in the stored row.
        assertFalse(UserOptions.getInstance(app).getmUserInfo().is_bio_enable());
        assertFalse(DatabaseManager.getInstance().getHelper().getUserDAO().queryForId(1).is_bio_enable());
    }

    /**
     * A refused save keeps the screen open and shows the snap hint, which hides itself after five
     * seconds of looper time.
     */
    private void saveShowsHint(FragmentActivity profile) {
        profile.findViewById(R.id.btn_next).performClick();
        assertFalse(profile.isFinishing());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.snapProfile).getVisibility());
        idleFor(5000);
        assertEquals(View.GONE, profile.findViewById(R.id.snapProfile).getVisibility());
    }

    /** Sets the dialog's pickers (id, value pairs) and presses OK. */
    private static void pickInDialog(int... idsAndValues) {
        // The dialog is whichever alert dialog opened last.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Arguments must come as id, value pairs; the loop steps by two.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            ((NumberPicker) dialog.findViewById(idsAndValues[i])).setValue(idsAndValues[i + 1]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any queued main-looper work before the caller reads the screen.
        idle();
    }

    private static void pickBirthday(FragmentActivity profile, LocalDate day) {
        profile.findViewById(R.id.btn_select_birthday).performClick();
        idle();
        // The date picker fragment is found by the tag "1", under which the profile screen shows
        // it.
        DatePickerDialog date = (DatePickerDialog) profile.getSupportFragmentManager().findFragmentByTag("1");
        // Year first, then the day; months here count from zero, so May, which getMonthValue gives
        // as 5, is passed as 4.
        date.onYearSelected(day.getYear());
        date.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The picker's own Done button hands the date back to the profile screen.
        date.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        idle();
    }
}
