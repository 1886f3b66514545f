/*
 * Week interval on top of the day interval: it keeps day truncation and the day pattern, but steps
 * by weeks and reports a range.
 */
package de.rendavia.mticket.view.dateslider.interval;

import de.rendavia.mticket.view.dateslider.DateSlider;

import java.util.Calendar;

/** "Woche": a week, from the chosen day on. */
public class WeekInterval extends DayInterval {

    public WeekInterval(DateSlider slider) {
        super(slider);
    }

    @Override
    protected void step(Calendar calendar, int units) {
        // Adding to WEEK_OF_YEAR moves seven days per unit, across the end of a year as well.
        calendar.add(Calendar.WEEK_OF_YEAR, units);
    }

    @Override
    public boolean hasRange() {
        return true;
    }
}
