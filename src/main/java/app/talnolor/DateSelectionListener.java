package app.talnolor;

import androidx.annotation.Nullable;

/**
 * Receives the date picked in a date or date-time dialog. A null date means "now".
 */
public interface DateSelectionListener {
    void onDateSelected(@Nullable CalendarDate date, boolean departureMode);
}
