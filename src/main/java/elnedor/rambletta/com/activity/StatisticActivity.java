/*
 * Shows the weight statistics: the highest and lowest recorded weight, the change over the last
 * week and the last month, and the progress toward the goal weight. All work happens once, in
 * onCreate, from rows read through WeightDao. The rows are sorted newest first before the
 * differences are taken. The last weight in StatisticPrefs is updated from the newest row, and
 * together with the start weight and the goal it drives the seek bar. With no rows, or with a
 * start date that lies in the future, the value and seek bar areas are hidden and a no-data panel
 * is shown instead.
 */
package elnedor.rambletta.com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rambletta.weight_me.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.DialogWidowFactory;
import elnedor.rambletta.com.utils.SharedPrefManager;
import elnedor.rambletta.com.utils.StatisticPrefs;
import elnedor.rambletta.com.view.StatisticSeekBar;

public class StatisticActivity extends BaseActivity {

    private WeightDao weightDao;

    private UserInfo mUserInfo;


    /**
     * Period types for calculateDifference: a week looks back 7 days and a month looks back 30
     * days.
     */
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(this, true, R.string.STATISTICS_BUTTON);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_drawer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        TextView maxWeightView = ((TextView) findViewById(R.id.max_weight));
        TextView minWeightView = (TextView) findViewById(R.id.min_weight);
        TextView lastWeekView = (TextView) findViewById(R.id.last_week_value);
        TextView lastMonthValue = (TextView) findViewById(R.id.last_month_value);


        weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();
        mUserInfo = UserOptions.getInstance(this).getmUserInfo();
        Button setGoal = (Button) findViewById(R.id.button);
        setGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.LogEvent(FlurryUtils.FK_set_goal, new String[]{"screen","statictisc"});
                Intent intent = new Intent(StatisticActivity.this, GoalActivity.class);
                // The current time goes to GoalActivity under the DATE_DIALOG_SHOWED key.
                intent.putExtra(DialogWidowFactory.DATE_DIALOG_SHOWED,System.currentTimeMillis());
                startActivity(intent);


            }
        });


        List<WeightInfo> allRows = weightDao.getAllRows();


        TextView title = (TextView) findViewById(R.id.title);

        StatisticSeekBar seekBar = (StatisticSeekBar) findViewById(R.id.seekBar);


        TextView goalText = (TextView) findViewById(R.id.goal_view);
        // Every branch inside this check may assume the list holds at least one row.
        if (allRows.size() != 0) {


            // min starts at 999 and max at 0, so any weight between those two values replaces both
            // of them on the first pass.
            float min = 999, max = 0;
            for (WeightInfo row : allRows) {
                if (row.getWeight() < min)
                    min = row.getWeight();
                if (row.getWeight() > max)
                    max = row.getWeight();
            }

            String unitPostfix = SharedPrefManager.getMesureOptionPostfix(this);
            maxWeightView.setText(MyApplication.decimalFormat.format(max));
            minWeightView.setText(MyApplication.decimalFormat.format(min));

            // The comparator returns -1 when the first row is later, so the list is sorted newest
            // first.
            Collections.sort(allRows, new Comparator<WeightInfo>() {
                @Override
                public int compare(WeightInfo weightInfo, WeightInfo weightInfo2) {
                    return weightInfo.getDate_long() > weightInfo2.getDate_long() ? -1 :
                            (weightInfo.getDate_long() < weightInfo2.getDate_long() ? 1 : 0);
                }
            });
            float weekDiffrence = calculateDifference(allRows, TYPE_WEEK);
            // A gain is shown in red with a plus sign, a loss in green with a minus sign in front
            // of the absolute value, and no change as a black "0".
            if (weekDiffrence > 0) {
                lastWeekView.setTextColor(getResources().getColor(R.color.app_red));
                lastWeekView.setText("+" + MyApplication.decimalFormat.format(weekDiffrence));
            } else if (weekDiffrence < 0) {
                lastWeekView.setTextColor(getResources().getColor(R.color.app_green));
                lastWeekView.setText("-" + MyApplication.decimalFormat.format(Math.abs(weekDiffrence)));

            } else {
                lastWeekView.setTextColor(Color.BLACK);
                lastWeekView.setText("0");

            }
            float monthDiffrence = calculateDifference(allRows, TYPE_MONTH);
            if (monthDiffrence > 0) {
                lastMonthValue.setTextColor(getResources().getColor(R.color.app_red));
                lastMonthValue.setText("+" + MyApplication.decimalFormat.format(monthDiffrence));
            } else if (monthDiffrence < 0) {
                lastMonthValue.setTextColor(getResources().getColor(R.color.app_green));
                lastMonthValue.setText("-" + MyApplication.decimalFormat.format(Math.abs(monthDiffrence)));

            } else {
                lastMonthValue.setTextColor(Color.BLACK);
                lastMonthValue.setText("0");

            }


            float goalWeight = mUserInfo.getGoal();


            StatisticPrefs statPref = StatisticPrefs.getInstance();

            // A start weight date later than now is treated as an error and replaces the
            // statistics with the STATISTIC_FUTURE_ERROR message.
            if (statPref.getStartWeightDate() > System.currentTimeMillis()) {
                LinearLayout paramsContainer = (LinearLayout) findViewById(R.id.values_container);
                paramsContainer.setVisibility(View.INVISIBLE);
                LinearLayout seekBarContainer = (LinearLayout) findViewById(R.id.seek_bar_container);
                seekBarContainer.setVisibility(View.INVISIBLE);
                RelativeLayout noDataContainer = (RelativeLayout) findViewById(R.id.no_data_parent);
                ((TextView) findViewById(R.id.textvoew2)).setText(R.string.STATISTIC_FUTURE_ERROR);
                noDataContainer.setVisibility(View.VISIBLE);
            } else {
                // The list is read again and sorted newest first. get(0) relies on the non-empty
                // check of allRows above.
                List<WeightInfo> weights = weightDao.getAllRows();
                Collections.sort(weights, new Comparator<WeightInfo>() {
                    @Override
                    public int compare(WeightInfo weightInfo, WeightInfo weightInfo2) {
                        return weightInfo.getDate_long() < weightInfo2.getDate_long() ? 1 : (weightInfo.getDate_long() > weightInfo2.getDate_long() ? -1 : 0);
                    }
                });
                // Keeps the stored last weight in line with the newest row, so the seek bar and
                // the goal text below use the current value.
                statPref.setLastWeight(weights.get(0).getWeight());
                statPref.setLastWeightDate(weights.get(0).getDate_long());

                seekBar.setValues(statPref.getStartWeight(), goalWeight, statPref.getLastWeight());
                title.setText(getResources().getString(R.string.MOVE_TOWARD_THE_GOAL) + " (" + unitPostfix + ")");
                // A negative difference means the goal lies below the last weight, and the
                // remaining amount is shown. For example, goal 70 and last 75 give -5, shown as 5
                // with the unit postfix. At zero or above, the seek bar and text are hidden and
                // the set-goal button is offered instead.
                float difference = goalWeight - statPref.getLastWeight();
                if (difference < 0) {
                    setGoal.setVisibility(View.GONE);
                    goalText.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    goalText.setText(getString(R.string.TO_THE_GOAL_REMAINS_T) + " " + MyApplication.decimalFormat.format(Math.abs(difference)) + " " + unitPostfix);
                } else {
                    setGoal.setVisibility(View.VISIBLE);
                    goalText.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);

                }

            }

        } else {
            // With no rows at all, the same containers are hidden and the default no-data text is
            // shown.
            LinearLayout paramsContainer = (LinearLayout) findViewById(R.id.values_container);
            paramsContainer.setVisibility(View.INVISIBLE);
            LinearLayout seekBarContainer = (LinearLayout) findViewById(R.id.seek_bar_container);
            seekBarContainer.setVisibility(View.INVISIBLE);
            RelativeLayout noDataContainer = (RelativeLayout) findViewById(R.id.no_data_parent);
            noDataContainer.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Returns the newest weight minus the weight of each row that passes the compareDates check
     * against the start of the period. Because the list runs newest first, the last row that
     * passes sets the result. For example, if the newest weight is 80.0 and the rows 80.5 and then
     * 81.0 pass, the result is -1.0. It returns 0 when no row passes. It also sorts the caller's
     * list in place.
     */
    private float calculateDifference(List<WeightInfo> allWeightData, int type) {
        Calendar cal = Calendar.getInstance();
        // Any other type leaves the calendar at the current time.
        if (type == TYPE_WEEK) {
            cal.add(Calendar.DAY_OF_MONTH, -7);
        } else if (type == TYPE_MONTH) {
            cal.add(Calendar.DAY_OF_MONTH, -30);
        }

        long minPeriodInterval = cal.getTimeInMillis();
        Collections.sort(allWeightData, new Comparator<WeightInfo>() {
            @Override
            public int compare(WeightInfo lhs, WeightInfo rhs) {
                return lhs.getDate_long() < rhs.getDate_long() ? 1 :
                        (lhs.getDate_long() > rhs.getDate_long() ? -1 : 0);
            }
        });
        float differentValue = 0;
        for (WeightInfo item : allWeightData) {
            if (MyApplication.compareDates(minPeriodInterval, item.getDate_long()) != 1) {
                differentValue = allWeightData.get(0).getWeight() - item.getWeight();

            }
        }
        return differentValue;
    }

}
