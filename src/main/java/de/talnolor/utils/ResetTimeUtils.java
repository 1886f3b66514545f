package de.talnolor.utils;

import app.talnolor.AppConfig;
import app.talnolor.CalendarDate;

public class ResetTimeUtils {
    /**
     * When REQUEST_NOW_SETS_NOW_MODE is on (the default), the search time is kept and the reset
     * flags are ignored.
     */
    public static CalendarDate newResetTime(CalendarDate searchTime) {
        if (AppConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            return searchTime;
        } else if (AppConfig.instance.getBoolean("ACTION_RESET_SEARCHTIME", false)) {
            // reset the time completely, i.e., set it to NOW
            return new CalendarDate();
        } else if (AppConfig.instance.getBoolean("ACTION_RESET_SEARCHTIME_IF_PAST", false)) {
            // Reset the time completely only if it's currently in the past,
            // i.e. we don't want to search in the past, we want to search NOW!
            final boolean isSearchTimeBeforeNow = searchTime.compareTo(DateTimeUtils.newDateTime(), false) < 0;
            if (isSearchTimeBeforeNow) {
                return new CalendarDate();
            }
        }
        return searchTime;
    }
}
