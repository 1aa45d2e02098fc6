/*
 * Checks the numeric rules the weight screens rest on: float rounding, calendar-day comparison,
 * conversion between kilograms and the user's unit, and the start and newest weights kept by the
 * statistics store. The unit case sets the static MEASUREMENT_OPTION directly and puts it back to
 * 0 in a finally block, since other tests read it. Weights are saved with the base helper weigh at
 * a number of days ago, and records are matched through the DAO's per-day ids.
 */
package elnedor.rambletta.com;

import org.junit.Test;

import java.util.Calendar;

import elnedor.rambletta.com.utils.StatisticPrefs;
import elnedor.rambletta.com.utils.UnitConverter;

import static org.junit.Assert.assertEquals;

/** The rounding, date, unit and statistics rules the weight screens rest on. */
public class RulesTest extends AppTestBase {

    @Test
    public void roundingAndDayComparison() {
        // Rounding goes half up at the given digit: 1.26 to one place gives 1.3, 1.24 gives 1.2,
        // and 1.236 to two places gives 1.24.
        assertEquals(1.3f, MyApplication.roundFLOAT(1.26f, 1), 1e-6);
        assertEquals(1.2f, MyApplication.roundFLOAT(1.24f, 1), 1e-6);
        assertEquals(1.24f, MyApplication.roundFLOAT(1.236f, 2), 1e-6);
        assertEquals(3, MyApplication.roundFLOAT2INT(2.96f));
        // 2.5 goes down to 2, unlike the half-up decimal cases above.
        assertEquals(2, MyApplication.roundFLOAT2INT(2.5f));

        // compareDates goes by calendar day, not elapsed time: a day's last hour is before the
        // next day's first hour two hours later, the same day compares equal whatever the hour,
        // and year and month boundaries count as later days.
        assertEquals(-1, MyApplication.compareDates(at(2023, Calendar.MARCH, 14, 23), at(2023, Calendar.MARCH, 15, 1)));
        assertEquals(0, MyApplication.compareDates(at(2023, Calendar.MARCH, 15, 23), at(2023, Calendar.MARCH, 15, 1)));
        assertEquals(1, MyApplication.compareDates(at(2024, Calendar.JANUARY, 1, 0), at(2023, Calendar.DECEMBER, 31, 23)));
        assertEquals(-1, MyApplication.compareDates(at(2023, Calendar.MARCH, 31, 12), at(2023, Calendar.APRIL, 1, 12)));
    }

    @Test
    public void userUnitFollowsTheMeasurementOption() {
        try {
            // Option 1 is pounds: 70 kg reads as 154.3, and 154.3 converts back to 70.
            MyApplication.MEASUREMENT_OPTION = 1;
            assertEquals(154.3f, UnitConverter.KG2UserUnit(70), 1e-4);
            assertEquals(70f, UnitConverter.UserUnit2KG(154.3f), 1e-4);
            // Option 2 is stones: 70 kg reads as 11.0, while 11 stones convert back to 69.9 kg,
            // because the result is kept to one decimal.
            MyApplication.MEASUREMENT_OPTION = 2;
            assertEquals(11.0f, UnitConverter.KG2UserUnit(70), 1e-4);
            assertEquals(69.9f, UnitConverter.UserUnit2KG(11), 1e-4);
            // A weight entered as 11 stones is stored as its kilogram original, 69.9, while the
            // last-weight statistic reads back in the current unit as 11.
            weigh(0, 11);
            assertEquals(69.9f, dao().getWeightById(dao().getUniqID(System.currentTimeMillis())).getWeightOriginal(), 1e-4);
            assertEquals(11f, StatisticPrefs.getInstance().getLastWeight(), 1e-4);
            // Back in kilograms, the same statistic reads 69.9, so it follows the current option.
            MyApplication.MEASUREMENT_OPTION = 0;
            assertEquals(69.9f, StatisticPrefs.getInstance().getLastWeight(), 1e-4);
            // Kilograms still round to one place: 70.06 gives 70.1.
            assertEquals(70.1f, UnitConverter.KG2UserUnit(70.06f), 1e-4);
            // ValueFromKG takes the option as an argument, so 1 gives pounds without touching the
            // global option.
            assertEquals(154.3f, UnitConverter.ValueFromKG(70, 1), 1e-4);
        } finally {
            MyApplication.MEASUREMENT_OPTION = 0;
        }
    }

    @Test
    public void savesKeepFirstAndNewestWeightAndFindTheLastEarlierRecord() {
        StatisticPrefs stats = StatisticPrefs.getInstance();
        // The first two saves set the start to day 10's 85 and the newest to day 3's 84.
        weigh(10, 85);
        weigh(3, 84);
        assertEquals(85f, stats.getStartWeight(), 1e-6);
        assertEquals(84f, stats.getLastWeight(), 1e-6);
        // A save for an earlier day (86, twelve days ago) does not replace the start, while
        // re-saving the start's own day as 85.5 updates it; the newest day works the same way.
        weigh(12, 86);
        weigh(10, 85.5f);
        weigh(3, 83.5f);
        assertEquals(85.5f, stats.getStartWeight(), 1e-6);
        assertEquals(day(10), dao().getUniqID(stats.getStartWeightDate()));
        assertEquals(83.5f, stats.getLastWeight(), 1e-6);
        assertEquals(day(3), dao().getUniqID(stats.getLastWeightDate()));

        // getYesterdayWeight gives the latest record before the given day: from today it is day
        // 3's 83.5, from three days ago it is day 10's 85.5, and from twelve days ago, with
        // nothing earlier, a weight of 0.
        long now = System.currentTimeMillis();
        assertEquals(83.5f, dao().getYesterdayWeight(now).getWeight(), 1e-6);
        assertEquals(85.5f, dao().getYesterdayWeight(now - 3 * DAY).getWeight(), 1e-6);
        assertEquals(0f, dao().getYesterdayWeight(now - 12 * DAY).getWeight(), 1e-6);
    }

    /**
     * Per-day id, as computed by the DAO, for the day the given number of days back.
     */
    private int day(int daysAgo) {
        return dao().getUniqID(System.currentTimeMillis() - daysAgo * DAY);
    }

    /**
     * Builds a local time with minutes and smaller fields cleared; the month uses Calendar's
     * zero-based constants.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day, hour, 0);
        return cal.getTimeInMillis();
    }
}
