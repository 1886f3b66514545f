/*
 * Checks CalendarDate's day arithmetic for server times written as hhmm, whose hours may run past
 * 24, as well as minute differences, day-only comparison and a Monday-first day index.
 */
package app.talnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The date rules that requests, results and stores rest on: server times (hhmm) past midnight, days. */
public class CalendarDateTest {

    @Test
    public void serverTimesPastMidnightRunIntoTheNextDay() {
        CalendarDate today = new CalendarDate(0, 0);
        // 2530 is hour 25, minute 30: one day later at 01:30, equal to day 1 at 130.
        CalendarDate late = new CalendarDate(0, 2530);

        assertEquals(today.getDayNumber() + 1, late.getDayNumber());
        assertEquals(1, late.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, late.get(Calendar.MINUTE));
        assertEquals(late, new CalendarDate(1, 130));
    }

    @Test
    public void minutesAndDayComparisonAcrossMidnight() {
        CalendarDate beforeMidnight = new CalendarDate(0, 2350);
        CalendarDate afterMidnight = new CalendarDate(1, 10);

        // From 23:50 on day 0 to 00:10 on day 1 is 20 minutes; the reverse order gives -20.
        assertEquals(20, afterMidnight.getMinutesSince(beforeMidnight));
        assertEquals(-20, beforeMidnight.getMinutesSince(afterMidnight));
        assertTrue(beforeMidnight.compareTo(afterMidnight, true) < 0);
        // With true only the day counts, so 05:00 and 23:50 on day 0 compare equal; with false the
        // time counts too, and 23:50 is later.
        assertEquals(0, beforeMidnight.compareTo(new CalendarDate(0, 5), true));
        assertTrue(beforeMidnight.compareTo(new CalendarDate(0, 5), false) > 0);
    }

    @Test
    public void dayIndexCountsWeekdaysFromMonday() {
        CalendarDate day = new CalendarDate(0, 1200);
        for (int i = 0; i < 7; i++) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); adding 5 mod 7 maps Monday's 2 to
            // 0 and Sunday's 1 to 6.
            int mondayFirst = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            assertEquals(mondayFirst, day.getDayIndex() % 7);
            day.addDays(1);
        }
    }
}
