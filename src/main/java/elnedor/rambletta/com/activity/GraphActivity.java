/*
 * Shows a line chart of stored body measurements over a chosen time range, one metric at a time,
 * with the metric picked from a type dialog. onCreate loads every weight row once into
 * allWeightData. Each range change, from a preset radio button or the custom from/to dialog, sets
 * minPeriodInterval and maxPeriodInterval; createGraph then filters the rows into dotsForGraph,
 * and setDataToChart rebuilds the chart, the average and change labels, the reference lines and
 * the unit marker. Changing the metric reruns only setDataToChart on the current dotsForGraph. The
 * first chart pass is drawn with transparent lines, and the chart's first onDraw callback redraws
 * it with visible styling.
 */
package elnedor.rambletta.com.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.LimitLine;
import com.calrovia.ble.bean.SexType;
import com.rambletta.weight_me.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.UnitConverter;
import elnedor.rambletta.com.view.WeightMarkerView;

public class GraphActivity extends BaseActivity {

    /**
     * Chart type codes run from 1 to 6 in the same order as the types array built in onCreate, so
     * setBtnType reads the label at code minus one; renumbering these codes breaks that lookup.
     */
    public static final int CHART_WEIGHT = 1;
    public static final int CHART_MUSCULE = 2;
    public static final int CHART_BONE = 3;
    public static final int CHART_WATER = 4;
    public static final int CHART_FAT = 5;
    public static final int CHART_CALORIES = 6;

    /**
     * Tell createCalendarPickerDialog whether the picked day is written to fromDate or to toDate.
     */
    public static final int BUTTON_FROM_DATE = 100;
    public static final int BUTTON_TO_DATE = 101;

    /**
     * Localized interval labels. changePeriod compares the checked radio button's text against
     * these, so the layout's button texts must equal these string resources.
     */
    private String month;
    private String week;
    private String two_week;
    private String three_month;
    private String six_month;
    private String year;
    private String enter_interval;

    private LineChart chart;

    private TextView datePointView;
    private WeightDao weightDao;
    private TextView titleUnit;
    private TextView titleMonth, titleyear;

    private RelativeLayout noDataView;
    private LinearLayout changesPeriodContainer;
    private TextView periodTitleView;
    private TextView averageByPeriodView;
    private TextView differentByPeriodView;
    private TextView btnSetChartType;

    private Button setFromButton;
    private Button setToButton;
    private RadioGroup radioGroup;
    private RadioButton monthInterval;

    private float goalValue = 0;
    /**
     * Every stored row, read only in onCreate, so rows saved while this screen is open are not
     * picked up by later range changes.
     */
    private List<WeightInfo> allWeightData;
    /**
     * Rows of allWeightData inside the current range, kept in allWeightData's order. The weight
     * chart plots these, and its entry x-indexes point back into this list.
     */
    private ArrayList<WeightInfo> dotsForGraph;
    /**
     * Subset of dotsForGraph with basal metabolism above zero, rebuilt by getTotalByPeriod. Every
     * non-weight chart, its x-indexes and the bone range lines use this list.
     */
    private ArrayList<WeightInfo> aditionalDots;
    /**
     * Stand-alone month name in the default locale, used for the month title shown when a point is
     * selected.
     */
    private SimpleDateFormat titleFormat = new SimpleDateFormat("LLLL");
    private SimpleDateFormat underChardDateFormat;
    private LineData data;

