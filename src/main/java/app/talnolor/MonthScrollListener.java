/*
 * Keeps a month label and the calendar's current month in step with a scrolled month list, and
 * announces the label for accessibility when scrolling stops. On each scroll, the month at the
 * leading edge is derived from the start month plus the visible item position, and the label shows
 * that month formatted by DateUtils.
 */
package app.talnolor;

import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.Calendar;

public final class MonthScrollListener extends RecyclerView.OnScrollListener
{

    /** The calendar */
    public final com.google.android.material.datepicker.c materialCalendar;
    /** Provides the start month */
    public final com.google.android.material.datepicker.g constraints;
    /** The month label button */
    public final MaterialButton monthLabel;

    public MonthScrollListener(
            @NonNull com.google.android.material.datepicker.c materialCalendar,
            com.google.android.material.datepicker.g constraints,
            @NonNull MaterialButton monthLabel)
    {
        this.materialCalendar = materialCalendar;
        this.constraints = constraints;
        this.monthLabel = monthLabel;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
    {
        // Only a change to state 0 triggers the announcement, so the label text is read once per
        // settled scroll rather than on every state change.
        if (newState == 0)
        {
            recyclerView.announceForAccessibility(monthLabel.getText());
        }
    }

    /**
     * Scrolling left (negative dx) focuses the first visible position, and any other scroll
     * focuses the last, so the month coming into view drives the label.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
    {
        // get first or last visible position depending on the scroll direction
        int focusPosition = dx < 0
                ? ((LinearLayoutManager) materialCalendar.u.getLayoutManager()).findFirstVisibleItemPosition()
                : ((LinearLayoutManager) materialCalendar.u.getLayoutManager()).findLastVisibleItemPosition();
        // get start date and add position
        Calendar start = CalendarUtils.getCopy(constraints.c_3.a.a);
        // Each item position is one month after the start month; with a start in January and focus
        // position 3, this yields April.
        start.add(Calendar.MONTH, focusPosition);
        // update calendar
        materialCalendar.q = new CalendarMonth(start);
        // format date and apply to label
        TextView label = monthLabel;
        Calendar current = CalendarUtils.getCopy(constraints.c_3.a.a);
        current.add(Calendar.MONTH, focusPosition);
        // The label uses the first day of the focused month, so the formatted text depends only on
        // month and year.
        current.set(Calendar.DAY_OF_MONTH, 1);
        Calendar date = CalendarUtils.getCopy(current);
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        int maxOfWeek = date.getMaximum(Calendar.DAY_OF_WEEK);
        int maxOfMonth = date.getActualMaximum(Calendar.DATE);
        date.getTimeInMillis();
        String formattedMonth = DateUtils.formatDateTime(null, date.getTimeInMillis(), 8228);
        label.setText(formattedMonth);
    }
}
