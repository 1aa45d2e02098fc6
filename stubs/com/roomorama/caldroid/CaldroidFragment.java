// Stand-in for CaldroidFragment of the month-calendar library com.roomorama.caldroid (the customised
// build the calendar screen calls is not served): one month as a grid of days, built in code, with
// a header (previous arrow, month name, next arrow), an icon beside a day's number and a selected day.
package com.roomorama.caldroid;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds one month in code: a header with arrow buttons and the month name, a row of short weekday
 * names starting at startDayOfWeek, and six week rows of day cells. refreshView fills these from
 * month, year, the selected day and the day-to-icon map. onCreate takes month and year from the
 * arguments, or from today when they are absent. moveToDate and both arrows go through showMonth,
 * which tells the listener only when the month really changed. Clicks and long clicks on any cell,
 * including the greyed days of neighbouring months, are passed to the listener with that day.
 */
public class CaldroidFragment extends Fragment {

    public final static int MONDAY = Calendar.MONDAY;

    // Always six week rows, so the view keeps one height: 48 + 24 + 6 * 40 = 312 dp.
    private final static int WEEK_ROWS = 6;
    private final static int HEADER_DP = 48;
    private final static int WEEKDAYS_DP = 24;
    private final static int DAY_DP = 40;

    private final static int TEXT_COLOR = Color.rgb(0x21, 0x21, 0x21);
    private final static int OTHER_TEXT_COLOR = Color.rgb(0x75, 0x75, 0x75);
    private final static int SELECTED_COLOR = Color.rgb(0xBB, 0xDE, 0xFB);

    private int month;
    private int year;
    private int startDayOfWeek = Calendar.SUNDAY;

    private CaldroidListener caldroidListener;
    // Day (00:00 local time) -> drawable resource shown beside its number.
    private final Map<Date, Integer> dayDrawables = new HashMap<>();
    private Date selectedDate;

    private TextView monthTitle;
    private LinearLayout weeks;

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    /** Shows drawableRes beside the number of day (a value of CalendarHelper.convertDateToDateTime). */
    public void setDrawableTextviewForDateTime(int drawableRes, Date day) {
        dayDrawables.put(CalendarHelper.convertDateToDateTime(day), drawableRes);
    }

    public void clearDrawableTextviewForDateTime() {
        dayDrawables.clear();
    }

    public void setSelectedDate(Date date) {
        selectedDate = CalendarHelper.convertDateToDateTime(date);
    }

    /** Shows the month that holds date. */
    public void moveToDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        showMonth(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));
    }

    /** Redraws the header and the days; does nothing before the view exists. */
    public void refreshView() {
        if (weeks == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        monthTitle.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(cal.getTime()));

        // Back to the first cell: the start day of the week on or before the 1st.
        int offset = (cal.get(Calendar.DAY_OF_WEEK) - startDayOfWeek + 7) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -offset);

        weeks.removeAllViews();
        for (int row = 0; row < WEEK_ROWS; row++) {
            LinearLayout week = new LinearLayout(getContext());
            week.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < 7; column++) {
                week.addView(dayCell(cal.getTime(), cal.get(Calendar.MONTH) + 1 == month),
                        new LinearLayout.LayoutParams(0, dp(DAY_DP), 1));
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            weeks.addView(week, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar now = Calendar.getInstance();
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);
        Bundle args = getArguments();
        if (args != null) {
            month = args.getInt("month", month);
            year = args.getInt("year", year);
            startDayOfWeek = args.getInt("startDayOfWeek", startDayOfWeek);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(getContext());
        previous.setText("<");
        // Unlike the library's fragment, which also changes month when its pager is swiped, this
        // stub changes month only through these arrow buttons and moveToDate.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(month == 1 ? 12 : month - 1, month == 1 ? year - 1 : year);
            }
        });
        monthTitle = new TextView(getContext());
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTextColor(TEXT_COLOR);
        monthTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        Button next = new Button(getContext());
        next.setText(">");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(month == 12 ? 1 : month + 1, month == 12 ? year + 1 : year);
            }
        });
        header.addView(previous, new LinearLayout.LayoutParams(dp(HEADER_DP), dp(HEADER_DP)));
        header.addView(monthTitle, new LinearLayout.LayoutParams(0, dp(HEADER_DP), 1));
        header.addView(next, new LinearLayout.LayoutParams(dp(HEADER_DP), dp(HEADER_DP)));
        root.addView(header);

        // Short weekday names, starting with startDayOfWeek.
        String[] weekdayNames = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
        LinearLayout weekdays = new LinearLayout(getContext());
        weekdays.setOrientation(LinearLayout.HORIZONTAL);
        for (int column = 0; column < 7; column++) {
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.CENTER);
            name.setTextColor(OTHER_TEXT_COLOR);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setText(weekdayNames[(startDayOfWeek - 1 + column) % 7 + 1]);
            weekdays.addView(name, new LinearLayout.LayoutParams(0, dp(WEEKDAYS_DP), 1));
        }
        root.addView(weekdays);

        weeks = new LinearLayout(getContext());
        weeks.setOrientation(LinearLayout.VERTICAL);
        root.addView(weeks);

        refreshView();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        monthTitle = null;
        weeks = null;
    }

    /** Switches to month (1-12) of year, redraws and tells the listener when the month changed. */
    private void showMonth(int month, int year) {
        boolean changed = month != this.month || year != this.year;
        this.month = month;
        this.year = year;
        refreshView();
        if (changed && caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    /** One day: its number with the day's icon beside it; days of other months only greyed out. */
    private TextView dayCell(final Date day, boolean inMonth) {
        TextView cell = new TextView(getContext());
        Calendar cal = Calendar.getInstance();
        cal.setTime(day);
        cell.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cell.setTextColor(inMonth ? TEXT_COLOR : OTHER_TEXT_COLOR);
        if (day.equals(selectedDate)) {
            cell.setBackgroundColor(SELECTED_COLOR);
        }
        Integer drawableRes = dayDrawables.get(day);
        if (drawableRes != null) {
            cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
            cell.setCompoundDrawablePadding(dp(2));
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caldroidListener != null) {
                    caldroidListener.onSelectDate(day, v);
                }
            }
        });
        cell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (caldroidListener != null) {
                    caldroidListener.onLongClickDate(day, v);
                }
                return true;
            }
        });
        return cell;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
