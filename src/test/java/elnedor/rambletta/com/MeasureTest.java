/*
 * Tests pair a scale, open the measuring dialog from today's page through the choice dialog, then
 * step on the scale or wait. They check the dialog's spinner and views, the stored record and the
 * page. awaitOnTheHostClock sleeps in 100 ms steps and idles the looper until a condition holds or
 * 70 s pass. The last test feeds readings straight into the data callback held inside
 * BleScalesDeviceManager, reached by reflection, and counts the local broadcasts of new data.
 */
package elnedor.rambletta.com;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.StandInScale;
import com.calrovia.ble.bean.WeightData_A2;
import com.rambletta.weight_me.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.BleScalesDeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Today's page -> add -> scales -> measuring dialog -> a reading is stored and shown. */
public class MeasureTest extends AppTestBase {

    /**
     * Set by openMeasuringDialog and read by the test body afterwards.
     */
    private MainActivity main;

    @Test
    public void steppingOnTheScaleStoresAndShowsTheReading() throws Exception {
        Dialog measuring = openMeasuringDialog();
        assertTrue(spinning(measuring));
        assertEquals(View.INVISIBLE, measuring.findViewById(R.id.weight_result).getVisibility());

        // 80 kg with a resistance of 500, which is stored as resistance_2.
        StandInScale.stepOn(80.0, 500);
        idle();
        WeightInfo stored = record(0);
        assertEquals(80.0f, stored.getWeight(), 0.001f);
        assertTrue(stored.isAutomaticalMesure());
        assertEquals(500f, stored.getResistance_2(), 0.001f);
        assertFalse(spinning(measuring));
        assertEquals(View.VISIBLE, measuring.findViewById(R.id.weight_result).getVisibility());
        assertEquals("80.0", textOf(measuring.getWindow().getDecorView(), R.id.weight));
        // The reading reaches both the dialog and today's page.
        assertEquals("80.0", textOf(currentPage(main), R.id.weight_value));
        assertEquals(View.VISIBLE, currentPage(main).findViewById(R.id.paramsContent).getVisibility());
        // Body fat is filled in as well, not only the weight.
        assertTrue(record(0).getBody_fat_ratio() > 0);
        // The dialog closes by itself after the reading; the wait ends as soon as it is gone.
        awaitOnTheHostClock(() -> !measuring.isShowing());
        assertFalse(measuring.isShowing());

        // Then manual entry is chosen: a minute later neither dialog has gone to its error state.
        currentPage(main).findViewById(R.id.btn_add_record).performClick();
        // The edit button reopens the choice dialog, and manual entry is picked.
        ShadowDialog.getLatestDialog().findViewById(R.id.handle_measure).performClick();
        // 61 s is just past the error timer's minute.
        long minute = System.currentTimeMillis() + 61000;
        awaitOnTheHostClock(() -> System.currentTimeMillis() > minute);
        assertEquals(View.VISIBLE, measuring.findViewById(R.id.weight_result).getVisibility());
        // No scales_has_no_data event may appear in the logs under that tag.
        assertFalse(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.contains("scales_has_no_data")));
    }

    @Test
    public void noReadingWithinAMinuteShowsTheError() throws Exception {
        Dialog measuring = openMeasuringDialog();
        View error = measuring.findViewById(R.id.error_container);
        // No reading is given, so this waits out the error timer.
        awaitOnTheHostClock(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.INVISIBLE, measuring.findViewById(R.id.loading_mesuare).getVisibility());
        assertFalse(spinning(measuring));
        // Nothing is stored for today.
        assertNull(record(0));
    }

    @Test
    public void onlyReadingsFromTheLast15SecondsAreKept() throws Exception {
        profile(180, 30);
        pairScale();
        BleScalesDeviceManager manager = BleScalesDeviceManager.getInstance(app);
        // requestWeightData must report true before the callback is read from the manager.
        assertTrue(manager.requestWeightData());
        ReceiveDataCallback scaleData = (ReceiveDataCallback) read(read(manager, "mLsBleManager"), "dataCallback");
        final int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter(BleScalesDeviceManager.ACTION_NEW_SCALES_DATA_RECEIVED));
        long now = System.currentTimeMillis();
        long stale = now - 16000;
        // stale is 16 s old; fresh is now − 14 s rounded up to a whole second, so between 13 and
        // 14 s old: a now ending in 500 ms gives a time 13.5 s back.
        long fresh = (now - 14000 + 999) / 1000 * 1000;
        WeightData_A2 undated = reading(78.0, 500, now);
        // An unparsable date is dropped even though the time it was built from is now.
        undated.setDate("not a date");
        for (WeightData_A2 dropped : new WeightData_A2[]{reading(81.0, 500, stale), undated}) {
            // Each dropped reading must leave no record at either time and send no broadcast.
            scaleData.onReceiveWeightDta_A2(dropped);
            idle();
            assertNull(recordAt(stale));
            assertNull(recordAt(now));
            assertEquals(0, broadcasts[0]);
        }
        // The fresh reading is stored under its own time and announced once.
        scaleData.onReceiveWeightDta_A2(reading(79.0, 500, fresh));
        idle();
        assertEquals(79.0f, recordAt(fresh).getWeight(), 0.001f);
        assertEquals(1, broadcasts[0]);
    }

    /** With the stand-in scale paired: today's empty page -> add -> measure with the scales. */
    private Dialog openMeasuringDialog() throws Exception {
        profile(180, 30);
        pairScale();
        main = start(MainActivity.class);
        currentPage(main).findViewById(R.id.btn_add).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.auto_measure).performClick();
        idle();
        // The choice dialog closes before the measuring dialog shows.
        assertFalse(choice.isShowing());
        Dialog measuring = ShadowDialog.getLatestDialog();
        assertTrue(measuring.isShowing());
        return measuring;
    }

    /** The measuring dialog's timers (error after 60 s, close 3 s after a reading) are java.util.Timers. */
    private static void awaitOnTheHostClock(BooleanSupplier done) throws InterruptedException {
        // Returns on timeout without failing; each caller asserts the condition itself afterwards.
        for (long end = System.currentTimeMillis() + 70000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            idle();
        }
    }

    private static boolean spinning(Dialog dialog) throws Exception {
        // Reads the progress bar's private spinning flag by reflection.
        return (Boolean) read(dialog.findViewById(R.id.progressBar), "spinning");
    }

    private static WeightInfo recordAt(long time) {
        WeightDao dao = dao();
        // Records are looked up by the day key of the given time.
        return dao.getWeightById(dao.getUniqID(time));
    }
}
