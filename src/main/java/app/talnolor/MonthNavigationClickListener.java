/*
 * Click handler that takes the last visible item position of picker.u's LinearLayoutManager minus
 * one and, if that is not negative, adds it to a Calendar built from calendarAdapter.c_3.a.a and
 * passes the result to picker.g as a CalendarMonth.
 */
package app.talnolor;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Calendar;

public final class MonthNavigationClickListener implements View.OnClickListener {
    public final com.google.android.material.datepicker.c picker;
    public final com.google.android.material.datepicker.g calendarAdapter;

    public MonthNavigationClickListener(com.google.android.material.datepicker.c picker, com.google.android.material.datepicker.g calendarAdapter) {
        this.picker = picker;
        this.calendarAdapter = calendarAdapter;
    }

    @Override
    public final void onClick(View view) {
        int position = ((LinearLayoutManager) picker.u.getLayoutManager()).findLastVisibleItemPosition() - 1;
        // Example: last visible item 4 gives 3; with nothing visible the position is -1, giving
        // -2, and the click is ignored.
        if (position >= 0) {
            Calendar calendar = CalendarUtils.toCalendar(calendarAdapter.c_3.a.a);
            calendar.add(2, position);
            picker.g(new CalendarMonth(calendar));
        }

    }
}
