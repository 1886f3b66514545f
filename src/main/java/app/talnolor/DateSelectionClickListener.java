/*
 * Handles a tap on a year in the calendar picker. It keeps the month now shown, switches to the
 * stored year, clamps that month into the picker's constraints, then sets display mode 1.
 */
package app.talnolor;

import android.view.View;

public final class DateSelectionClickListener implements View.OnClickListener {
    public final CalendarPicker picker;
    public final int year;

    public DateSelectionClickListener(CalendarPicker calendarPicker, int i) {
        this.picker = calendarPicker;
        this.year = i;
    }

    @Override
    public final void onClick(View view) {
        // For example, year 2020 while March is shown gives March 2020 before clamping.
        CalendarMonth of = CalendarMonth.of(this.year, this.picker.controller.currentMonth.month);
        com.google.android.material.datepicker.a constraints = this.picker.controller.constraints;
        CalendarMonth calendarMonth = constraints.a;
        // Keep the chosen month within the allowed range
        if (of.calendar.compareTo(calendarMonth.calendar) < 0) {
            of = constraints.a;
        } else {
            CalendarMonth calendarMonth2 = constraints.b;
            // A month before constraints.a is replaced by constraints.a, and one after
            // constraints.b by constraints.b.
            if (of.calendar.compareTo(calendarMonth2.calendar) > 0) {
                of = constraints.b;
            }
        }
        this.picker.controller.setCurrentMonth(of);
        this.picker.controller.setDisplayMode(1);
    }
}
