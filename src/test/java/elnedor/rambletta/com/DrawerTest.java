/*
 * Taps all eight drawer entries in turn, each from the screen the previous entry opened, starting
 * at StatisticActivity so that the first entry, which leads to MainActivity, is a real move. For
 * each entry it checks that the left drawer is unlocked, opens the drawer, taps the entry and
 * checks the resulting activity's class and that it is not finishing. A profile and one weight are
 * stored first.
 */
package elnedor.rambletta.com;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.rambletta.weight_me.R;

import org.junit.Test;

import elnedor.rambletta.com.activity.AboutAppActivity;
import elnedor.rambletta.com.activity.DevicesActivity;
import elnedor.rambletta.com.activity.GoalActivity;
import elnedor.rambletta.com.activity.GraphActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.activity.ProfileAvtivity;
import elnedor.rambletta.com.activity.SettingsActivity;
import elnedor.rambletta.com.activity.StatisticActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Every drawer entry opens its screen. */
public class DrawerTest extends AppTestBase {

    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        profile(175, 30);
        weigh(0, 75);
        // The two arrays pair by index: entries[i] must open screens[i].
        int[] entries = {R.id.btn_measure, R.id.btn_statistic, R.id.btn_graph, R.id.btn_profile,
                R.id.btn_goal, R.id.btn_devices, R.id.btn_settings, R.id.btn_about};
        Class<?>[] screens = {MainActivity.class, StatisticActivity.class, GraphActivity.class, ProfileAvtivity.class,
                GoalActivity.class, DevicesActivity.class, SettingsActivity.class, AboutAppActivity.class};
        Activity from = start(StatisticActivity.class);
        for (int i = 0; i < entries.length; i++) {
            DrawerLayout drawer = (DrawerLayout) from.findViewById(R.id.drawer_layout);
            assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));
            drawer.openDrawer(Gravity.LEFT);
            from.findViewById(entries[i]).performClick();
            Activity screen = follow(from);
            assertEquals(screens[i], screen.getClass());
            assertFalse(screen.isFinishing());
            // The next entry is tapped in the new screen's own drawer.
            from = screen;
        }
    }
}
