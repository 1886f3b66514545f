/*
 * Interval whose date stays where it starts: stepping changes nothing, isMovable reports false,
 * and truncation keeps the minute, which the label shows with the time.
 */
package de.rendavia.mticket.view.dateslider.interval;

import de.rendavia.mticket.view.dateslider.DateSlider;

import java.util.Calendar;

/** "Sofort": valid from now; the date cannot be moved. */
public class ImmediateInterval extends BaseInterval {

    public ImmediateInterval(DateSlider slider) {
        super(slider);
    }

    /**
     * The units are ignored, so every step leaves the calendar as it was.
     */
    @Override
    protected void step(Calendar calendar, int units) {
    }

    @Override
    protected void truncate(Calendar calendar) {
        // Only seconds and milliseconds are zeroed, so 10:17:42.500 becomes 10:17:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    protected boolean isMovable() {
        return false;
    }

    @Override
    protected String getPattern() {
        return "dd.MM.yyyy HH:mm";
    }
}
