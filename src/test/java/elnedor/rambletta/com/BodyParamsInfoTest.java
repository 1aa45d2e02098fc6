/*
 * Checks BodyParamsInfoActivity, a pager of body-parameter pages opened from the main screen,
 * against stored readings. The first test compares today's reading with one three days earlier and
 * checks each page's value, colour, range bar and signed change. The second checks the range-bar
 * cursor for a value far below its range. Pages are reached through show, which selects a position
 * and returns that fragment's view.
 */
package elnedor.rambletta.com;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.rambletta.weight_me.R;

import org.junit.Test;

import elnedor.rambletta.com.activity.BodyParamsInfoActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.entity.WeightInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The details pager of bone, muscle, water, fat, calories and bio age. */
public class BodyParamsInfoTest extends AppTestBase {

    @Test
    public void detailsShowEachParameterAgainstThePreviousRecord() throws Exception {
        UserInfo user = profile(180, 31);
        user.setWaist(90);
        user.setHip(100);
        user.set_bio_enable(true);
        UserOptions.getInstance(app).setmUserInfo(user);
        // A heavier reading three days back is the earlier record that each change is measured
        // against.
        scaleReading(3, 82.0, 520);
        scaleReading(0, 80.0, 500);
        // The main screen is first opened on that earlier day through the "date" extra, then on
        // today.
        start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("date", System.currentTimeMillis() - 3 * DAY));
        Activity main = start(MainActivity.class);
        currentPage(main).findViewById(R.id.btn_fat).performClick();
        Activity info = follow(main);
        assertEquals(BodyParamsInfoActivity.class, info.getClass());
        // The fat button opens the pager at position 3 with today's title. Pages run bone, muscle,
        // water, fat, calories, bio age.
        assertEquals(app.getString(R.string.TODAY), ((AppCompatActivity) info).getSupportActionBar().getTitle());
        ViewPager pager = (ViewPager) info.findViewById(R.id.pager);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(6, pager.getAdapter().getCount());
        WeightInfo now = record(0);
        WeightInfo before = record(3);
        // Setting the earlier bio age to 30.5 makes the change 31.9 - 30.5 = 1.4, shown as "+ 1.4"
        // with no unit.
        before.setBioAge(30.5f);
        dao().update(before);

        View bone = show(pager, 0);
        assertValue(bone, R.id.bone_value, MyApplication.decimalFormat.format(now.getBone_dencity()), R.color.app_green);
        // For this 80 kg, 31-year-old profile the bone bar spans 2.6 to 5.3.
        assertBar(bone, "2.6", "5.3");
        assertChange(bone, now.getBone_dencity() - before.getBone_dencity(), app.getString(R.string.kg));
        View muscle = show(pager, 1);
        // Colour 0 skips the colour check, as for muscle and calories.
        assertValue(muscle, R.id.muscle_value, MyApplication.decimalFormat.format(now.getMuscle_mass_ratio()), 0);
        assertChange(muscle, now.getMuscle_mass_ratio() - before.getMuscle_mass_ratio(), "%");
        View water = show(pager, 2);
        assertValue(water, R.id.water_value, MyApplication.decimalFormat.format(now.getBody_water_ratio()), R.color.app_green);
        assertBar(water, "50", "65");
        assertChange(water, now.getBody_water_ratio() - before.getBody_water_ratio(), "%");
        View fat = show(pager, 3);
        assertValue(fat, R.id.water_value, MyApplication.decimalFormat.format(now.getBody_fat_ratio()), R.color.app_green);
        assertBar(fat, "8", "25");
        assertChange(fat, now.getBody_fat_ratio() - before.getBody_fat_ratio(), "%");
        View calories = show(pager, 4);
        assertValue(calories, R.id.muscle_value, String.valueOf(now.getBasal_metabolism()), 0);
        assertChange(calories, now.getBasal_metabolism() - before.getBasal_metabolism(), app.getString(R.string.KCAL_SHORT));
        View bioAge = show(pager, 5);
        assertValue(bioAge, R.id.muscle_value, "31.9", 0);
        assertEquals("+ 1.4", textOf(bioAge, R.id.difference_value));

        // Switching bio age off drops its page, and the adapter already on screen reflects this.
        user.set_bio_enable(false);
        UserOptions.getInstance(app).setmUserInfo(user);
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void waterFarBelowItsRangePutsTheCursorAtTheLeftEnd() throws Exception {
        profile(180, 31);
        scaleReading(0, 80.0, 500);
        WeightInfo today = record(0);
        // The water ratio is overwritten with 38, well below its range, before the details screen
        // opens straight on position 2.
        today.setBody_water_ratio(38);
        dao().update(today);
        Activity info = start(BodyParamsInfoActivity.class, new Intent(app, BodyParamsInfoActivity.class)
                .putExtra(BodyParamsInfoActivity.POSITION, 2).putExtra(BodyParamsInfoActivity.TIME_FRAGMENT, System.currentTimeMillis()));
        View water = show((ViewPager) info.findViewById(R.id.pager), 2);
        assertEquals(0, read(water.findViewById(R.id.seek_water), "progress"));
    }

    /**
     * Reads the view of the fragment the adapter returns for the position after the pager has
     * settled. This requires getItem to hand back the attached fragment; a fresh one would have no
     * view.
     */
    private static View show(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        idle();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private void assertValue(View page, int id, String value, int colour) {
        assertEquals(value, textOf(page, id));
        if (colour != 0) {
            assertEquals(app.getResources().getColor(colour), ((TextView) page.findViewById(id)).getCurrentTextColor());
        }
    }

    /**
     * Checks the bar's end labels, and that the in-range value puts progress strictly between 16
     * and 83.
     */
    private static void assertBar(View page, String lower, String upper) throws Exception {
        View bar = page.findViewById(R.id.seek_water);
        assertEquals(lower, read(bar, "textLeft"));
        assertEquals(upper, read(bar, "textRight"));
        int progress = (Integer) read(bar, "progress");
        assertTrue(progress > 16 && progress < 83);
    }

    /**
     * The change must be nonzero. A rise reads "+ " and is red, a fall reads "- " and is green.
     * Then come the formatted absolute value, a space and the unit.
     */
    private void assertChange(View page, float change, String unit) {
        assertTrue(change != 0);
        String expected = (change > 0 ? "+ " : "- ") + MyApplication.decimalFormat.format(Math.abs(change)) + " ";
        assertEquals(expected + unit, textOf(page, R.id.difference_value));
        assertEquals(app.getResources().getColor(change > 0 ? R.color.app_red : R.color.app_green),
                ((TextView) page.findViewById(R.id.difference_value)).getCurrentTextColor());
    }
}
