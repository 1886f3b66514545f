package de.rendavia.mticket.view.dateslider.interval;

import de.rendavia.mticket.view.dateslider.DateSlider;

import java.util.Calendar;

/** "Zeitpunkt": a moment, chosen by the minute. */
public class MinuteInterval extends BaseInterval {

    public MinuteInterval(DateSlider slider) {
        super(slider);
    }

    /** Minutes of one step. */
    protected int getStepMinutes() {
        return 1;
    }

    @Override
    protected void step(Calendar calendar, int units) {
        calendar.add(Calendar.MINUTE, units * getStepMinutes());
    }

    @Override
    protected void truncate(Calendar calendar) {
        int minute = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.MINUTE, minute - minute % getStepMinutes());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The last day of the range stays selectable to its end. */
    @Override
    public void clearTimeOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /** A moment keeps its own time; no default hour. */
    @Override
    public void applyHourOfDay(Calendar c) {
    }

    @Override
    protected String getPattern() {
        return "dd.MM.yyyy HH:mm";
    }
}
