/*
 * Day interval for the date slider: each step moves by whole days, truncation uses the inherited
 * clearTime, and labels show weekday and date.
 */
package de.rendavia.mticket.view.dateslider.interval;

import de.rendavia.mticket.view.dateslider.DateSlider;

import java.util.Calendar;

/** "Tag": a day. */
public class DayInterval extends BaseInterval {

    public DayInterval(DateSlider slider) {
        super(slider);
    }

    @Override
    protected void step(Calendar calendar, int units) {
        // Adding to DAY_OF_MONTH rolls over months and years, so 31.01 plus one gives 01.02.
        calendar.add(Calendar.DAY_OF_MONTH, units);
    }

    @Override
    protected void truncate(Calendar calendar) {
        clearTime(calendar);
    }

    @Override
    protected String getPattern() {
        return "EE dd.MM.yyyy";
    }
}
