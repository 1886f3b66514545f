/*
 * Creates subscription objects and holds weekday and time-of-day settings for them. createAbo
 * builds an active Abo from a name, a seven-flag weekday array and an optional TimeRange, whose
 * start and end become CalendarDate values. TimeRange stores 24:00 as 23:59 and turns it back when
 * printed, so both spellings compare equal.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;

public final class AboFactory {
    @Nullable
    public String weekdayBits;
    @NonNull
    public ArrayList abos;
    /**
     * Seven true flags, selecting every weekday.
     */
    public static final boolean[] ALL_WEEKDAYS = new boolean[]{true, true, true, true, true, true, true};

    public AboFactory() {
        weekdayBits = null;
        abos = new ArrayList<>();
    }

    @SuppressWarnings("SameParameterValue")
    public static Abo createAbo(@NonNull String aboName, @NonNull boolean[] weekdays, @Nullable TimeRange timeInterval ) {
        Abo abo = new Abo();
        abo.name = aboName;
        abo.setSelectedWeekdays(weekdays);
        abo.setStatus(MonitorSubscription.MonitorStatus.ACTIVE);

        // Without a range, the notify start and expire times are not set here.
        if (timeInterval != null) {
            abo.notifyStartTime = timeInterval.getStartTime();
            abo.notifyExpireTime = timeInterval.getEndTime();
        }

        return abo;
    }

    @Nullable
    public final boolean[] getSelectedWeekdays() {
        if (weekdayBits == null) {
            return null;
        }
        boolean[] result = new boolean[7];
        // Positions past the string's end keep their flags false, so "110" yields true, true, then
        // five false.
        for (int i = 0; i < weekdayBits.length(); ++i) {
            result[i] = (i < weekdayBits.length()) && weekdayBits.charAt(i) == '1';
        }
        return result;
    }

    public static final class TimeRange {
        @NonNull public final String start;
        @NonNull public final String end;

        public TimeRange(@NonNull String start, @NonNull String end) {
            // 24:00 is stored as 23:59; the getters add 59 seconds to that time and toString
            // prints 24:00 again.
            this.start = (start.equals("24:00") ? "23:59" : start);
            this.end = (end.equals("24:00") ? "23:59" : end);
        }

        public final CalendarDate getStartTime() {
            // The colon is removed and the digits parsed, so 07:30 becomes 730.
            CalendarDate startTime = new CalendarDate(0, Integer.parseInt(this.start.replace(":", "")));
            if (this.start.equals("23:59")) {
                startTime.set(Calendar.SECOND, 59);
            }
            return startTime;
        }

        public final CalendarDate getEndTime() {
            int start = Integer.parseInt(this.start.replace(":", ""));
            int end = Integer.parseInt(this.end.replace(":", ""));
            // An end earlier in the day than the start, as in 22:00 to 06:00 (2200 > 600), passes
            // 1 instead of 0 as the first argument.
            CalendarDate endTime = new CalendarDate((start > end) ? 1 : 0, end);
            if (this.end.equals("23:59")) {
                endTime.set(Calendar.SECOND, 59);
            }
            return endTime;
        }

        @Override
        public final boolean equals(Object other) {
            if (other == null)
                return false;
            if (TimeRange.class != other.getClass())
                return false;
            // Comparing printed forms makes ranges built from 24:00 and from 23:59 equal.
            return this.toString().equals(other.toString());
        }

        @Override
        public final String toString() { return (this.start.equals("23:59") ? "24:00" : this.start) + ";" + (!this.end.equals("23:59") ? this.end : "24:00"); }
    }
}
