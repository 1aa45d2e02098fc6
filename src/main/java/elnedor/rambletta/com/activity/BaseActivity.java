/*
 * Builds the shared frame for screens: a toolbar, a navigation drawer of menu entries and a
 * container that receives each subclass's own layout. onCreate sets the base layout, finds views
 * and wires the drawer buttons, inflates getLayoutId into the container, then attaches a drawer
 * toggle to the toolbar. Subclasses call initActionBar after super.onCreate to set the title and,
 * for non-drawer screens, swap the toggle for a back arrow that finishes them. Static helpers
 * convert between dp and pixels.
 */
package elnedor.rambletta.com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rambletta.weight_me.R;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.utils.Loger;

/**
 * Base screen with a toolbar and a navigation drawer. Subclasses supply their content layout
 * through getLayoutId, and it is inflated into the container.
 */
public abstract class BaseActivity extends ActionBarActivity {
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    private LayoutInflater inflater;
    private Toolbar mToolbar;
    /**
     * Holds the subclass content inflated in onCreate; protected so subclasses can reach it.
     */
    protected FrameLayout conteinerView;

    /**
     * Request code for the system Bluetooth enable prompt, returned to onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // initViews must precede setSupportActionBar and the inflate below, because it is what
        // assigns mToolbar, conteinerView and mDrawerLayout.
        initViews();
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutId is called from here, during the base onCreate and before any subclass
        // onCreate body runs, so implementations must not rely on subclass fields set later. With
        // a null parent the root element's layout attributes from XML are not applied.
        View contentView = inflater.inflate(getLayoutId(), null, false);
        conteinerView.addView(contentView);

        // Registered as the drawer listener so the toolbar icon follows the drawer as it opens and
        // closes; syncState below makes the icon match the drawer's current state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.CLOSE, R.string.CLOSE);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mDrawerToggle.syncState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each destroyed screen asks the Loger singleton to write its logs.
        Loger.getInstance().writeLogs();
    }

    protected abstract int  getLayoutId();


    public void setTitle(String title){
        getSupportActionBar().setTitle(title);
    }

    /**
     * The positive button starts the system enable-Bluetooth request through
     * mOnBluetoothSettingsClick; the negative button has no listener and only dismisses.
     */
    protected void showEnableBluetoothDialog() {

        // build alert dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // set dialog message
        dialogBuilder
                .setMessage(R.string.BLUETOOTH_NOT_ENABLED_MESSAGE)
                .setPositiveButton(R.string.SETTINGS_SIDEMENU_CELL, mOnBluetoothSettingsClick)
                .setNegativeButton(R.string.CANCEL_MEASUREMENT, null);
        // create and show alert dialog
        dialogBuilder.show();


    }

    /**
     * Must be called after super.onCreate, since it uses mDrawerLayout and mToolbar. With
     * isShowDrawer false the left drawer is locked closed and the navigation button becomes a back
     * arrow whose click finishes the given activity, replacing the drawer toggle's action; with
     * true only the title is set from the string resource.
     */
    protected void initActionBar(final Activity activity, boolean isShowDrawer, int title){
        if(!isShowDrawer){
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
            getSupportActionBar().setTitle(getResources().getString(title));
            mToolbar.setNavigationIcon(R.drawable.ic_prev_white);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });

        } else {
            getSupportActionBar().setTitle(getResources().getString(title));
        }
    }

    /**
     * Same as the resource-id overload but takes the title text directly, as needed for titles
     * built at run time.
     */
    protected void initActionBar(final Activity activity, boolean isShowDrawer, String title){
        if(!isShowDrawer){
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
            getSupportActionBar().setTitle(title);
            mToolbar.setNavigationIcon(R.drawable.ic_prev_white);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });

        } else {
            getSupportActionBar().setTitle(title);
        }
    }

    private DialogInterface.OnClickListener mOnBluetoothSettingsClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    };

    private void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        conteinerView = (FrameLayout) findViewById(R.id.container);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        LinearLayout btnMesure = (LinearLayout) findViewById(R.id.btn_measure);
        btnMesure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BaseActivity.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task the activities above it
                // are finished rather than another copy being stacked; the other entries push a
                // new instance on every tap.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        LinearLayout btnStatistic = (LinearLayout) findViewById(R.id.btn_statistic);
        btnStatistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.LogEvent(FlurryUtils.FK_menu_statictics);
                startActivity(new Intent(BaseActivity.this, StatisticActivity.class));
            }
        });
        LinearLayout btnGraph = (LinearLayout) findViewById(R.id.btn_graph);
        btnGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.LogEvent(FlurryUtils.FK_menu_graphics);
                startActivity(new Intent(BaseActivity.this, GraphActivity.class));
            }
        });
        LinearLayout btnProfile = (LinearLayout) findViewById(R.id.btn_profile);
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.LogEvent(FlurryUtils.FK_menu_profile);
                Intent i = new Intent(BaseActivity.this, ProfileAvtivity.class);
                // The profile screen is opened with its hint turned off when reached from the
                // menu.
                i.putExtra(ProfileAvtivity.EXTRA_SHOW_HINT, false);
                startActivity(i);
            }
        });
        LinearLayout btnGoal = (LinearLayout) findViewById(R.id.btn_goal);
        btnGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.LogEvent(FlurryUtils.FK_menu_goal);
                startActivity(new Intent(BaseActivity.this, GoalActivity.class));
            }
        });
        LinearLayout btnDevices = (LinearLayout) findViewById(R.id.btn_devices);
        btnDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.LogEvent(FlurryUtils.FK_menu_devices);
                startActivity(new Intent(BaseActivity.this, DevicesActivity.class));
            }
        });
        LinearLayout btnSettings = (LinearLayout) findViewById(R.id.btn_settings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.LogEvent(FlurryUtils.FK_menu_settings);
                startActivity(new Intent(BaseActivity.this, SettingsActivity.class));
            }
        });
        LinearLayout btnAbout = (LinearLayout) findViewById(R.id.btn_about);
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.LogEvent(FlurryUtils.FK_menu_about);
                startActivity(new Intent(BaseActivity.this, AboutAppActivity.class));
            }
        });
    }

    /**
     * px = dp * densityDpi / 160, where 160 dpi is the baseline at which 1 dp equals 1 px; for
     * example 10 dp at 480 dpi gives 30 px. Dividing by 160f keeps the factor fractional, so 213
     * dpi gives 1.33125 rather than 1.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: 30 px at 480 dpi gives 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }
}
