/*
 * Settings screen for measuring devices that sends the user to the next screen for the action
 * chosen. The scales row opens the setup screen when no device is stored and the paired-device
 * screen otherwise, so a pairing made there changes where the same row leads next time. The buy
 * and about rows log an analytics event and open the shop page or the scales information page.
 */
package elnedor.rambletta.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.rambletta.weight_me.R;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.entity.DeviceDao;

public class DevicesActivity extends BaseActivity {

    private DeviceDao deviceDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        initActionBar(this, true, R.string.MEASURING_DEVICE_SIDEMENU_CELL);

        // Replaces the up arrow with the drawer icon while keeping the home button clickable.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_drawer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        FlurryUtils.LogEvent(FlurryUtils.FK_settings_devices_setup);
        deviceDao = DatabaseManager.getInstance().getHelper().getDeviceDAO();


        //youwell
        RelativeLayout btnYouwell = (RelativeLayout) findViewById(R.id.btn_youwell);


        btnYouwell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null result from getDevice means no scale is paired yet, so the user is sent
                // into setup instead of the paired-device screen.
                if(deviceDao.getDevice() == null) {

                    startActivity(new Intent(DevicesActivity.this, YouwellSmartScalesActivity.class));
                }else{
                    startActivity(new Intent(DevicesActivity.this, YouwellSmartScalesPairedActivity.class));
                }
            }
        });

        Button btnBuy = (Button) findViewById(R.id.btn_buy);


        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "screen" parameter records that the purchase came from settings.
                FlurryUtils.LogEvent(FlurryUtils.FK_click_buy_scales,new String[]{"screen","settings"});
                startActivity(new Intent(DevicesActivity.this, ShopWebActivity.class));

            }
        });



        // More from you wellscales

        View btnAboutYouwellscales = findViewById(R.id.btn_about_youwell_scales);

        btnAboutYouwellscales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FlurryUtils.LogEvent(FlurryUtils.FK_settings_scales_info);

                startActivity(new Intent(DevicesActivity.this, AboutYouwellSmartScales.class));
            }
        });


    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_devices;
    }
}
