/*
 * Describes a date period with an optional bitfield string and comment. The constructor builds new
 * CalendarDate objects from the given dates. When both dates and a bitfield are present, it
 * requires one bitfield character per day of the period, counting both ends.
 */
package app.talnolor;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class PeriodBitfield extends OperationDay implements Serializable {
    private static final long serialVersionUID = 3105462685839260993L;
    public final String bitField;
    public final String comment;
    public final CalendarDate end;
    public final CalendarDate start;

    public PeriodBitfield(CalendarDate calendarDate, CalendarDate calendarDate2, String str, String str2) {
        int i;
        // A null date stays null; otherwise a new CalendarDate is built from the one given.
        this.start = calendarDate == null ? null : new CalendarDate(calendarDate);
        this.end = calendarDate2 == null ? null : new CalendarDate(calendarDate2);
        if (str != null) {
            // Example: start day 10 and end day 16 give 16 - 10 + 1 = 7, so a 6-character bitfield
            // throws with the message ending in 7/6. If either date is null, any length is
            // accepted.
            if (!(calendarDate == null || calendarDate2 == null || (i = (calendarDate2.getDayNumber() - calendarDate.getDayNumber()) + 1) == str.length())) {
                StringBuilder sb = new StringBuilder();
                sb.append("bitfield does not match period: ");
                sb.append(i);
                sb.append("/");
                throw new IllegalArgumentException(sb.append(str.length()).toString());
            }
            this.bitField = str;
        } else {
            this.bitField = null;
        }
        this.comment = str2;
    }

    @Override
    @Nullable
    public final String getBitField() {
        return this.bitField;
    }

    @Override
    @Nullable
    public final String getComment() {
        return this.comment;
    }

    @Override
    @Nullable
    public final CalendarDate getStart() {
        return this.start;
    }

    @Override
    @Nullable
    public final CalendarDate getEnd() {
        return this.end;
    }
}
