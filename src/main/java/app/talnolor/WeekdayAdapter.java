/*
 * Feeds a grid of weekday column headers, one cell per day starting at the calendar's first day of
 * week; each cell shows the narrow day name, with the long name as content description.
 */
package app.talnolor;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Adapter for a grid of the week days of the week.
 */
public final class WeekdayAdapter extends BaseAdapter {
    
    @NonNull
    public final Calendar calendar = CalendarUtils.getUtcCalendar(null);
    /**
     * Largest DAY_OF_WEEK value, 7 for a Gregorian calendar, which is also the cell count.
     */
    public final int daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
    public final int firstDayOfWeek = calendar.getFirstDayOfWeek();
    
    @Override
    public final int getCount() {
        return daysInWeek;
    }
    
    @Override
    public final long getItemId(int position) {
        return 0;
    }
    
    @Override
    @Nullable
    public final Object getItem(int position) {
        if (position >= daysInWeek) {
            return null;
        }
        
        final int calendarDay = position + firstDayOfWeek;
        // Wraps past the end of the week: with firstDayOfWeek 2 (Monday), position 6 gives 8, and
        // 8 minus 7 is 1, Sunday.
        return calendarDay > daysInWeek ? calendarDay - daysInWeek : calendarDay;
    }
    
    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView v = (TextView) convertView;
        
        // A recycled view is reused; only a missing one is inflated.
        if (v == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = (TextView) inflater.inflate(R.layout.mtrl_calendar_day_of_week,
                    parent, false);
        }
        // Uses the same wrap as getItem; the shared calendar is moved to that day before both
        // names are read.
        calendar.set(Calendar.DAY_OF_WEEK,
                position + firstDayOfWeek > daysInWeek ? position +
                        firstDayOfWeek - daysInWeek : position + firstDayOfWeek);
        final Locale locale = v.getResources().getConfiguration().locale;
        // The visible name uses the view's resource locale, while the content description puts the
        // default locale's long name into the column-header string.
        final String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.NARROW_FORMAT,
                locale);
        v.setText(dayName);
        v.setContentDescription(String.format(
                parent.getContext().getString(R.string.mtrl_picker_day_of_week_column_header),
                calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
        return v;
    }
    
}