    /**
     * The metric that setDataToChart plots; only the type dialog changes it.
     */
    private int currentChartType = CHART_WEIGHT;
    /**
     * Range bounds in epoch milliseconds; createGraph widens them to whole days before filtering.
     */
    private long minPeriodInterval, maxPeriodInterval;
    private Dialog typeDialog;
    private String[] types;
    /**
     * True until the chart's first onDraw. While it is true, setDataToChart and drawBonesLines
     * draw transparent lines and the last point is not highlighted.
     */
    private boolean firstRun = true;
    /**
     * Custom range picked in the interval dialog, in epoch milliseconds. Zero means not chosen
     * yet, and the values persist between openings of the dialog.
     */
    private long fromDate, toDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(this, true, R.string.GRAPHIC_SIDEMENU_CELL);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_drawer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The rows are loaded here only, so the chart works from this in-memory snapshot.
        weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();
        allWeightData = weightDao.getAllRows();
        // Read once. A goal of zero or less adds no goal line in drawLimitLines.
        goalValue = UserOptions.getInstance(this).getmUserInfo().getGoal();
        underChardDateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
        // Order must match the CHART_* codes (1 for weight through 6 for calories), because
        // setBtnType indexes this array with currentChartType - 1 and setupTypePickerDialog labels
        // its buttons from it by position.
        types = new String[]{getString(R.string.WEIGHT_T).toUpperCase(),
                getString(R.string.MUSCLE_MASS).toUpperCase(),
                getString(R.string.BONE_MASS).toUpperCase(),
                getString(R.string.WATER_MASS).toUpperCase(),
                getString(R.string.FAT_MASS).toUpperCase(),
                getString(R.string.CALORIES).toUpperCase()};
        // Must come after types is filled, because setupTypePickerDialog reads it and setUpChart
        // draws the first chart.
        initViews();
    }

    private void initViews() {
        week = getResources().getString(R.string.TIME_INTERVAL_1000);
        two_week = getResources().getString(R.string.TIME_INTERVAL_1001);
        month = getResources().getString(R.string.TIME_INTERVAL_1002);
        three_month = getResources().getString(R.string.TIME_INTERVAL_1003);
        six_month = getResources().getString(R.string.TIME_INTERVAL_1004);
        year = getResources().getString(R.string.TIME_INTERVAL_1005);
        enter_interval = getResources().getString(R.string.CHOOSE_TIME_INTERVAL_VIEW);

        monthInterval = (RadioButton) findViewById(R.id.month_period);
        final RadioButton setInterval = (RadioButton) findViewById(R.id.enter_period);

        // The custom range uses a click listener rather than the group's checked-change listener,
        // so the dialog also opens when this button is already checked and is tapped again.
        setInterval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSelectDateDialog();
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.period_group);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // The custom button is excluded here because its range comes from the dialog.
                // Every other button passes its label, which changePeriod matches against the
                // interval strings.
                if (checkedId != R.id.enter_period) {
                    int radioButtonID = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioButtonID);
                    changePeriod(radioButton.getText().toString());
                }
            }
        });

        noDataView = (RelativeLayout) findViewById(R.id.no_data_parent);
        changesPeriodContainer = (LinearLayout) findViewById(R.id.linearLayout2);
        periodTitleView = (TextView) findViewById(R.id.name_period_values);
        datePointView = (TextView) findViewById(R.id.current_date);
        averageByPeriodView = (TextView) findViewById(R.id.average_by_period_value);
        differentByPeriodView = (TextView) findViewById(R.id.different_period_value);
        chart = (LineChart) findViewById(R.id.graph_container);

        titleyear = (TextView) findViewById(R.id.title_Year);
        titleMonth = (TextView) findViewById(R.id.title_Month);
        // The month and year titles stay empty until a point is selected.
        titleMonth.setText("");
        titleyear.setText("");

        titleUnit = (TextView) findViewById(R.id.title_Unit);

        btnSetChartType = (TextView) findViewById(R.id.selectTypeBtn);
        btnSetChartType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.show();
            }
        });

        // setUpChart triggers the first changePeriod, so the views above and the type dialog must
        // exist before it runs.
        setupTypePickerDialog();
        setUpChart();
    }

    /**
     * Formats a timestamp as the weekday name, a comma, a two-digit day and the full month name,
     * in the default locale.
     */
    private String formatDate(long miliseconds) {
        Date date = new Date(miliseconds);
        SimpleDateFormat dateTime = new SimpleDateFormat("EEEE',' dd MMMM");
        return dateTime.format(date);
    }

    /**
     * Writes the range as its start and end day/month pairs joined by a hyphen. It uses the raw
     * range bounds, without the whole-day widening that createGraph applies.
     */
    private void setPeriodTitle() {
        final SimpleDateFormat df = new SimpleDateFormat("dd/MM");
        StringBuffer buffer = new StringBuffer();
        buffer.append(df.format(minPeriodInterval));
        buffer.append("-");
        buffer.append(df.format(maxPeriodInterval));
        periodTitleView.setText(buffer.toString());
    }

    /**
     * Sets the range to end now and start a fixed number of days earlier (7, 14, 30, 90, 180 or
     * 365), then refilters and redraws. The month preset means 30 days, not a calendar month. A
     * label that matches none of the strings leaves the start at the current time, so after
     * createGraph widens it the range covers today only.
     */
    private void changePeriod(String period) {

        maxPeriodInterval = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();

        if (period.equals(week)) {

            cal.add(Calendar.DATE, -7);
        } else if (period.equals(two_week)) {

            cal.add(Calendar.DATE, -14);
        } else if (period.equals(month)) {

            cal.add(Calendar.DATE, -30);
        } else if (period.equals(three_month)) {

            cal.add(Calendar.DATE, -90);
        } else if (period.equals(six_month)) {

            cal.add(Calendar.DATE, -180);
        } else if (period.equals(year)) {

            cal.add(Calendar.DATE, -365);
        }
        minPeriodInterval = cal.getTimeInMillis();
        setPeriodTitle();
        createGraph();
    }

    /**
     * Moves a row's timestamp to midnight by clearing hour and minute, keeping seconds and
     * milliseconds. It changes the passed object itself and returns that same object.
     */
    private WeightInfo resetTimeToZero(WeightInfo item) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.getDate_long());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        item.setDate_long(calendar.getTimeInMillis());
        return item;
    }

    /**
     * Widens the range to whole days, copies the matching rows into a new dotsForGraph, then
     * redraws.
     */
    private void createGraph() {

        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTimeInMillis(minPeriodInterval);
        // Only hour and minute are set, so seconds and milliseconds carry over from
        // minPeriodInterval into this bound.
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        long fromRequest = fromCalendar.getTimeInMillis();

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTimeInMillis(maxPeriodInterval);
        // Setting 23:59 keeps the seconds of maxPeriodInterval, so the end bound lies within the
        // last minute of that day.
        toCalendar.set(Calendar.HOUR_OF_DAY, 23);
        toCalendar.set(Calendar.MINUTE, 59);
        long toRequest = toCalendar.getTimeInMillis();

        dotsForGraph = new ArrayList<WeightInfo>();

        for (WeightInfo item : allWeightData) {
            // Both ends are inclusive. Example: a 7-day range taken at 14:00 on some day starts at
            // 00:00 seven days earlier and ends at 23:59 that day, so up to eight calendar days of
            // rows are kept.
            if (item.getDate_long() >= fromRequest && item.getDate_long() <= toRequest) {
                dotsForGraph.add(item);
            }
        }
        setDataToChart();
    }

    /**
     * Builds the full-screen translucent metric picker once; btnSetChartType shows it on each tap.
     * Picking a type redraws from the current dotsForGraph without refiltering.
     */
    private void setupTypePickerDialog() {
        typeDialog = new Dialog(this, android.R.style.Theme_Translucent);
        typeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        typeDialog.setContentView(R.layout.dialog_type_chart);
        ((RadioButton) typeDialog.findViewById(R.id.radioWeight)).setText(types[0]);
        ((RadioButton) typeDialog.findViewById(R.id.radioMuscule)).setText(types[1]);
        ((RadioButton) typeDialog.findViewById(R.id.radioBone)).setText(types[2]);
        ((RadioButton) typeDialog.findViewById(R.id.radioWater)).setText(types[3]);
        ((RadioButton) typeDialog.findViewById(R.id.radioFat)).setText(types[4]);
        ((RadioButton) typeDialog.findViewById(R.id.radioCalories)).setText(types[5]);
        RadioGroup rGroup = (RadioGroup) typeDialog.findViewById(R.id.radioTypes);

        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown id falls back to the weight chart.
                switch (checkedId) {
                    case R.id.radioWeight:
                        currentChartType = CHART_WEIGHT;
                        break;
                    case R.id.radioMuscule:
                        currentChartType = CHART_MUSCULE;
                        break;
                    case R.id.radioBone:
                        currentChartType = CHART_BONE;
                        break;
                    case R.id.radioWater:
                        currentChartType = CHART_WATER;
                        break;
                    case R.id.radioFat:
                        currentChartType = CHART_FAT;
                        break;
                    case R.id.radioCalories:
                        currentChartType = CHART_CALORIES;
                        break;
                    default:
                        currentChartType = CHART_WEIGHT;
                        break;
                }
                // The range is unchanged, so only the chart and its labels are rebuilt.
                setDataToChart();
                typeDialog.dismiss();
            }
        });
    }

    /**
     * Disabling the button when aditionalDots is empty means the metric can't be changed on a
     * range with no body composition rows. aditionalDots must already have been rebuilt by
     * getTotalByPeriod.
     */
    private void setBtnType() {
        btnSetChartType.setText(types[currentChartType - 1]);
        btnSetChartType.setEnabled(aditionalDots.size() > 0);
    }

    /**
     * Rebuilds the chart for currentChartType from dotsForGraph. The weight chart needs at least
     * two rows and other metrics need at least one row in aditionalDots; otherwise the no-data
     * view replaces the chart. Both paths finish by updating the type button and the unit.
     */
    private void setDataToChart() {

        // Called first because it also rebuilds aditionalDots, which the condition below and every
        // non-weight step read.
        double totalByPeriod = getTotalByPeriod();

        if ((dotsForGraph.size() > 1 && currentChartType == CHART_WEIGHT) || (aditionalDots.size() > 0 && currentChartType != CHART_WEIGHT)) {

            noDataView.setVisibility(View.GONE);
            changesPeriodContainer.setVisibility(View.VISIBLE);
            titleUnit.setVisibility(View.VISIBLE);
            btnSetChartType.setVisibility(View.VISIBLE);

            if (currentChartType == CHART_WEIGHT) {
                // Example: weights 70, 71 and 72 sum to 213, giving an average of 71.0 after
                // rounding to one decimal.
                totalByPeriod = totalByPeriod / dotsForGraph.size();
            } else {
                totalByPeriod = totalByPeriod / aditionalDots.size();
            }
            averageByPeriodView.setText(MyApplication.decimalFormat.format(MyApplication.roundFLOAT((float) totalByPeriod, 1)));

            // The change is the last row minus the first row in list order. The guard above
            // ensures the list is not empty.
            float differentValue = getDifValue();

            // Only positive changes get an explicit plus sign; zero and negative values print as
            // formatted. Calories drop the fraction through an int cast, so a change of 20.6 shows
            // as +20 and -20.6 shows as -20.
            if (differentValue > 0) {
                if (currentChartType == CHART_CALORIES) {
                    differentByPeriodView.setText("+" + String.valueOf((int) differentValue));
                } else {
                    differentByPeriodView.setText("+" + MyApplication.decimalFormat.format(differentValue));
                }
            } else {
                if (currentChartType == CHART_CALORIES) {
                    differentByPeriodView.setText(String.valueOf((int) differentValue));
                } else {
                    differentByPeriodView.setText(MyApplication.decimalFormat.format(differentValue));
                }
            }

            ArrayList<String> xVals = new ArrayList<String>();
            ArrayList<Entry> yVals = new ArrayList<Entry>();

            // Each entry's x-index is its position in the list, so selection callbacks can look
            // the row up by index. The date millis are stored both as the x label and as the
            // entry's data.
            if (currentChartType == CHART_WEIGHT) {

                for (int i = 0; i < dotsForGraph.size(); i++) {
                    xVals.add(String.valueOf(dotsForGraph.get(i).getDate_long()));
                    Entry en = new Entry(dotsForGraph.get(i).getWeight(), i);
                    en.setData(String.valueOf(dotsForGraph.get(i).getDate_long()));
                    yVals.add(en);
                }
            } else {

                for (int i = 0; i < aditionalDots.size(); i++) {
                    xVals.add(String.valueOf(aditionalDots.get(i).getDate_long()));
                    // Every non-weight type has a case, so en is set whenever currentChartType
                    // holds one of the CHART_* codes.
                    Entry en = null;
                    switch (currentChartType) {
                        case CHART_MUSCULE:
                            en = new Entry(aditionalDots.get(i).getMuscle_mass_ratio(), i);
                            break;
                        case CHART_BONE:
                            en = new Entry(aditionalDots.get(i).getBone_dencity(), i);
                            break;
                        case CHART_WATER:
                            en = new Entry(aditionalDots.get(i).getBody_water_ratio(), i);
                            break;
                        case CHART_FAT:
                            en = new Entry(aditionalDots.get(i).getBody_fat_ratio(), i);
                            break;
                        case CHART_CALORIES:
                            en = new Entry(aditionalDots.get(i).getBasal_metabolism(), i);
                            break;
                    }
                    en.setData(String.valueOf(aditionalDots.get(i).getDate_long()));
                    yVals.add(en);
                }
            }

            LineDataSet set1 = new LineDataSet(yVals, "weight");
            set1.setHighLightColor(getResources().getColor(R.color.orange_main));

            // The pass before the chart's first onDraw is transparent and has no circles. The
            // listener set in setUpChart then calls changePeriod again with firstRun false, which
            // applies these visible colors.
            if (!firstRun) {

                set1.setFillColor(getResources().getColor(R.color.graph_line_color));
                set1.setCircleColor(getResources().getColor(R.color.graph_line_color));
                set1.setColor(getResources().getColor(R.color.graph_line_color));
                set1.setLineWidth(2f);
                set1.setCircleSize(3f);
                set1.setDrawCircles(true);
            } else {

                set1.setFillColor(getResources().getColor(android.R.color.transparent));
                set1.setColor(getResources().getColor(android.R.color.transparent));
                set1.setDrawCircles(false);
            }

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);

            // Bone charts get two extra data sets for the reference range. They are drawn per
            // point because the range depends on each row's weight.
            if (currentChartType == CHART_BONE) {

                drawBonesLines(dataSets);
            }

            // data must be assigned before drawLimitLines, which resets and adds limit lines on
            // this object.
            data = new LineData(xVals, dataSets);

            drawLimitLines();
            chart.setData(data);
            // Passes the index of the newest point, which is the entry count minus one.
            chart.setHighlitedIndex(set1.getEntryCount() - 1);

            // On the visible pass the last point is highlighted on data set 0, which is the
            // measured series.
            if (!firstRun) {

                if (currentChartType == CHART_WEIGHT) {

                    chart.highlightValue(dotsForGraph.size() - 1, 0);
                } else {

                    chart.highlightValue(aditionalDots.size() - 1, 0);
                }
            }

            chart.invalidate();
            chart.setVisibility(View.VISIBLE);
        } else {

            // INVISIBLE rather than GONE keeps the chart's space in the layout while the no-data
            // view shows.
            chart.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            changesPeriodContainer.setVisibility(View.INVISIBLE);
            datePointView.setText("");
            titleUnit.setVisibility(View.GONE);
            btnSetChartType.setVisibility(View.GONE);
        }
        // Runs on both paths, so the type label, its enabled state and the unit follow
        // currentChartType even when nothing is plotted.
        setBtnType();
        setUnitForChart();
    }

    /**
     * Clears the limit lines on data, then adds dashed green reference lines by metric: the goal
     * for weight when it is above zero, a fixed range for water by sex, and a range for fat by age
     * band and sex. Muscle, bone and calories get none here; bone uses the data sets from
     * drawBonesLines instead.
     */
    private void drawLimitLines() {

        data.resetLimitLines();

        int age = UserOptions.getInstance(this).getmUserInfo().getAge();
        SexType sex = UserOptions.getInstance(this).getmUserInfo().getSex();

        LimitLine ll2;
        switch (currentChartType) {
            case CHART_WEIGHT:
                if (goalValue > 0) {

                    ll2 = new LimitLine(goalValue);
                    ll2.setLineWidth(1f);
                    ll2.enableDashedLine(15f, 15f, 0f);
                    ll2.setDrawValue(true);
                    ll2.setLineColor(getResources().getColor(R.color.app_green));
                    ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
                    data.addLimitLine(ll2);
                }
                break;
            case CHART_WATER:

                float min, max;

                // Any sex other than MALE takes the second pair, so the range is 50 to 65 for male
                // and 45 to 60 otherwise.
                if (sex == SexType.MALE) {
                    min = 50;
                    max = 65;
                } else {
                    min = 45;
                    max = 60;
                }

                LimitLine lw1 = new LimitLine(min);
                lw1.setLineWidth(1f);
                lw1.enableDashedLine(15f, 15f, 0f);
                lw1.setDrawValue(true);
                lw1.setLineColor(getResources().getColor(R.color.app_green));
                lw1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
                data.addLimitLine(lw1);

                LimitLine lw2 = new LimitLine(max);
                lw2.setLineWidth(1f);
                lw2.enableDashedLine(15f, 15f, 0f);
                lw2.setDrawValue(true);
                lw2.setLineColor(getResources().getColor(R.color.app_green));
                lw2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
                data.addLimitLine(lw2);

                break;

            case CHART_FAT:

                float minF, maxF;

                // Age bands are up to 39, 40 to 59, and 60 or older. For example, a 45-year-old
                // who is not MALE gets lines at 23 and 40.
                if (age <= 39) {
                    if (sex == SexType.MALE) {
                        minF = 8;
                        maxF = 25;
                    } else {
                        minF = 21;
                        maxF = 39;
                    }
                } else if (age <= 59) {
                    if (sex == SexType.MALE) {
                        minF = 11;
                        maxF = 28;
                    } else {
                        minF = 23;
                        maxF = 40;
                    }
                } else {
                    if (sex == SexType.MALE) {
                        minF = 13;
                        maxF = 30;
                    } else {
                        minF = 24;
                        maxF = 42;
                    }
                }

                LimitLine lf1 = new LimitLine(minF);
                lf1.setLineWidth(1f);
                lf1.enableDashedLine(15f, 15f, 0f);
                lf1.setDrawValue(true);
                lf1.setLineColor(getResources().getColor(R.color.app_green));
                lf1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
                data.addLimitLine(lf1);

                LimitLine lf2 = new LimitLine(maxF);
                lf2.setLineWidth(1f);
                lf2.enableDashedLine(15f, 15f, 0f);
                lf2.setDrawValue(true);
                lf2.setLineColor(getResources().getColor(R.color.app_green));
                lf2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
                data.addLimitLine(lf2);
                break;
        }
    }

    /**
     * Adds two dashed data sets to dataSets, with one point per row of aditionalDots at the same
     * x-index. The upper line is weight divided by 15 and rounded to one decimal; the lower line
     * is a step value chosen by sex and weight band.
     */
    private void drawBonesLines(ArrayList<LineDataSet> dataSets) {

        SexType sex = UserOptions.getInstance(this).getmUserInfo().getSex();
        ArrayList<Entry> yValsMin = new ArrayList<Entry>();
        ArrayList<Entry> yValsMax = new ArrayList<Entry>();
        float min, max;

        for (int i = 0; i < aditionalDots.size(); i++) {

            // Example: a weight value of 60 gives 4.0 for the upper line.
            max = MyApplication.roundFLOAT(aditionalDots.get(i).getWeight() / 15, 1);
            // Only FEMALE takes the first table; every other value uses the second. Band limits
            // and step values are converted from kilograms through UnitConverter.KG2UserUnit
            // before they are compared with getWeight or plotted.
            if (sex == SexType.FEMALE) {
                // The bands are closed at the bottom and open at the top, so a weight exactly at
                // the converted 50 kg mark falls into the middle band.
                if (aditionalDots.get(i).getWeight() < UnitConverter.KG2UserUnit(50)) {
                    min = UnitConverter.KG2UserUnit(1.5f);
                } else if (aditionalDots.get(i).getWeight() < UnitConverter.KG2UserUnit(75)) {
                    min = UnitConverter.KG2UserUnit(1.9f);
                } else {
                    min = UnitConverter.KG2UserUnit(2.8f);
                }
            } else {
                if (aditionalDots.get(i).getWeight() < UnitConverter.KG2UserUnit(65)) {
                    min = UnitConverter.KG2UserUnit(1.8f);
                } else if (aditionalDots.get(i).getWeight() < UnitConverter.KG2UserUnit(95)) {
                    min = UnitConverter.KG2UserUnit(2.6f);
                } else {
                    min = UnitConverter.KG2UserUnit(3.2f);
                }
            }

            Entry enMin = new Entry(min, i);
            enMin.setData(String.valueOf(aditionalDots.get(i).getDate_long()));
            yValsMin.add(enMin);

            Entry enMax = new Entry(max, i);
            enMax.setData(String.valueOf(aditionalDots.get(i).getDate_long()));
            yValsMax.add(enMax);
        }

        LineDataSet setBoneMin = new LineDataSet(yValsMin, "bone_min");
        LineDataSet setBoneMax = new LineDataSet(yValsMax, "bone_max");

        // Follows the same firstRun styling rule as the measured line.
        if (!firstRun) {

            setBoneMin.setFillColor(getResources().getColor(R.color.app_green));
            setBoneMin.setColor(getResources().getColor(R.color.app_green));
            setBoneMin.enableDashedLine(15f, 15f, 0f);
            setBoneMin.setLineWidth(1f);
            setBoneMin.setDrawCircles(false);

            setBoneMax.setFillColor(getResources().getColor(R.color.app_green));
            setBoneMax.setColor(getResources().getColor(R.color.app_green));
            setBoneMax.enableDashedLine(15f, 15f, 0f);
            setBoneMax.setLineWidth(1f);
            setBoneMax.setDrawCircles(false);
        } else {

            setBoneMin.setFillColor(getResources().getColor(android.R.color.transparent));
            setBoneMin.setColor(getResources().getColor(android.R.color.transparent));
            setBoneMin.setDrawCircles(false);

            setBoneMax.setFillColor(getResources().getColor(android.R.color.transparent));
            setBoneMax.setColor(getResources().getColor(android.R.color.transparent));
            setBoneMax.setDrawCircles(false);
        }

        dataSets.add(setBoneMin);
        dataSets.add(setBoneMax);
    }

    /**
     * Sums the chosen metric over every row of dotsForGraph and, as a side effect, replaces
     * aditionalDots with the rows whose basal metabolism is above zero. It returns 0 and leaves
     * aditionalDots empty when dotsForGraph is empty.
     */
    private double getTotalByPeriod() {
        double result = 0;
        aditionalDots = new ArrayList<WeightInfo>();

        for (WeightInfo item : dotsForGraph) {

            switch (currentChartType) {
                case CHART_WEIGHT:
                    result += item.getWeight();
                    break;
                case CHART_MUSCULE:
                    result += item.getMuscle_mass_ratio();
                    break;
                case CHART_BONE:
                    result += item.getBone_dencity();
                    break;
                case CHART_WATER:
                    result += item.getBody_water_ratio();
                    break;
                case CHART_FAT:
                    result += item.getBody_fat_ratio();
                    break;
                case CHART_CALORIES:
                    result += item.getBasal_metabolism();
                    break;
            }

            // Only measurements with body composition data are used for the non-weight charts
            if (item.getBasal_metabolism() > 0) {
                aditionalDots.add(item);
            }
        }
        return result;
    }

    /**
     * Returns the last row's value minus the first row's for the chosen metric, using dotsForGraph
     * for weight and aditionalDots otherwise. Callers must ensure the list is not empty. With a
     * single composition row the change is 0.
     */
    private float getDifValue() {

        float result = 0;

        if (currentChartType == CHART_WEIGHT) {

            result = dotsForGraph.get(dotsForGraph.size() - 1).getWeight() - dotsForGraph.get(0).getWeight();
        } else {

            switch (currentChartType) {
                case CHART_MUSCULE:
                    result = aditionalDots.get(aditionalDots.size() - 1).getMuscle_mass_ratio() - aditionalDots.get(0).getMuscle_mass_ratio();
                    break;
                case CHART_BONE:
                    result = aditionalDots.get(aditionalDots.size() - 1).getBone_dencity() - aditionalDots.get(0).getBone_dencity();
                    break;
                case CHART_WATER:
                    result = aditionalDots.get(aditionalDots.size() - 1).getBody_water_ratio() - aditionalDots.get(0).getBody_water_ratio();
                    break;
                case CHART_FAT:
                    result = aditionalDots.get(aditionalDots.size() - 1).getBody_fat_ratio() - aditionalDots.get(0).getBody_fat_ratio();
                    break;
                case CHART_CALORIES:
                    result = aditionalDots.get(aditionalDots.size() - 1).getBasal_metabolism() - aditionalDots.get(0).getBasal_metabolism();
                    break;
            }
        }
        return result;
    }

    /**
     * Picks the unit label. Weight follows MyApplication.MEASUREMENT_OPTION (0 is kg, 1 is lb, 2
     * is st, anything else kg), calories use the short kcal string, and every other metric, bone
     * included, shows a percent sign.
     */
    private void setUnitForChart() {

        String unit = "";

        switch (currentChartType) {
            case CHART_WEIGHT:
                switch (MyApplication.MEASUREMENT_OPTION) {
                    case 0:
                        unit = getString(R.string.kg);
                        break;
                    case 1:
                        unit = getString(R.string.lb);
                        break;
                    case 2:
                        unit = getString(R.string.st);
                        break;
                    default:
                        unit = getString(R.string.kg);
                        break;
                }
                break;
            case CHART_CALORIES:
                unit = getString(R.string.KCAL_SHORT);
                break;
            default:
                unit = "%";
                break;
        }
        titleUnit.setText(unit);
        // A new marker is installed on each call so it carries the current unit and chart type.
        WeightMarkerView marker = new WeightMarkerView(this, unit, currentChartType);
        chart.setMarkerView(marker);
        chart.invalidate();
    }

    /**
     * Builds the custom range dialog each time it opens, prefilled from fromDate and toDate when
     * they are set. OK applies the range only when both dates are set and the start is not after
     * the end. A reversed range clears both dates and returns to the month preset, as Cancel does.
     */
    private void createSelectDateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.CHOOSE_TIME_INTERVAL_VIEW));
        View view = getLayoutInflater().inflate(R.layout.layout_interval_dialog, null);

        final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        // The buttons are kept in fields so the picker callbacks and the OK handler can update
        // their text.
        setFromButton = (Button) view.findViewById(R.id.editTextFrom);
        setToButton = (Button) view.findViewById(R.id.editTextTo);

        if (fromDate != 0) {

            setFromButton.setText(format.format(new Date(fromDate)));
        }
        if (toDate != 0) {

            setToButton.setText(format.format(new Date(toDate)));
        }

        builder.setView(view);

        setFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCalendarPickerDialog(BUTTON_FROM_DATE, fromDate);
            }
        });

        setToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCalendarPickerDialog(BUTTON_TO_DATE, toDate);
            }
        });

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (fromDate != 0) {
                    // minPeriodInterval and maxPeriodInterval are assigned before the order check;
                    // in the reversed case changePeriod overwrites them again.
                    minPeriodInterval = fromDate;

                    if (toDate != 0) {
                        maxPeriodInterval = toDate;
                        if (fromDate > toDate) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SELECT_DATE_WARNING), Toast.LENGTH_SHORT).show();
                            fromDate = 0;
                            toDate = 0;
                            setToButton.setText("");
                            setFromButton.setText("");
                            changePeriod(month);
                            // Checking the month button also fires the group's checked-change
                            // listener, which calls changePeriod with that button's label.
                            monthInterval.setChecked(true);
                        } else {
                            setPeriodTitle();
                            createGraph();
                            dialog.cancel();
                        }
                    } else {
                        // Android dialog buttons dismiss the dialog after the click, so the
                        // warning toasts do not keep it open.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.SET_END_DATE_PERIOD), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.SET_START_DATE_PERIOD), Toast.LENGTH_SHORT).show();
                }
            }
        })
                .setNegativeButton(R.string.CANCEL_MEASUREMENT, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel falls back to the 30-day preset without clearing fromDate or
                        // toDate, so the next opening still shows them.
                        changePeriod(month);
                        monthInterval.setChecked(true);
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens a date picker whose callback writes fromDate or toDate, chosen by buttonId, and
     * refreshes that button's text. The picker starts on the stored date, or on today when the
     * stored value is 0.
     */
    @SuppressLint("SimpleDateFormat")
    private void createCalendarPickerDialog(int buttonId, long dateOnButton) {
        final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        DatePickerDialog.OnDateSetListener mOnSetDate = null;
        switch (buttonId) {
            case BUTTON_FROM_DATE:
                mOnSetDate = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar.set leaves the time of day from getInstance, so the stored date
                        // carries the current clock time. createGraph later moves the range ends
                        // to day bounds.
                        calendar.set(year, month, day);
                        fromDate = calendar.getTimeInMillis();
                        setFromButton.setText(format.format(new Date(fromDate)));
                    }
                };
                break;
            case BUTTON_TO_DATE:
                mOnSetDate = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day);
                        toDate = calendar.getTimeInMillis();
                        setToButton.setText(format.format(new Date(toDate)));
                    }
                };
                break;
        }
        Calendar calendar = Calendar.getInstance();

        if (dateOnButton == 0) {
            calendar.setTime(new Date(System.currentTimeMillis()));
        } else {
            calendar.setTime(new Date(dateOnButton));
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(mOnSetDate, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        datePickerDialog.show(getSupportFragmentManager(), "1");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_graph;
    }

    /**
     * Configures the chart once, installs the selection and first-draw listeners, then draws the
     * 30-day preset. The draw listener must be in place before that first changePeriod so the
     * first onDraw triggers the visible rebuild.
     */
    private void setUpChart() {

        chart.setNeedLargeOffset(true);
        chart.getYLabels().setTypeface(Typeface.DEFAULT);
        chart.getYLabels().setTextSize(13f);
        chart.setStartAtZero(false);

        chart.setDrawLegend(false);
        chart.setDrawGridBackground(true);
        chart.setDrawHorizontalGrid(true);
        chart.setDrawVerticalGrid(false);

        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setDescriptionTextSize(0);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        chart.setDrawYValues(false);
        chart.setDrawXLabels(false);
        chart.setDrawYLabels(true);
        chart.setDrawBorder(true);
        chart.setBorderPositions(new BarLineChartBase.BorderPosition[]{
                BarLineChartBase.BorderPosition.LEFT, BarLineChartBase.BorderPosition.BOTTOM});

        chart.setBorderColor(getResources().getColor(R.color.gray_graph));
        chart.setBorderWidth(2);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        chart.setPaint(paint, 4);

        chart.setHighlightEnabled(true);
        chart.setHighlightIndicatorEnabled(true);
        chart.setHighlightLineWidth(4f);
        chart.setDrawMarkerViews(true);
        chart.setHighliteDragable(true);
        chart.setHiglitePointColor(getResources().getColor(R.color.orange_main));
        chart.setmHighliteTextColor(getResources().getColor(R.color.profile_hint_color));
        chart.setmHighliteTextSize(getResources().getDimensionPixelSize(R.dimen.text_little_dimen));

        chart.invalidate();
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex) {
                // The x-index is the entry's position, so it indexes the list the current chart
                // was built from: dotsForGraph for weight, aditionalDots otherwise.
                int pos = e.getXIndex();

                if (currentChartType == CHART_WEIGHT) {

                    // Shows the full date of the selected row, followed by the YEAR_SHOR_SUPER
                    // string.
                    datePointView.setText(underChardDateFormat.format(new Date(dotsForGraph.get(pos).getDate_long())) + " " + getString(R.string.YEAR_SHOR_SUPER));
                } else {

                    datePointView.setText(underChardDateFormat.format(new Date(aditionalDots.get(pos).getDate_long())) + " " + getString(R.string.YEAR_SHOR_SUPER));
                }
                setTitleText(pos);
            }

            @Override
            public void onNothingSelected() {
                datePointView.setText("");
            }
        });

        // The first pass draws transparent lines; after the first draw the chart is rebuilt with visible styling
        chart.setChartListener(new BarLineChartBase.ChartListener() {
            @Override
            public void onDraw() {
                if (firstRun) {
                    firstRun = false;
                    changePeriod(month);
                }
            }
        });
        // Set just before the first changePeriod so that pass is styled transparent and the next
        // onDraw rebuilds it.
        firstRun = true;
        changePeriod(month);
    }

    /**
     * Shows the month name and year of the row at pos, taken from the list the current chart uses.
     * A pos of -1 clears both titles.
     */
    private void setTitleText(int pos) {
        if (pos == -1) {

            titleMonth.setText("");
            titleyear.setText("");
        } else {

            Calendar cal = Calendar.getInstance();
            long time;

            if (currentChartType == CHART_WEIGHT) {
                time = dotsForGraph.get(pos).getDate_long();
            } else {
                time = aditionalDots.get(pos).getDate_long();
            }

            cal.setTimeInMillis(time);
            titleMonth.setText(titleFormat.format(new Date(time)));
            titleyear.setText(String.valueOf(cal.get(Calendar.YEAR)));
        }
    }

    /**
     * Callback contract that carries a selected point's position as an int.
     */
    public interface onSelectorPositionChange {
        void onPointSelected(int position);
    }
}
