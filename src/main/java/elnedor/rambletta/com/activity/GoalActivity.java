/*
 * Lets the user choose a target weight on a seek bar, starting from a recommended range based on
 * height, sex and age. calculateOptimalWeight fills in the range and the seek bar scale, which
 * getProgressForWeight and getWeightForProgress then use to convert between weight and progress.
 * It must run after the seek bar is found and before the range text is built. Saving stores the
 * goal in the user options, logs whether it lies inside the recommended range, resets the cached
 * weights from the newest record, and opens the main activity.
 */
package elnedor.rambletta.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovia.ble.bean.SexType;
import com.rambletta.weight_me.R;

import java.text.DecimalFormat;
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
import elnedor.rambletta.com.utils.StatisticPrefs;
import elnedor.rambletta.com.utils.UnitConverter;
import elnedor.rambletta.com.view.GoalSeekBar;

public class GoalActivity extends BaseActivity {

    /**
     * Boolean extra; when true the screen shows the back icon instead of the drawer icon.
     */
    public final static String EXTRA_TITLE = "EXTRA_TITLE";

    private UserInfo mUserInfo;
    private UserOptions userInstance;
    private float optimalWeight = 0;
    private TextView optimalWeightView;
    /**
     * Recommended range, rounded to whole numbers; shown in the hint text and as marks on the seek
     * bar.
     */
    private long minOptimalWeight, maxOptimalWeight;
    /**
     * Ends of the seek bar scale: 8% below the recommended minimum and 8% above the recommended
     * maximum.
     */
    private int maxAvailable, minAvailable;
    private int length;
    /**
     * Weight per progress unit, one hundredth of the scale width, so progress 0 to 100 spans
     * minAvailable to maxAvailable.
     */
    private double step;
    /**
     * Half-width, in percent, of the fixed recommended range used for short heights.
     */
    private int optimalWeightRangePercent = 5;
    private GoalSeekBar seekBar;
    /**
     * The "##" pattern formats without decimals, so 72.6 is shown as 73.
     */
    final DecimalFormat df = new DecimalFormat("##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        boolean isShowHint = getIntent().getBooleanExtra(EXTRA_TITLE, false);
        if (!isShowHint) {
            initActionBar(this, true, R.string.GOAL_VIEW_TITLE);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_drawer);
        } else {
            initActionBar(this, false, R.string.GOAL_VIEW_TITLE);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // 0 when no dialog time was passed; no record's winner flag is then touched on save.
        final long dialogTime = getIntent().getLongExtra(DialogWidowFactory.DATE_DIALOG_SHOWED, 0);


        userInstance = UserOptions.getInstance(this);
        mUserInfo = userInstance.getmUserInfo();

        seekBar = (GoalSeekBar) findViewById(R.id.seekBar);
        optimalWeightView = (TextView) findViewById(R.id.optimal_weight);
        // Writes both seekBar and optimalWeightView, so it must run after they are found. It must
        // also run before the hint text reads the range.
        calculateOptimalWeight();

        setGoalText(optimalWeightView, optimalWeight);

        //info for range
        TextView goalTextView = (TextView) findViewById(R.id.goal_hint_view);
        String text = null;
        // The cases differ only in the unit label; a unit matching no case leaves text null.
        switch (mUserInfo.getUnit()) {
            case UNIT_KG:
                text = String.format(getResources().getString(R.string.GOAL_INFO_T), minOptimalWeight, maxOptimalWeight, getResources().getString(R.string.kg));
                break;
            case UNIT_LB:
                text = String.format(getResources().getString(R.string.GOAL_INFO_T), minOptimalWeight, maxOptimalWeight, getResources().getString(R.string.lb));
                break;
            case UNIT_ST:
                text = String.format(getResources().getString(R.string.GOAL_INFO_T), minOptimalWeight, maxOptimalWeight, getResources().getString(R.string.st));
                break;
        }

        goalTextView.setText(text);
//seekBar
        seekBar.setMinMaxText(Long.toString(minOptimalWeight), Long.toString(maxOptimalWeight));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move snaps the goal to a whole weight through getWeightForProgress.
                optimalWeight = getWeightForProgress(progress);
                setGoalText(optimalWeightView, optimalWeight);
            }
        });

        View btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WeightDao weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();


                // A changed goal clears the winner flag on the record for the dialog's day, if
                // that record exists.
                if (mUserInfo.getGoal() != Math.round(optimalWeight) && dialogTime != 0) {

                    WeightInfo weightInfo = weightDao.getWeightById(weightDao.getUniqID(dialogTime));
                    if (weightInfo != null) {
                        weightInfo.setShowWiner(false);
                        weightDao.saveWeightData(weightInfo);
                    }
                }


                // The cast truncates, so a midpoint goal of 72.5 is stored as 72.
                mUserInfo.setGoal((int) optimalWeight);

                userInstance.setmUserInfo(mUserInfo);
                // A goal inside the recommended range, ends included, is logged as recommended.
                if (mUserInfo.getGoal() >= minOptimalWeight && mUserInfo.getGoal() <= maxOptimalWeight)
                    FlurryUtils.LogEvent(FlurryUtils.FK_set_goal, new String[]{"goal_from_interval", "recomended"});
                else
                    FlurryUtils.LogEvent(FlurryUtils.FK_set_goal, new String[]{"goal_from_interval", "no_recomended"});

                // Sorted newest first, so index 0 is the latest record.
                List<WeightInfo> listWeights = weightDao.getAllRows();
                Collections.sort(listWeights, new Comparator<WeightInfo>() {
                    @Override
                    public int compare(WeightInfo lhs, WeightInfo rhs) {
                        return lhs.getDate_long() < rhs.getDate_long() ? 1 : lhs.getDate_long() > rhs.getDate_long() ? -1 : 0;
                    }
                });
                if (listWeights.size() > 0) {
                    StatisticPrefs.getInstance().setLastWeight(listWeights.get(0).getWeight());
                    StatisticPrefs.getInstance().setLastWeightDate(listWeights.get(0).getDate_long());
                    // If the latest weight already meets the goal, the start point is moved to
                    // that record too.
                    if (listWeights.get(0).getWeight() <= mUserInfo.getGoal()) {
                        StatisticPrefs.getInstance().setStartWeight(listWeights.get(0).getWeight());
                        StatisticPrefs.getInstance().setStartWeightDate(listWeights.get(0).getDate_long());

                    }
                } else {
                    // With no records, all four cached statistic values are reset to -1.
                    StatisticPrefs.getInstance().setStartWeight(-1);
                    StatisticPrefs.getInstance().setLastWeight(-1);
                    StatisticPrefs.getInstance().setStartWeightDate(-1);
                    StatisticPrefs.getInstance().setLastWeightDate(-1);
                }

                Intent intentGoal = new Intent(GoalActivity.this, MainActivity.class);
                startActivity(intentGoal);
            }
        });
    }

    private void setGoalText(TextView view, float value) {
        switch (mUserInfo.getUnit()) {
            case UNIT_KG:
                view.setText(df.format(value) + " " + getResources().getString(R.string.kg));
                break;
            case UNIT_LB:
                view.setText(df.format(value) + " " + getResources().getString(R.string.lb));
                break;
            case UNIT_ST:
                view.setText(df.format(value) + " " + getResources().getString(R.string.st));
                break;
        }
    }

    /**
     * Builds the recommended range and the seek bar scale. For heights under 150, a fixed weight
     * is converted with KG2UserUnit and widened by 5% each way. Taller users get a range from
     * height, sex and age, converted by MEASUREMENT_OPTION, with the midpoint as the suggestion. A
     * stored nonzero goal then replaces the suggestion and positions the seek bar.
     */
    private void calculateOptimalWeight() {
        optimalWeight = 0;
        //fixed values for short heights
        boolean customCalulate = false;
        if (mUserInfo.getHeight() < 120) {
            optimalWeight = 29;
        } else if (mUserInfo.getHeight() < 130) {
            optimalWeight = 40;
        } else if (mUserInfo.getHeight() < 140) {
            optimalWeight = 45;
        } else if (mUserInfo.getHeight() < 150) {
            optimalWeight = 47;
        } else {
            customCalulate = true;
        }
        if (!customCalulate) {
            optimalWeight = UnitConverter.KG2UserUnit(optimalWeight);
            // With optimalWeight 47, max is round(49.35) = 49 and min is round(44.65) = 45.
            maxOptimalWeight = Math.round(optimalWeight + optimalWeight * optimalWeightRangePercent / 100.0);
            minOptimalWeight = Math.round(optimalWeight - optimalWeight * optimalWeightRangePercent / 100.0);

        } else {
            //по формуле


            double max;
            double min;
            if (mUserInfo.getSex() == SexType.MALE) {

                // For men, max is height minus 100 and min is 95% of that: a height of 180 gives
                // 80 and 76.
                max = mUserInfo.getHeight() - 100;

                min = max * 0.95;

            } else if (mUserInfo.getAge() < 35) {

                // For women under 35, min is height minus 110 and max is 10% more: a height of 165
                // gives 55 and 60.5.
                min = mUserInfo.getHeight() - 110;
                max = min * 1.1;

            } else {

                // For women 35 and over, min is 5% above height minus 110: a height of 165 gives
                // 57.75, and max 63.525.
                min = (mUserInfo.getHeight() - 110) * 1.05;
                max = min * 1.1;


            }
            // Option 0 keeps kilograms, 1 multiplies by the kilogram-to-pound factor and 2 by the
            // kilogram-to-stone factor. Any other value leaves the range unset and optimalWeight
            // at 0.
            switch (MyApplication.MEASUREMENT_OPTION) {
                case 0:
                    maxOptimalWeight = Math.round(max);
                    minOptimalWeight = Math.round(min);
                    // The suggestion is the midpoint of the rounded ends: 76 and 80 give 78.
                    optimalWeight = (maxOptimalWeight + minOptimalWeight) * 0.5f;
                    break;
                case 1:
                    maxOptimalWeight = Math.round(2.20462262 * max);
                    minOptimalWeight = Math.round(2.20462262 * min);
                    optimalWeight = (maxOptimalWeight + minOptimalWeight) * 0.5f;
                    break;
                case 2:
                    maxOptimalWeight = Math.round(0.157473044 * max);
                    minOptimalWeight = Math.round(0.157473044 * min);
                    optimalWeight = (maxOptimalWeight + minOptimalWeight) * 0.5f;
                    break;

            }
        }
        // For a range of 76 to 80: minAvailable is round(69.92) = 70, maxAvailable is round(86.4)
        // = 86, length is 16 and step is 0.16.
        minAvailable = (int) Math.round(minOptimalWeight * 0.92);
        maxAvailable = (int) Math.round(maxOptimalWeight * 1.08);
        length = maxAvailable - minAvailable;
        step = length * 0.01;
        // Marks the recommended ends in progress units: with the numbers above, 76 maps to 38 and
        // 80 to round(62.5) = 63.
        seekBar.setProgressValuesOfMinMaxText(
                getProgressForWeight(minOptimalWeight),
                getProgressForWeight(maxOptimalWeight));
        // A saved goal of 0 counts as unset, so the seek bar is not positioned here.
        if (mUserInfo.getGoal() != 0) {
            optimalWeight = mUserInfo.getGoal();
            seekBar.setProgress(getProgressForWeight(optimalWeight));
        }
        setGoalText(optimalWeightView, optimalWeight);
    }

    private int getProgressForWeight(double weight) {
        // Inverse of getWeightForProgress: with minAvailable 70 and step 0.16, a weight of 78
        // gives progress 50.
        return (int) Math.round((weight - minAvailable) / step);
    }

    private float getWeightForProgress(int progress) {
        // Rounds to a whole weight: progress 37 gives round(75.92) = 76.
        return Math.round(progress * step + minAvailable);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_goal;
    }

}
