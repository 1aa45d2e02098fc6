/*
 * Pages through days: position 9999 is today, and each lower position is one day earlier. getItem
 * works out a page's time, stores it in timeList by position and builds a MainPageFragment for it,
 * and getCurrentFragmentDay reads that time back. getPositionOfTime turns a time into a position
 * by counting whole days between it and today. getItemPosition returns POSITION_NONE, so a data
 * set change rebuilds every page.
 */
package elnedor.rambletta.com.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import elnedor.rambletta.com.fragments.MainPageFragment;

public class MainPagerAdapter extends CustomFragmentStatePagerAdapter {
    public static final int MAX_PAGES_COUNT = 10000;
    public static final String STATE_DAY_MODE = "state_day_mode";
    public static final String CURRENT_DAY_TIME = "currect_day_time";
    private final ViewPager viewPager;
    private HashMap<Integer, Fragment> mAddedFragments = new HashMap<>();

    private SparseArray<Long> timeList = new SparseArray<>();

    public MainPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
    }

    @Override
    public Fragment getItem(int position) {
        // Example: position 9999 gives the current time, 9998 gives 86,400,000 ms earlier; each
        // page keeps the current time of day.
        long time = System.currentTimeMillis() - (MAX_PAGES_COUNT - 1 - position) * 1000L * 60 * 60 * 24;
        timeList.append(position, time);
        Fragment fragment = MainPageFragment.newInstance(time, viewPager, this);
        return fragment;
    }

    public long getCurrentFragmentDay(int index) {
        long day = 0L;
        try {
            // A position whose page was never built has no entry; unboxing that null throws, which
            // is caught, so the method returns 0.
            day = timeList.get(index);
        } catch (Exception e) {

        }
        return day;
    }

    public int getPositionOfTime(long time) {
        int position;
        // -1 stands for today and maps to the last position.
        if (time == -1) {
            position = MAX_PAGES_COUNT - 1;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            Calendar cal2 = Calendar.getInstance();
            // Both calendars are cut to midnight, so only the day difference counts; start holds
            // the given time, end holds today.
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal2.set(Calendar.HOUR, 0);
            cal2.set(Calendar.MINUTE, 0);
            cal2.set(Calendar.SECOND, 0);
            cal2.set(Calendar.MILLISECOND, 0);
            cal2.set(Calendar.HOUR_OF_DAY, 0);

            long end = cal2.getTimeInMillis();
            long start = cal.getTimeInMillis();
            // Taking the absolute value means a time three days in the future gets the same
            // position as one three days in the past, 9996.
            long millsDays = Math.abs(end - start);
            // Rounded, not truncated: across a daylight-saving change the span between the two
            // midnights is an hour short of or over whole days.
            int days = (int) Math.round(millsDays / (double) TimeUnit.DAYS.toMillis(1));
            // A difference above 9999 days also maps to the last position.
            if (days > MAX_PAGES_COUNT - 1) {
                position = MAX_PAGES_COUNT - 1;
            } else {
                position = MAX_PAGES_COUNT - 1 - days;
            }
        }
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Keeps the map from holding positions whose pages have been destroyed.
        mAddedFragments.remove(position);
    }

    @Override
    public int getCount() {
        return MAX_PAGES_COUNT;
    }

    @Override
    public int getItemPosition(Object object) {
        // Always recreate pages when the data set changes
        return PagerAdapter.POSITION_NONE;
    }

    public HashMap<Integer, Fragment> getAddedFragments() {
        return mAddedFragments;
    }


}
