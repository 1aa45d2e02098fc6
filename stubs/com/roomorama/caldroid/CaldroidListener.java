// Stand-in for CaldroidListener of the month-calendar library com.roomorama.caldroid (not served
// in the form the calendar screen calls): the callbacks of CaldroidFragment.
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    /** A day was tapped; date is that day at 00:00 local time. */
    public abstract void onSelectDate(Date date, View view);

    /** The shown month changed; month is 1-12. */
    public abstract void onChangeMonth(int month, int year);

    /** A day was long-tapped; date is that day at 00:00 local time. */
    public abstract void onLongClickDate(Date date, View view);

    /** The fragment's view exists. */
    public abstract void onCaldroidViewCreated();
}
