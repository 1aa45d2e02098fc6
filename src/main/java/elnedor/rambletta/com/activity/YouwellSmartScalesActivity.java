/*
 * Lets the user search for smart scales and pair with them over Bluetooth, showing progress in a
 * custom dialog. The search button hands mConnectListener to the shared BleScalesDeviceManager.
 * The scan callbacks build the connecting dialog through creteOnConnectingScales, and a scan
 * failure or the 30-second timeout switches that dialog to its error look through setErrorDialog,
 * which cancels it after 4 seconds. Cancelling the dialog interrupts the manager's tasks, and a
 * successful pair closes this screen and opens the paired screen.
 */
package elnedor.rambletta.com.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rambletta.weight_me.R;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.utils.BleScalesDeviceManager;
import elnedor.rambletta.com.utils.Loger;
import elnedor.rambletta.com.view.ProgressWheel;

public class YouwellSmartScalesActivity extends BaseActivity {

    private Button btnSearch;
    /**
     * The default adapter is fetched at construction and is null on hardware without Bluetooth,
     * which the search click checks before scanning.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private BleScalesDeviceManager connectionManager;
    private Dialog dialog;
    private View dialogView;
    private TextView loadingText;
    private LinearLayout errorConateiner;
    private ProgressWheel progressBarView;

    public YouwellSmartScalesActivity() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youwell_smart_scales;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(this, false, R.string.SMARTSCALES_NAME);
        connectionManager = BleScalesDeviceManager.getInstance(this);
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning starts only when an adapter exists and is switched on; otherwise the
                // user is asked to enable Bluetooth first.
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    connectionManager.findAndConnectScales(mConnectListener);
                } else {
                    showEnableBluetoothDialog();
                }
            }
        });
    }


    private BleScalesDeviceManager.OnConnectListener mConnectListener = new BleScalesDeviceManager.OnConnectListener() {
        @Override
        public void onPairSuccess() {
            // The dialog and navigation work here is posted through runOnUiThread so that it runs
            // on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Loger.getInstance().addLog("onPairSuccess");
                    dialog.cancel();
                    Intent intent = new Intent(YouwellSmartScalesActivity.this, YouwellSmartScalesPairedActivity.class);
                    // Tells the paired screen to show its next button, which that screen hides
                    // when the extra is absent.
                    intent.putExtra(YouwellSmartScalesPairedActivity.IS_SHOW_BUTTON, true);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public void onPairStarted() {
            Loger.getInstance().addLog("onPairStarted");
        }

        @Override
        public void onPairFailed() {
            Loger.getInstance().addLog("onPairFailed");
            FlurryUtils.LogEvent(FlurryUtils.FK_settings_scales_not_connected);
            // Stops the manager's outstanding work once pairing fails.
            connectionManager.interruptTasks();
        }

        @Override
        public void onScanSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Loger.getInstance().addLog("onScanSuccess");
                    creteOnConnectingScales();
                    // After 30000 ms, the timeout runnable switches the current dialog to its
                    // error state.
                    btnSearch.postDelayed(timeout, 30000);
                }
            });
        }

        @Override
        public void onScanFailed() {
            Loger.getInstance().addLog("onScanFailed");
            // A dialog is built first because setErrorDialog works on the views that
            // creteOnConnectingScales assigns.
            creteOnConnectingScales();
            setErrorDialog();
            FlurryUtils.LogEvent(FlurryUtils.FK_settings_scales_not_connected);
            connectionManager.interruptTasks();
        }
    };

    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            setErrorDialog();
        }
    };

    private Runnable mCancelError = new Runnable() {
        @Override
        public void run() {
            dialog.cancel();
        }
    };


    public void creteOnConnectingScales() {
        // Each call makes a new dialog and replaces the dialog and view fields, so later error and
        // cancel steps act on the newest one.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_on_conneting_scales, null);
        loadingText = (TextView) dialogView.findViewById(R.id.loading_mesuare);
        errorConateiner = (LinearLayout) dialogView.findViewById(R.id.error_container);
        progressBarView = (ProgressWheel) dialogView.findViewById(R.id.progressBar);
        progressBarView.spin();
        // Colour 0 is fully transparent, so only the custom layout is drawn and not the default
        // dialog background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(dialogView);
        // Every cancel, whether from the user, mCancelError or onPairSuccess, runs this listener
        // and interrupts the manager's tasks.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                connectionManager.interruptTasks();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Needs creteOnConnectingScales to have run, since it uses the views that method sets. It
     * replaces the spinner and loading text with the error container and a red circle, then
     * cancels the dialog 4000 ms later.
     */
    private void setErrorDialog() {
        loadingText.setVisibility(View.INVISIBLE);
        progressBarView.stopSpinning();
        errorConateiner.setVisibility(View.VISIBLE);
        progressBarView.setCircleColor(Color.RED);
        btnSearch.postDelayed(mCancelError, 4000);
    }
}
