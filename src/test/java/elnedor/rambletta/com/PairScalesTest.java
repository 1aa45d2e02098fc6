/*
 * Drives the scale-pairing flow under Robolectric: from the devices screen into the search screen,
 * through the Bluetooth-enable prompt while the adapter is off, into the connecting dialog, and on
 * to the paired screen and then the main screen. A second case keeps the connecting dialog running
 * with Bluetooth switched off until it shows its error state and closes without storing a device.
 * Both cases share the shadow Bluetooth adapter and the device table read through the database
 * singleton. The adapter state must therefore be set before each search click.
 */
package elnedor.rambletta.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.view.View;

import com.rambletta.weight_me.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import elnedor.rambletta.com.activity.DevicesActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.activity.YouwellSmartScalesActivity;
import elnedor.rambletta.com.activity.YouwellSmartScalesPairedActivity;
import elnedor.rambletta.com.database.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Devices -> scales -> Bluetooth check -> search -> connecting dialog -> paired screen. */
public class PairScalesTest extends AppTestBase {

    @Test
    public void searchPairsTheScaleAndOpensThePairedScreen() throws Exception {
        profile(180, 30);
        // Bluetooth starts off, so the first search click must raise the enable prompt instead of
        // searching.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity devices = start(DevicesActivity.class);
        devices.findViewById(R.id.btn_youwell).performClick();
        Activity search = follow(devices);
        assertEquals(YouwellSmartScalesActivity.class, search.getClass());

        search.findViewById(R.id.btn_search).performClick();
        AlertDialog enable = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(enable.isShowing());
        // Confirming the prompt only fires the system's enable request; the test checks that
        // intent, and the adapter stays off with no device stored.
        enable.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(search).getNextStartedActivity().getAction());
        assertNull(devices().getDevice());

        // The shadow adapter does not act on the request intent, so the test turns Bluetooth on
        // itself before the second search.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        search.findViewById(R.id.btn_search).performClick();
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(connecting.isShowing());
        // The progress bar's spinning flag, fetched through the base helper read, shows that the
        // search is under way.
        assertTrue((Boolean) read(connecting.findViewById(R.id.progressBar), "spinning"));
        // After 500 ms of looper time no device is saved yet; after 1000 ms the dialog has closed
        // and the device row exists, so pairing completes in the second half-second.
        idleFor(500);
        assertNull(devices().getDevice());
        idleFor(500);
        assertFalse(connecting.isShowing());
        assertEquals("Stand-in scale", devices().getDevice().getDeviceName());

        // The search screen finishes itself and starts the paired screen, which follow picks up.
        assertTrue(search.isFinishing());
        Activity paired = follow(search);
        assertEquals(YouwellSmartScalesPairedActivity.class, paired.getClass());
        View next = paired.findViewById(R.id.btn_next);
        // Straight after pairing, Next is visible; ScalesInfoTest shows it hidden when the screen
        // is opened from the devices list.
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(paired).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchThatFindsNoScaleEndsInTheErrorState() throws Exception {
        // Bluetooth is on at the click, so the search starts; it is then switched off, so nothing
        // can be found.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity search = start(YouwellSmartScalesActivity.class);
        search.findViewById(R.id.btn_search).performClick();
        Dialog connecting = ShadowDialog.getLatestDialog();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // 30 seconds of looper time bring the dialog to its error block, and the progress bar
        // stops spinning.
        idleFor(30000);
        assertEquals(View.VISIBLE, connecting.findViewById(R.id.error_container).getVisibility());
        assertFalse((Boolean) read(connecting.findViewById(R.id.progressBar), "spinning"));
        // A further 4 seconds close the dialog, and still no device has been stored.
        idleFor(4000);
        assertFalse(connecting.isShowing());
        assertNull(devices().getDevice());
    }

    /**
     * Reads the device table afresh through the database singleton on each call, so every
     * assertion sees the current row.
     */
    private static elnedor.rambletta.com.entity.DeviceDao devices() {
        return DatabaseManager.getInstance().getHelper().getDeviceDAO();
    }
}
