/*
 * Models one calendar month, fixed to its first day, and derives the values a month grid needs:
 * days in the week and in the month, the offset of day 1 from the start of the week, and a cached
 * month-and-year label. Instances come from of (year and zero-based Calendar month), from
 * fromMillis or from a Calendar, and each one passes through the constructor. Equality and hashing
 * use only month and year, ordering uses the calendar's time, and a parcel carries just the year
 * and then the month.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Class that represents a single month with convenience getter to calculate the
 * days that should be drawn.
 */
public final class CalendarMonth implements Comparable, Parcelable {

    public static final Creator<CalendarMonth> CREATOR = new Creator<CalendarMonth>() {

        @Override
        @NonNull
        public final CalendarMonth createFromParcel(@NonNull Parcel in) {
            // Java evaluates arguments left to right, so the first int read is the year, matching
            // the order in which writeToParcel writes.
            return CalendarMonth.of(in.readInt(), in.readInt());
        }

        @Override
        @NonNull
        public final CalendarMonth[] newArray(int size) {
            return new CalendarMonth[size];
        }
    };
    public final int month;
    public final int year;
    public final int daysInWeek;
    public final int daysInMonth;
    @NonNull
    public final Calendar calendar;
    @Nullable
    public String formattedName;
    public final long timeMillis;

    public CalendarMonth(@NonNull Calendar calendar) {
        // Day 1 is set on the caller's Calendar before any field is read, so the later get calls
        // resolve to the 1st of the chosen month; the caller's object is changed as well.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.calendar = CalendarUtils.normalize(calendar);
        month = this.calendar.get(Calendar.MONTH);
        year = this.calendar.get(Calendar.YEAR);
        daysInWeek = this.calendar.getMaximum(Calendar.DAY_OF_WEEK);
        // The actual maximum of the date field for this month, e.g. 29 for February 2024 and 28
        // for February 2023.
        daysInMonth = this.calendar.getActualMaximum(Calendar.DATE);
        timeMillis = this.calendar.getTimeInMillis();
    }

    @NonNull
    public static CalendarMonth of(int year, int month) {
        Calendar calendar = CalendarUtils.create(null);

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        return new CalendarMonth(calendar);
    }

    @NonNull
    public static CalendarMonth fromMillis(long timeMillis) {
        Calendar calendar = CalendarUtils.create(null);
        calendar.setTimeInMillis(timeMillis);

        return new CalendarMonth(calendar);
    }

    @Override
    public final int compareTo(@NonNull Object other) {
        return calendar.compareTo(((CalendarMonth) other).calendar);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CalendarMonth)) {
            return false;
        } else {
            CalendarMonth that = (CalendarMonth) other;

            return !(this.month != that.month || this.year != that.year);
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.month, this.year});
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeInt(this.month);
    }

    public final int getFirstDayOffset() {
        // Example: a month starting on Sunday (1) with Monday (2) as week start gives -1, which
        // wraps to 6; one starting on Wednesday (4) gives 2.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek();
        if (offset < 0) offset += daysInWeek;

        return offset;
    }

    @NonNull
    public final String getFormattedName() {
        if (this.formattedName == null) {
            // Built once and kept in formattedName; the flags give month and year without a day,
            // formatted in UTC.
            this.formattedName = DateUtils.formatDateTime(null, calendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_UTC);
        }

        return this.formattedName;
    }
}
