package app.talnolor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Android's date picker for one day. The time of day of the given date is kept; the limits are
 * days before and after today, -1 for none. The picked date goes to the listener.
 */
public final class SingleDatePickerDialog implements DatePickerDialog.OnDateSetListener {
    public final Context context;
    public final DateSelectionListener listener;
    public final CalendarDate date;
    public int maxPastOffset = -1;
    public int maxFutureOffset = -1;

    public SingleDatePickerDialog(Context context, DateSelectionListener listener, CalendarDate date) {
        this.context = context;
        this.listener = listener;
        this.date = new CalendarDate(date);
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, this,
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (maxPastOffset != -1) {
            CalendarDate min = new CalendarDate();
            min.addDays(-maxPastOffset);
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        }
        if (maxFutureOffset != -1) {
            CalendarDate max = new CalendarDate();
            max.addDays(maxFutureOffset);
            dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        }
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        CalendarDate picked = new CalendarDate(date);
        picked.set(Calendar.YEAR, year);
        picked.set(Calendar.MONTH, month);
        picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        listener.onDateSelected(picked, true);
    }
}
