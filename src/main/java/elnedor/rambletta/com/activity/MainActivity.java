/*
 * Shows one day per page of a swipeable pager, with the action bar title naming the selected day.
 * onCreate opens the pager on the page for an optional "date" extra, and a page listener turns
 * each selected position back into a timestamp stored in the shared date field. The calendar menu
 * item passes that field on, or the current time if no day was chosen. Pressing back twice within
 * two seconds kills the process.
 */
package elnedor.rambletta.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.rambletta.weight_me.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import elnedor.rambletta.com.adapters.MainPagerAdapter;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.utils.BleScalesDeviceManager;

public class MainActivity extends BaseActivity {

    public static final String CURRENT_DAY_TIME = "currect_day_time";
    public static final String EDITADET_WEIGHT = "EDITADET_WEIGHT";

    private BleScalesDeviceManager manager;
    private MainPagerAdapter mainPagerAdapter;
    private ViewPager viewPager;
    private boolean doubleBackToExitPressedOnce;
    /**
     * Stays -1 until a day comes from the intent extra or a page selection; -1 tells the calendar
     * action to fall back to now.
     */
    private long date = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar(this, true, R.string.MAIN_VIEW_TITLE);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_drawer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        manager = BleScalesDeviceManager.getInstance(this);

        DatabaseManager.getInstance().getHelper().getWeightDAO().printDB();
        // The title defaults to today's label and is replaced below only when the intent carries a
        // date.
        setTitle(getDateString(System.currentTimeMillis()));

        viewPager = (ViewPager) findViewById(R.id.pager_main);
        mainPagerAdapter = new MainPagerAdapter(getFragmentManager(), viewPager);
        viewPager.setAdapter(mainPagerAdapter);
        long calTIme = getIntent().getLongExtra("date", -1);
        // The position is looked up before the -1 check, so the adapter also receives -1 when no
        // date extra was passed.
        int pos = mainPagerAdapter.getPositionOfTime(calTIme);

        if (calTIme != -1) {
            date = calTIme;
            setTitle(getDateString(date));
        }
        viewPager.setCurrentItem(pos);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Worked example: at position MAX_PAGES_COUNT - 1 the offset is zero days, so date is
            // now; at MAX_PAGES_COUNT - 3 it is two days, 172800000 ms, earlier.
            @Override
            public void onPageSelected(int position) {
                // The last of the 10000 pages is today; each page before it is one day earlier
                date = System.currentTimeMillis() - ((MainPagerAdapter.MAX_PAGES_COUNT - position - 1) * 1000L * 60L * 60L * 24L);
                setTitle(getDateString(date));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_calendar) {

            Intent i = new Intent(this, CalendarActivity.class);
            // Falls back to the current time when no page has set a day yet.
            i.putExtra("time", date != -1 ? date : System.currentTimeMillis());
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public String getDateString(long date) {
        String dateString;
        if (DateUtils.isToday(date)) {
            dateString = getString(R.string.TODAY);
        } else if (DateUtils.isToday(date + DateUtils.DAY_IN_MILLIS)) {
            dateString = getString(R.string.YESTERDAY);
        } else {
            // Other days use year, stand-alone month name and day of month in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy LLLL dd", Locale.getDefault());
            dateString = sdf.format(date);
        }
        return dateString;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notifies the adapter on every resume, so pages can reflect data changed while this
        // screen was hidden.
        mainPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // A second press inside the window kills the whole process instead of just finishing
            // the activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.EXIT_MESSAGE, Toast.LENGTH_SHORT).show();

            // The flag is cleared after 2000 ms on this thread's looper, so the second press must
            // come within two seconds.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }
}
