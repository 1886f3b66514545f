/*
 * Month interval on top of the day interval: it keeps day truncation and the day pattern but steps
 * by calendar months and reports a range.
 */
package de.rendavia.mticket.view.dateslider.interval;

import de.rendavia.mticket.view.dateslider.DateSlider;

import java.util.Calendar;

/** "Monat": a month, from the chosen day on. */
public class MonthInterval extends DayInterval {

    public MonthInterval(DateSlider slider) {
        super(slider);
    }

    @Override
    protected void step(Calendar calendar, int units) {
        // Calendar clamps the day to the target month, so 31.01 plus one month gives the last day
        // of February.
        calendar.add(Calendar.MONTH, units);
    }

    @Override
    public boolean hasRange() {
        return true;
    }
}
