package de.rendavia.mticket.model.manifest;

import de.rendavia.mticket.model.CalendarPeriod;

import java.util.Comparator;

/**
 * Orders calendar periods by their begin, earliest first (DateSlider walks them in this order to
 * push the lower bound of the selectable range forward).
 */
public class KeyComparator implements Comparator<CalendarPeriod> {

    @Override
    public int compare(CalendarPeriod a, CalendarPeriod b) {
        return Long.compare(a.getPeriodBegin().getTimeInMillis(), b.getPeriodBegin().getTimeInMillis());
    }
}
