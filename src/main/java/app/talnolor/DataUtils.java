package app.talnolor;

import androidx.annotation.Nullable;

import java.util.Calendar;

/**
 * Conversions of the HCI server's data formats.
 */
public final class DataUtils {

    private DataUtils() {
    }

    /**
     * Parses an HCI date ("yyyyMMdd") to that day at midnight.
     *
     * @return the day, or null when the text is missing or not a date
     */
    @Nullable
    public static CalendarDate parseDate(@Nullable String date) {
        if (date == null || date.length() != 8) {
            return null;
        }
        int year, month, day;
        try {
            year = Integer.parseInt(date.substring(0, 4));
            month = Integer.parseInt(date.substring(4, 6));
            day = Integer.parseInt(date.substring(6, 8));
        } catch (NumberFormatException e) {
            return null;
        }
        CalendarDate result = new CalendarDate();
        result.set(Calendar.YEAR, year);
        result.set(Calendar.MONTH, month - 1);
        result.set(Calendar.DAY_OF_MONTH, day);
        return result.withTime(0);
    }
}
