// Stand-in for CalendarHelper of the month-calendar library com.roomorama.caldroid (not served in
// the form the calendar screen calls): turns a moment into the day value CaldroidFragment keys on.
package com.roomorama.caldroid;

import java.util.Calendar;
import java.util.Date;

public class CalendarHelper {

    /** The day of date as a Date at 00:00 local time, so equal days give equal values. */
    public static Date convertDateToDateTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
