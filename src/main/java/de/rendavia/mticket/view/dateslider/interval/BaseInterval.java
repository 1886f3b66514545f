package de.rendavia.mticket.view.dateslider.interval;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rendavia.mticket.view.dateslider.DateSlider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The unit a DateSlider picks in (a moment, a quarter of an hour, a day, a week, a month, a
 * semester ...). It keeps the date shown in the slider's dialog, moves it by one unit at a time
 * inside the slider's range (skipping blocked weekdays) and hands the chosen date to the
 * slider's listener.
 */
public abstract class BaseInterval {

    protected final DateSlider slider;

    /** The date shown; null when no date can be chosen (see {@link #isValid()}). */
    private Calendar calendar;

    private Dialog dialog;

    /** Hour of day applied to chosen dates, -1 for none. */
    private int hourOfDay = -1;

    private TextView valueView;

    protected BaseInterval(DateSlider slider) {
        this.slider = slider;
    }

    /** Moves the calendar by the given number of units. */
    protected abstract void step(Calendar calendar, int units);

    /** Cuts the calendar down to the start of its unit. */
    protected abstract void truncate(Calendar calendar);

    /** Pattern of {@link #formatLabel(Calendar)} and {@link #formatDate(Context, Date)}. */
    protected abstract String getPattern();

    /** Whether a chosen date stands for a period (week, month, semester) rather than a point. */
    public boolean hasRange() {
        return false;
    }

    /** Whether the user can move the date at all. */
    protected boolean isMovable() {
        return true;
    }

    public void setHourOfDay(int hourOfDay) {
        this.hourOfDay = hourOfDay;
    }

    /** Sets the configured default hour (if any) on the calendar, at the full hour. */
    public void applyHourOfDay(Calendar c) {
        if (hourOfDay >= 0) {
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
    }

    /** Cuts the calendar to the start of its day. */
    public void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /** Cuts a bound of the range to its day; intervals finer than a day keep the whole day. */
    public void clearTimeOfDay(Calendar c) {
        clearTime(c);
    }

    /** Starts at the reference time unless a date is set already. */
    public void setTime(long referenceTime) {
        if (calendar == null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(referenceTime);
            truncate(c);
            calendar = c;
        }
    }

    /** Puts the date into the slider's range, on an allowed day. */
    public void initialize() {
        if (calendar == null) {
            calendar = (Calendar) slider.getMinCalendar().clone();
            truncate(calendar);
        }
        fit(calendar);
        refreshView();
    }

    /** Sets the date shown, fitted into the range; null means nothing can be chosen. */
    public void setDate(Calendar date) {
        if (date == null) {
            calendar = null;
        } else {
            calendar = (Calendar) date.clone();
            truncate(calendar);
            fit(calendar);
        }
        refreshView();
    }

    public void setSelectedDate(Calendar date) {
        if (date != null) {
            setDate(date);
        }
    }

    public Calendar getSelectedDate() {
        return calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public boolean isValid() {
        return calendar != null;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public String formatLabel(Calendar c) {
        return c == null ? "" : new SimpleDateFormat(getPattern(), Locale.getDefault()).format(c.getTime());
    }

    public String formatDate(Context context, Date date) {
        return date == null ? "" : new SimpleDateFormat(getPattern(), Locale.getDefault()).format(date);
    }

    public void onResume() {
        refreshView();
    }

    /** The dialog's content: the date between a back and a forward button, and OK. */
    public View getView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        Button back = new Button(context);
        back.setText("\u2039");
        back.setOnClickListener(v -> move(-1));
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        Button forward = new Button(context);
        forward.setText("\u203A");
        forward.setOnClickListener(v -> move(1));
        back.setEnabled(isMovable());
        forward.setEnabled(isMovable());
        row.addView(back);
        row.addView(valueView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(forward);
        root.addView(row);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (isValid()) {
                Calendar chosen = (Calendar) calendar.clone();
                applyHourOfDay(chosen);
                slider.notifyListener(chosen);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        root.addView(ok);
        refreshView();
        return root;
    }

    /** Moves by one unit, to the next allowed date within the range; stays if there is none. */
    protected void move(int direction) {
        if (calendar == null) {
            return;
        }
        Calendar next = (Calendar) calendar.clone();
        // A year of units at most, so a range without allowed days cannot loop forever.
        for (int i = 0; i < 366; i++) {
            step(next, direction);
            if (slider.compareToRange(next) != 0) {
                return;
            }
            if (!slider.isWeekdayBlocked(next.get(Calendar.DAY_OF_WEEK))) {
                calendar = next;
                refreshView();
                return;
            }
        }
    }

    /** Moves the calendar into the range and off blocked weekdays. */
    private void fit(Calendar c) {
        if (slider.compareToRange(c) < 0) {
            c.setTimeInMillis(slider.getMinCalendar().getTimeInMillis());
        } else if (slider.compareToRange(c) > 0) {
            c.setTimeInMillis(slider.getMaxCalendar().getTimeInMillis());
        }
        for (int i = 0; i < 7 && slider.isWeekdayBlocked(c.get(Calendar.DAY_OF_WEEK)); i++) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void refreshView() {
        if (valueView != null) {
            valueView.setText(formatLabel(calendar));
        }
        if (dialog != null && valueView != null) {
            slider.updateTitle();
        }
    }
}
