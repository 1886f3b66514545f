/*
 * Declares a get and set pair for a nullable target CalendarDate.
 */
package app.talnolor;

import androidx.annotation.Nullable;

public interface TargetHolder {
    void setTarget(@Nullable CalendarDate reqTargetCalendarDate);

    @Nullable
    CalendarDate getTarget();
}
