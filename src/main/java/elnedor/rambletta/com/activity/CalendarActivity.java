/*
 * Shows the user's weight records as marks on a month calendar and as a newest-first list, and
 * lets the user add, edit or delete a day's record. Each onResume registers the scale-data
 * receiver and calls setUPCalendar, which loads every row, marks each day by comparing it with the
 * previous record, and installs a fresh fragment and list adapter. Selecting a date highlights the
 * matching list row and, through setUPBtns, shows the add or edit button. addRecord either asks
 * the paired scale for a reading, whose result arrives in weightReceiver, or opens manual entry.
 * Deleting a row updates the stored start and last statistics before the screen is rebuilt.
 */
package elnedor.rambletta.com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rambletta.weight_me.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.adapters.CalendarListAdapter;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.entity.DeviceDao;
import elnedor.rambletta.com.entity.DialogEntity;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.BleScalesDeviceManager;
import elnedor.rambletta.com.utils.DialogWidowFactory;
import elnedor.rambletta.com.utils.StatisticPrefs;
import elnedor.rambletta.com.view.ProgressWheel;

public class CalendarActivity extends BaseActivity {


    private CaldroidFragment caldroidFragment;

    private ListView list;
    private List<WeightInfo> weightList;

    private WeightDao weightDao;
    private CalendarListAdapter adapter;


    private Date today;
    private Date selectDate = null;


    private DeviceDao deviceDao;


    private View addBtn;
    private View editBtn;

    private DialogEntity scaningWeightDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A positive "time" extra preselects that day; onCaldroidViewCreated applies it once the
        // calendar view exists.
        if (getIntent().getLongExtra("time", 0) > 0) {
            selectDate = new Date(getIntent().getLongExtra("time", 0));
        }

        initActionBar(this,false,getString(R.string.ACTION_CALENDAR));
        FlurryUtils.LogEvent(FlurryUtils.FK_main_open_calendar);

        list = (ListView) findViewById(R.id.list);


        editBtn = findViewById(R.id.editRecBtn);
        addBtn = findViewById(R.id.addRecBtn);

