/*
 * A date filter holding a list of CalendarPeriod entries, a whitelist flag that starts false, and
 * a Calendar instance for reuse.
 */
package de.rendavia.mticket.model.datefilter;

import de.rendavia.mticket.model.CalendarPeriod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PeriodFilter extends DateFilter {

    private final List<CalendarPeriod> mPeriods = new ArrayList<>();
    private boolean mWhitelist = false;
    private Calendar mTempCal = Calendar.getInstance();

}
