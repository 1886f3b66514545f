package de.rendavia.mticket.model.manifest;

import de.rendavia.mticket.model.CalendarPeriod;

import java.util.Comparator;

/**
 * Orders calendar periods by their end, latest first (DateSlider walks them in this order to pull
 * the upper bound of the selectable range back).
 */
public class ReverseValueComparator implements Comparator<CalendarPeriod> {

    @Override
    public int compare(CalendarPeriod a, CalendarPeriod b) {
        return Long.compare(b.getPeriodEnd().getTimeInMillis(), a.getPeriodEnd().getTimeInMillis());
    }
}