        // Both buttons go through addRecord, which decides between the scale and manual entry;
        // which button is visible only reflects whether the selected day already has a record.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRecord();
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRecord();
            }
        });

    }


    /**
     * Called while the adapter shows a delete control, so the add and edit buttons do not compete
     * with it.
     */
    private void  hideBtns(){
        editBtn.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
    }
    /**
     * Restores the buttons for the last selected day; with no selection they stay hidden.
     */
    private void  showBtns(){
        if (selectDate!=null)
           setUPBtns(selectDate);
    }



    public void  clickList(int position,long time){


        FlurryUtils.LogEvent(FlurryUtils.FK_calendar_change_data);



        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("date", time);
        // CLEAR_TOP returns to an existing MainActivity instance and drops the activities above
        // it, and finish() closes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();


    }


    /**
     * Runs on every onResume, after each delete and after each scale broadcast, and always
     * replaces the fragment and adapter with new ones; it must run before setUPBtns or addRecord,
     * because those read today, the DAOs and the adapter set here.
     */
    public void setUPCalendar() {

        today = new Date();
        // Buttons start hidden until a date is selected.
        editBtn.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);


        deviceDao = DatabaseManager.getInstance().getHelper().getDeviceDAO();
        weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();

        caldroidFragment = new CaldroidFragment();
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added for the 1-based month the fragment arguments
        // take.
        args.putInt("month", cal.get(Calendar.MONTH) + 1);
        args.putInt("year", cal.get(Calendar.YEAR));
        args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
        caldroidFragment.setArguments(args);
        caldroidFragment.setCaldroidListener(listener);

        weightList = weightDao.getAllRows();


        // Ascending order is needed so that each record is compared with the one just before it in
        // time.
        Collections.sort(weightList, new Comparator<WeightInfo>() {
            @Override
            public int compare(WeightInfo lhs, WeightInfo rhs) {
                return lhs.getDate_long() < rhs.getDate_long() ? -1 : (lhs.getDate_long() > rhs.getDate_long()) ? 1 : 0;
            }
        });

        caldroidFragment.clearDrawableTextviewForDateTime();
        // The first record gets a neutral point, and each later one gets a red arrow if heavier
        // than the previous record, green if lighter and a point if equal; for weights 80, 81, 81,
        // 79 the marks are point, red, point, green.
        for (int i = 0; i < weightList.size(); i++) {

            if (i != 0) {
                if (weightList.get(i).getWeight() - weightList.get(i - 1).getWeight() > 0) {
                    caldroidFragment.setDrawableTextviewForDateTime(R.drawable.calendar_red_arraow, CalendarHelper.convertDateToDateTime(new Date(weightList.get(i).getDate_long())));
                }
                if (weightList.get(i).getWeight() - weightList.get(i - 1).getWeight() < 0) {
                    caldroidFragment.setDrawableTextviewForDateTime(R.drawable.calendar_green_arraow, CalendarHelper.convertDateToDateTime(new Date(weightList.get(i).getDate_long())));
                }
                if (weightList.get(i).getWeight() - weightList.get(i - 1).getWeight() == 0) {
                    caldroidFragment.setDrawableTextviewForDateTime(com.caldroid.R.drawable.calendar_point, CalendarHelper.convertDateToDateTime(new Date(weightList.get(i).getDate_long())));
                }
            } else {
                caldroidFragment.setDrawableTextviewForDateTime(com.caldroid.R.drawable.calendar_point, CalendarHelper.convertDateToDateTime(new Date(weightList.get(i).getDate_long())));
            }


        }
        caldroidFragment.refreshView();

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.container, caldroidFragment);
        t.commit();

        // weightList is then re-sorted newest first for the list; the same list object is handed
        // to the adapter, so list positions follow this order.
        Collections.sort(weightList, new Comparator<WeightInfo>() {
            @Override
            public int compare(WeightInfo lhs, WeightInfo rhs) {
                return lhs.getDate_long() < rhs.getDate_long() ? 1 : (lhs.getDate_long() > rhs.getDate_long()) ? -1 : 0;
            }
        });


        // Deletion works on the newest-first list passed here.
        adapter = new CalendarListAdapter(weightList, new CalendarListAdapter.CalendarListLictener() {
            @Override
            public void onDeleteShow() {
                hideBtns();
            }

            @Override
            public void onDeleteHide() {
               showBtns();
            }

            @Override
            public void onDeleteClick(int position, long time,int weight_id) {
                try {
                    weightDao.deleteById(weight_id);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The statistics are recalculated after the delete because recalculateStatistic
                // reads the rows that remain, and the full rebuild then refreshes both the marks
                // and the list.
                recalculateStatistic(time);

                setUPCalendar();
            }

            @Override
            public void onItemClick(int position, long time,int weight_id) {
                clickList(position,time);

            }
        });
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }


    /**
     * Keeps the stored start and last weights consistent after the record for deletedTime is
     * removed, and does nothing unless both stored dates are positive. If the deleted day is both
     * the start day and the last day, both values are cleared. If it is only the last day, the
     * newest remaining record becomes the last weight. If it is only the start day, the newest
     * record from an earlier day becomes the start.
     */
    public void  recalculateStatistic(long deletedTime){
        // Days are compared as dd.MM.yyyy strings, so 08:00 and 21:30 on the same day count as a
        // match.
        SimpleDateFormat dateF = new SimpleDateFormat("dd.MM.yyyy");

        long lastWeightTime = StatisticPrefs.getInstance().getLastWeightDate();
        long startWeightTime = StatisticPrefs.getInstance().getStartWeightDate();

        if (lastWeightTime>0 && startWeightTime>0) {

            // Sorted newest first: index 0 is the newest remaining record and the last index the
            // oldest.
            List<WeightInfo> list = weightDao.getAllRows();
            Collections.sort(list, new Comparator<WeightInfo>() {
                @Override
                public int compare(WeightInfo lhs, WeightInfo rhs) {
                    return lhs.getDate_long() < rhs.getDate_long() ? 1 : (lhs.getDate_long() > rhs.getDate_long()) ? -1 : 0;
                }
            });


            if (dateF.format(new Date(deletedTime)).equalsIgnoreCase(dateF.format(new Date(lastWeightTime))) && dateF.format(new Date(deletedTime)).equalsIgnoreCase(dateF.format(new Date(startWeightTime)))) {
                StatisticPrefs.getInstance().setLastWeight(-1);
                StatisticPrefs.getInstance().setLastWeightDate(-1);

                StatisticPrefs.getInstance().setStartWeight(-1);
                StatisticPrefs.getInstance().setStartWeightDate(-1);

                return;
            } else  if (dateF.format(new Date(deletedTime)).equalsIgnoreCase(dateF.format(new Date(lastWeightTime)))) {
                float weight = list.get(0).getWeight();
                long date = list.get(0).getDate_long();
                StatisticPrefs.getInstance().setLastWeight(weight);
                StatisticPrefs.getInstance().setLastWeightDate(date);
                return;
            } else  if (dateF.format(new Date(deletedTime)).equalsIgnoreCase(dateF.format(new Date(startWeightTime)))) {
                float weight = -1;
                // The start time is cut to midnight so that records are compared by day only.
                Calendar calStart = Calendar.getInstance();
                calStart.setTimeInMillis(startWeightTime);
                calStart.set(Calendar.HOUR_OF_DAY, 0);
                calStart.set(Calendar.MINUTE, 0);
                calStart.set(Calendar.SECOND, 0);
                calStart.set(Calendar.MILLISECOND, 0);


                // Newest record on a day before the old start day becomes the new start
                for (int i = 0; i < list.size(); i++) {
                    // Each record is cut to midnight as well, so a record later on the start day
                    // is not counted as earlier.
                    Calendar calItem = Calendar.getInstance();
                    calItem.setTimeInMillis(list.get(i).getDate_long());
                    calItem.set(Calendar.HOUR_OF_DAY, 0);
                    calItem.set(Calendar.MINUTE, 0);
                    calItem.set(Calendar.SECOND, 0);
                    calItem.set(Calendar.MILLISECOND, 0);

                    // Example with a start on 12.03 and remaining records on 14.03, 12.03, 10.03
                    // and 08.03: the first record below the start midnight in this newest-first
                    // order is 10.03, which becomes the new start.
                    if (calItem.getTimeInMillis() < calStart.getTimeInMillis()) {
                        weight = list.get(i).getWeight();
                        long date = list.get(i).getDate_long();
                        StatisticPrefs.getInstance().setStartWeight(weight);
                        StatisticPrefs.getInstance().setStartWeightDate(date);
                        break;
                    }
                }

                // No earlier record remains: the oldest record left becomes the start, and with no
                // record left start and last are both cleared.
                if (weight == -1 && list.isEmpty()) {
                    StatisticPrefs.getInstance().setLastWeight(-1);
                    StatisticPrefs.getInstance().setLastWeightDate(-1);

                    StatisticPrefs.getInstance().setStartWeight(-1);
                    StatisticPrefs.getInstance().setStartWeightDate(-1);

                } else if (weight == -1) {
                    StatisticPrefs.getInstance().setStartWeight(list.get(list.size() - 1).getWeight());
                    StatisticPrefs.getInstance().setStartWeightDate(list.get(list.size() - 1).getDate_long());
                }

            }
        }

    }

    /**
     * Remembers the date so that showBtns can restore the same state later; compareDate returning
     * 1 means a future day, which gets no button.
     */
    private void setUPBtns(Date date) {
        selectDate = date;
        if (compareDate(date, today) ==1) {
            addBtn.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);

        } else {

            // getScrollPositionOfTime returning -1 means the list has no record for that day, so
            // the add button is shown; otherwise the edit button is.
            if (adapter.getScrollPositionOfTime(date.getTime()) != -1) {

                addBtn.setVisibility(View.GONE);
                editBtn.setVisibility(View.VISIBLE);

            } else {

                addBtn.setVisibility(View.VISIBLE);
                editBtn.setVisibility(View.GONE);

            }

        }


    }


    /**
     * Drives the list and buttons from calendar taps and applies a pending selectDate once the
     * calendar view is built.
     */
    private CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {

            FlurryUtils.LogEvent(FlurryUtils.FK_calendar_change_data);
            caldroidFragment.setSelectedDate(date);
            caldroidFragment.refreshView();

            // With no record for the tapped day, setSelected(-1) removes any earlier highlight.
            int pos = adapter.getScrollPositionOfTime(date.getTime());
            if (pos != -1) {
                adapter.setSelected(date.getTime());
                list.smoothScrollToPosition(pos);
            } else {
                adapter.setSelected(-1);
            }

            setUPBtns(date);






        }

        @Override
        public void onChangeMonth(int month, int year) {

        }

        @Override
        public void onLongClickDate(Date date, View view) {


        }

        @Override
        public void onCaldroidViewCreated() {

            // selectDate survives the rebuild in onResume, so a returning user sees the same day
            // selected. The adapter is already set here because the fragment transaction commits
            // asynchronously, after setUPCalendar assigns the adapter.
            if (selectDate != null) {

                caldroidFragment.setSelectedDate(selectDate);
                caldroidFragment.moveToDate(selectDate);
                caldroidFragment.refreshView();

                int pos = adapter.getScrollPositionOfTime(selectDate.getTime());

                if (pos != -1) {
                    adapter.setSelected(selectDate.getTime());
                    list.smoothScrollToPosition(pos);
                } else {

                    adapter.setSelected(-1);

                }

                setUPBtns(selectDate);


            }

        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Registered here and unregistered in onPause, so scale broadcasts are handled only while
        // this screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(weightReceiver,
                new IntentFilter(BleScalesDeviceManager.ACTION_NEW_SCALES_DATA_RECEIVED));



        setUPCalendar();

    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(weightReceiver);

    }


    private void addRecord(){
        // Only today's date with a stored device uses the scale; any other day, or having no
        // device, falls back to manual entry.
        if (compareDate(selectDate, today) == 0 && deviceDao.getDevice() != null){

           scaningWeightDialog =  DialogWidowFactory.createChoiseWeightSource(this,selectDate.getTime());
            // The dialog is kept in scaningWeightDialog so that weightReceiver can fill in the
            // reading when the broadcast arrives.
            BleScalesDeviceManager.getInstance(this).requestWeightData();

        }else{



            // The existing record lookup only chooses between the edit and add analytics events.
            WeightInfo lastRecord = weightDao.getWeightById(weightDao.getUniqID(selectDate.getTime()));
            if (lastRecord!=null)
                FlurryUtils.LogEvent(FlurryUtils.FK_edit_weight, new String[]{"screen", "calendar", "mode", "manual"});
            else
                FlurryUtils.LogEvent(FlurryUtils.FK_add_weight, new String[]{"screen", "calendar", "mode", "manual"});

            Intent intent = new Intent(this, EnterWeightActivity.class);
            intent.putExtra(MainActivity.CURRENT_DAY_TIME, selectDate.getTime());
            // A list position means the day already has a record, and its weight is passed so the
            // entry screen can start from it.
            int pos = adapter.getScrollPositionOfTime(selectDate.getTime());
            if (pos!=-1)
            intent.putExtra(MainActivity.EDITADET_WEIGHT, adapter.getItem(pos).getWeight());


            startActivity(intent);



        }

    }

    private BroadcastReceiver weightReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            // Reacts only while the scale dialog opened from addRecord is showing. It reads the
            // record for the selected day back from the database to show the measured value.
            if (scaningWeightDialog!=null && scaningWeightDialog.getEntity().isShowing()) {

                WeightInfo lastRecord = weightDao.getWeightById(weightDao.getUniqID(selectDate.getTime()));
                weightDao.printDB();
                TextView loadingText = ((TextView) scaningWeightDialog.getDialogView().findViewById(R.id.loading_mesuare));
                LinearLayout weightMeasuredConateiner = ((LinearLayout) scaningWeightDialog.getDialogView().findViewById(R.id.weight_result));


                ProgressWheel progressBarView = ((ProgressWheel) scaningWeightDialog.getDialogView().findViewById(R.id.progressBar));
                TextView weightResultView = ((TextView) scaningWeightDialog.getDialogView().findViewById(R.id.weight));

                // The measured value is read back from the row stored for the selected day, not
                // from the broadcast intent.
                String strWeight = MyApplication.decimalFormat.format(lastRecord.getWeight());


                progressBarView.stopSpinning();

                loadingText.setVisibility(View.INVISIBLE);
                weightMeasuredConateiner.setVisibility(View.VISIBLE);


                weightResultView.setText(strWeight);


                // The dialog becomes cancelable once a value is shown, and the timer closes it
                // after 3000 ms.
                scaningWeightDialog.getEntity().setCancelable(true);
                Timer myTimer = new Timer();
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        scaningWeightDialog.getEntity().cancel();
                        myTimer.cancel();
                    }
                }, 3000);




            }
            // Rebuilds even when no scale dialog is open, so a reading that arrives in the
            // background still appears on the calendar.
            setUPCalendar();



        }
    };

    // Compares two dates by calendar day only: 1 if date1 is later, -1 if earlier, 0 if the same day
    public static int compareDate(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        int year, month, day;
        // Get Year, Month, and Day from date1
        cal.clear();
        // Only year, month and day are copied out, and each date is rebuilt on a cleared calendar,
        // so the time of day is ignored: 5 March 23:00 and 5 March 01:00 give 0.
        cal.setTime(date1);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        cal.clear();
        cal.setTime(date2);
        int y2 = cal.get(Calendar.YEAR);
        int m2 = cal.get(Calendar.MONTH);
        int d2 = cal.get(Calendar.DAY_OF_MONTH);
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);

        long time1 = cal.getTimeInMillis();
        cal.clear();
        cal.set(Calendar.YEAR, y2);
        cal.set(Calendar.MONTH, m2);
        cal.set(Calendar.DAY_OF_MONTH, d2);
        long time2 = cal.getTimeInMillis();
        if (time1 > time2) return 1;
        else if (time1 < time2) return -1;
        else return 0;
    }


}
