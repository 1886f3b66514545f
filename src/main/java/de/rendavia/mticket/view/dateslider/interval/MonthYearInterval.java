package de.rendavia.mticket.view.dateslider.interval;

import de.rendavia.mticket.view.dateslider.DateSlider;

import java.util.Calendar;

/** A month of a year (the plain date field's default, e.g. an expiry date). */
public class MonthYearInterval extends BaseInterval {

    public MonthYearInterval(DateSlider slider) {
        super(slider);
    }

    @Override
    protected void step(Calendar calendar, int units) {
        calendar.add(Calendar.MONTH, units);
    }

    @Override
    protected void truncate(Calendar calendar) {
        clearTime(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    protected String getPattern() {
        return "MM/yyyy";
    }
}
