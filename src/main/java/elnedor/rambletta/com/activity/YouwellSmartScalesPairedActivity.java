/*
 * Shows the paired-scales screen: it logs the connection with the stored device's name, lets the
 * user unpair with a switch, and can offer a next button to the main screen. Turning the switch
 * off opens the device list, deletes the stored scale record and interrupts the shared scales
 * manager.
 */
package elnedor.rambletta.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.rambletta.weight_me.R;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.entity.DeviceDao;
import elnedor.rambletta.com.utils.BleScalesDeviceManager;

public class YouwellSmartScalesPairedActivity extends BaseActivity {

    private DeviceDao deviceDao;

    public static final String IS_SHOW_BUTTON = "IS_SHOW_BUTTON";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_youwell_smart_scales_paired;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(this, false, R.string.SMARTSCALES_NAME);
        deviceDao = DatabaseManager.getInstance().getHelper().getDeviceDAO();
        // String.valueOf turns a null device name into the text "null" instead of failing.
        FlurryUtils.LogEvent(FlurryUtils.FK_settings_scales_connected, new String[]{"param", String.valueOf(deviceDao.getDevice().getDeviceName())});
        SwitchCompat switchView = (SwitchCompat) findViewById(R.id.switch_btn);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching off acts; switching on does nothing. CLEAR_TOP returns to an
                // existing device list instance by finishing the screens above it.
                if (!isChecked) {
                    FlurryUtils.LogEvent(FlurryUtils.FK_settings_scales_disconnected);
                    Intent intent = new Intent(YouwellSmartScalesPairedActivity.this, DevicesActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    deviceDao.removeSmartScaleDevice();
                    BleScalesDeviceManager.getInstance(YouwellSmartScalesPairedActivity.this).interruptTasks();
                }
            }
        });

        boolean isShowButton = getIntent().getBooleanExtra(IS_SHOW_BUTTON, false);
        Button btnNext = (Button) findViewById(R.id.btn_next);

        // The button stays visible only when the caller passes IS_SHOW_BUTTON as true, as the
        // search screen does after pairing.
        if (!isShowButton) {
            btnNext.setVisibility(View.INVISIBLE);
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YouwellSmartScalesPairedActivity.this, MainActivity.class);
                // CLEAR_TOP finishes the screens above an existing main screen instance instead of
                // stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
