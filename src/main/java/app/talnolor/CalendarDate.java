package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A point in time in the device's time zone, as the app's requests, results and stores use it.
 * Times of day come from the journey-planning server as hour-minute integers ("hhmm", e.g. 830 for
 * 08:30); hours of 24 or more run into the following days (2530 is 01:30 on the next day).
 */
public class CalendarDate implements Comparable<CalendarDate> {

    private static final long MINUTE = 60_000L;

    private final Calendar calendar = new GregorianCalendar();

    /**
     * Now.
     */
    public CalendarDate() {
    }

    /**
     * Now, moved by the given number of days.
     */
    public CalendarDate(int dayOffset) {
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
    }

    /**
     * Today moved by the given number of days, at the given time of day (hhmm), with zero seconds.
     */
    public CalendarDate(int dayOffset, int time) {
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        setTimeOfDay(time);
    }

    /**
     * The day of the given date at the given time of day (hhmm).
     */
    public CalendarDate(@NonNull CalendarDate day, int time) {
        this(day);
        setTimeOfDay(time);
    }

    /**
     * The given epoch milliseconds.
     */
    public CalendarDate(long millis) {
        calendar.setTimeInMillis(millis);
    }

    /**
     * A copy of the given date.
     */
    public CalendarDate(@NonNull CalendarDate other) {
        calendar.setTimeInMillis(other.getTimeInMillis());
    }

    private void setTimeOfDay(int time) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Hours past 23 carry over into the next days.
        calendar.add(Calendar.HOUR_OF_DAY, time / 100);
        calendar.add(Calendar.MINUTE, time % 100);
    }

    /**
     * The time of day (hhmm).
     */
    public int getTimeOfDay() {
        return calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
    }

    /**
     * The minutes since the start of the day of this date.
     */
    public int getMinutes() {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * The time of day as "HH:mm".
     */
    @NonNull
    public String getTimeString() {
        return String.format(Locale.ROOT, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * A copy of this date on the same day at the given time of day (hhmm).
     */
    @NonNull
    public CalendarDate withTime(int time) {
        return new CalendarDate(this, time);
    }

    /**
     * The value of a {@link Calendar} field, e.g. Calendar.HOUR_OF_DAY.
     */
    public int get(int field) {
        return calendar.get(field);
    }

    /**
     * Sets a {@link Calendar} field, e.g. Calendar.SECOND.
     */
    public void set(int field, int value) {
        calendar.set(field, value);
    }

    /**
     * This date and time in the calendar's time zone.
     */
    @NonNull
    public ZonedDateTime getDateTime() {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(calendar.getTimeInMillis()), calendar.getTimeZone().toZoneId());
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public void setTimeInMillis(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public long getTimeMillis() {
        return getTimeInMillis();
    }

    public void setTimeMillis(long millis) {
        setTimeInMillis(millis);
    }

    public long getMillis() {
        return getTimeInMillis();
    }

    /**
     * The offset of the device's time zone from UTC at the given instant, in milliseconds.
     */
    public int getTimezoneOffset(long millis) {
        return TimeZone.getDefault().getOffset(millis);
    }

    public void addDays(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    public void addHours(int hours) {
        calendar.add(Calendar.HOUR_OF_DAY, hours);
    }

    public void addMinutes(int minutes) {
        calendar.add(Calendar.MINUTE, minutes);
    }

    /**
     * Rounds the time down to a multiple of the given minutes, seconds cleared.
     */
    public void roundToMinutes(int minutes) {
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / minutes * minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The number of the day in local time, counted from 1970-01-01 (day 0).
     */
    public int getDayNumber() {
        long local = getTimeInMillis() + getTimezoneOffset(getTimeInMillis());
        return (int) Math.floorDiv(local, 24 * 60 * MINUTE);
    }

    /**
     * The days from today to the day of this date (negative for a day past), as RealtimeFormatter's countdown
     * reference days count them.
     */
    public int getDays() {
        return getDayNumber() - new CalendarDate().getDayNumber();
    }

    /**
     * The key of the day of this date, equal for all times of one day: its day number.
     */
    public int getKey() {
        return getDayNumber();
    }

    /**
     * The number of the day counted from Monday 1969-12-29, so that getDayIndex() % 7 is the weekday
     * with Monday as 0.
     */
    public int getDayIndex() {
        return getDayNumber() + 3;
    }

    /**
     * The whole minutes from the given date to this one (negative when this one is earlier).
     */
    public long getMinutesSince(@NonNull CalendarDate other) {
        return Math.floorDiv(getTimeInMillis() - other.getTimeInMillis(), MINUTE);
    }

    /**
     * Whether this date is before the given one; with orEqual an equal time counts too.
     */
    public boolean isBefore(@NonNull CalendarDate other, boolean orEqual) {
        return orEqual ? compareTo(other) <= 0 : compareTo(other) < 0;
    }

    @Override
    public int compareTo(@NonNull CalendarDate other) {
        return Long.compare(getTimeInMillis(), other.getTimeInMillis());
    }

    /**
     * Compares the instants: negative when this date is earlier than the other.
     */
    public int compareWith(@NonNull CalendarDate other) {
        return compareTo(other);
    }

    /**
     * Compares by day only when dateOnly is set, else by the instant.
     */
    public int compareWith(@NonNull CalendarDate other, boolean dateOnly) {
        return compareTo(other, dateOnly);
    }

    /**
     * Compares by day only when dateOnly is set, else by the instant.
     */
    public int compareTo(@NonNull CalendarDate other, boolean dateOnly) {
        return dateOnly ? Integer.compare(getDayNumber(), other.getDayNumber()) : compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CalendarDate && ((CalendarDate) other).getTimeInMillis() == getTimeInMillis();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getTimeInMillis());
    }

    /**
     * The date and time as stored text in the device's time zone: "yyyy-MM-dd HH:mm", with seconds
     * "yyyy-MM-dd HH:mm:ss". {@link Parser#parse} reads it back.
     */
    @NonNull
    public String format(boolean withSeconds) {
        return String.format(Locale.ROOT, withSeconds ? "%1$tF %1$tT" : "%1$tF %1$tR", calendar);
    }

    /**
     * Reads the text that {@link #format} writes.
     */
    public static final class Parser {
        private Parser() {
        }

        /**
         * @return the date, or null for no text or a text not in the format
         */
        @Nullable
        public static CalendarDate parse(@Nullable String text) {
            if (text == null) {
                return null;
            }
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("(\\d{4})-(\\d{2})-(\\d{2})[ T](\\d{2}):(\\d{2})(?::(\\d{2}))?").matcher(text.trim());
            if (!m.matches()) {
                return null;
            }
            CalendarDate date = new CalendarDate();
            date.calendar.clear();
            date.calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                    Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), m.group(6) != null ? Integer.parseInt(m.group(6)) : 0);
            return date;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%1$tF %1$tT", calendar);
    }
}
