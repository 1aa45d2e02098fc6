/*
 * Covers the devices screen once a scale is paired. Its scale entry leads to the paired screen,
 * whose connected switch forgets the scale and returns to the devices screen, after which the same
 * entry opens the search screen instead. The devices screen then opens the shop page, which loads
 * the shop link string, and the scale info screen, whose title is the info string.
 */
package elnedor.rambletta.com;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;

import com.rambletta.weight_me.R;

import org.junit.Test;

import elnedor.rambletta.com.activity.AboutYouwellSmartScales;
import elnedor.rambletta.com.activity.DevicesActivity;
import elnedor.rambletta.com.activity.ShopWebActivity;
import elnedor.rambletta.com.activity.YouwellSmartScalesActivity;
import elnedor.rambletta.com.activity.YouwellSmartScalesPairedActivity;
import elnedor.rambletta.com.database.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paired screen's switch forgets the scale; the shop page; the scale info screen. */
public class ScalesInfoTest extends AppTestBase {

    @Test
    public void unpairShopAndInfo() throws Exception {
        profile(180, 30);
        // The base helper pairScale stores a device, so the scale entry leads to the paired
        // screen.
        pairScale();
        Activity devices = start(DevicesActivity.class);
        devices.findViewById(R.id.btn_youwell).performClick();
        Activity paired = follow(devices);
        assertEquals(YouwellSmartScalesPairedActivity.class, paired.getClass());
        // Opened from the devices list, Next is invisible, unlike straight after pairing.
        assertEquals(View.INVISIBLE, paired.findViewById(R.id.btn_next).getVisibility());
        SwitchCompat connected = (SwitchCompat) paired.findViewById(R.id.switch_btn);
        assertTrue(connected.isChecked());
        // Switching off starts the devices screen with CLEAR_TOP and deletes the device row.
        connected.performClick();
        Intent back = shadowOf(paired).getNextStartedActivity();
        assertEquals(DevicesActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertNull(DatabaseManager.getInstance().getHelper().getDeviceDAO().getDevice());
        // The same devices activity is reused; with no device stored, its scale entry now opens
        // the search screen.
        devices.findViewById(R.id.btn_youwell).performClick();
        assertEquals(YouwellSmartScalesActivity.class, follow(devices).getClass());

        devices.findViewById(R.id.btn_buy).performClick();
        Activity shop = follow(devices);
        assertEquals(ShopWebActivity.class, shop.getClass());
        WebView page = (WebView) shop.findViewById(R.id.webView);
        assertEquals(app.getString(R.string.SHOP_LINK), shadowOf(page).getLastLoadedUrl());

        devices.findViewById(R.id.btn_about_youwell_scales).performClick();
        AppCompatActivity about = (AppCompatActivity) follow(devices);
        assertEquals(AboutYouwellSmartScales.class, about.getClass());
        assertEquals(app.getString(R.string.INFO), about.getSupportActionBar().getTitle());
    }
}
