/*
 * Builds one AlertDialog that combines a time picker, a horizontally paged day selector, departure
 * and arrival radio buttons, preset buttons and earlier/later arrows, and reports the chosen date
 * to a DateSelectionListener. selectedDate is the shared state: the page-change, day-tap and
 * preset listeners write it, and refreshPickers pushes it back into the time picker and the pager.
 * maxPastOffset, maxFutureOffset, departureVisible and arrivalVisible must be set before show(),
 * which reads them while building the views and the adapter. Paging merges the pager's day with
 * the picker's hour and minute, and tapping a day opens a SingleDatePickerDialog whose result
 * comes back through PickedDateListener.
 */
package app.talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.ViewUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Datum- und Zeit-Picker-Dialog, vereint die normalen Android-Date- und -Time-Picker zu einem einzigen Dialog. Einschließlich horizontalem
 * Datumspicker.
 */
public final class DateTimePickerDialog {
    public final Context context;
    public final DateSelectionListener listener;
    public final ModeCheckListener selectionListener;
    public final DateTagClickListener dateTagClickListener;
    public TimePicker timePicker;
    public ViewPager datePager;
    public DatePagerAdapter pagerAdapter;
    public View earlierButton;
    public View laterButton;
    public RadioButton arrivalButton;
    public RadioButton departureButton;
    public View presetsLayout;

    /**
     * Date and time the dialog currently shows. Page changes, day picks and presets replace it
     * with another object instead of editing it. refreshPickers reads it to position both pickers.
     */
    public CalendarDate selectedDate;
    /**
     * Updated by ModeCheckListener on radio clicks and handed unchanged to the listener together
     * with each preset result.
     */
    public boolean departureMode;

    /**
     * Read by refreshPickers to hide the departure or arrival radio button; both start visible.
     */
    public boolean departureVisible = true;
    public boolean arrivalVisible = true;
    /**
     * -1 is handed to DatePagerAdapter and SingleDatePickerDialog as it is. When both limits are
     * -1, refreshPickers anchors page numbers at the adapter's centerDate instead of its
     * referenceDate. maxPastOffset <= 0 also decides whether the preset buttons are visible.
     */
    public int maxPastOffset = -1;
    public int maxFutureOffset = -1;

    /**
     * Assigned only at the end of show(); PresetClickListener does nothing while it is still null.
     */
    @Nullable
    public AlertDialog dialog;

    /**
     * @param context  Referenz auf das Host-Activity.
     * @param listener Der Listener, welcher informiert wird sobald ein Datum ausgewählt wurde.
     * @param initialDate  Bereits ausgewähltes Datum, falls vorhanden. Wenn nicht, null für die aktuelle Zeit.
     * @param departureMode Ob Abfahrts- oder Ankunftzeiten universell gesetzt werden sollen.
     */
    public DateTimePickerDialog(final Context context, @NonNull final DateSelectionListener listener, @Nullable final CalendarDate initialDate, final boolean departureMode) {
        this.context = context;
        this.listener = listener;
        // A null initialDate falls back to new CalendarDate(); either way selectedDate is a new
        // CalendarDate built from the chosen value.
        this.selectedDate = new CalendarDate(initialDate == null ? new CalendarDate() : initialDate);
        this.departureMode = departureMode;
        // Created once here; every day view and both radio buttons share these two instances.
        this.dateTagClickListener = new DateTagClickListener();
        this.selectionListener = new ModeCheckListener();
    }

    public void show() {
        Webbug.trackEvent("datetimepicker-opened");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        final ViewGroup content =  (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.haf_combined_datetimepicker_dialog, null);
        this.timePicker = content.findViewById(R.id.picker_time);
        this.timePicker.setIs24HourView(MainConfig.instance.requireOverride());

        this.departureButton = content.findViewById(R.id.radio_departure);
        // Exactly one of the two radios starts checked, matching departureMode.
        this.departureButton.setChecked(this.departureMode);
        this.arrivalButton = content.findViewById(R.id.radio_arrival);
        this.arrivalButton.setChecked(!this.departureMode);
        this.departureButton.setOnClickListener(this.selectionListener);
        this.arrivalButton.setOnClickListener(this.selectionListener);

        // The preset buttons are optional in the layout, so each one is null-checked. Button i
        // takes entry i of the names array and the minute offset at index i of the values array,
        // so both arrays need at least three entries.
        final Button preset1Button = content.findViewById(R.id.button_datetime_forward_1);
        if (preset1Button != null) {
            ViewUtils.setVisible(preset1Button, maxPastOffset <= 0);
            preset1Button.setText(this.context.getResources().getStringArray(R.array.haf_names_datetime_forward)[0]);
            preset1Button.setOnClickListener(new PresetClickListener(this.context.getResources().getIntArray(R.array.haf_values_datetime_forward)[0]));
        }
        final Button preset2Button = content.findViewById(R.id.button_datetime_forward_2);
        if (preset2Button != null) {
            ViewUtils.setVisible(preset2Button, maxPastOffset <= 0);
            preset2Button.setText(this.context.getResources().getStringArray(R.array.haf_names_datetime_forward)[1]);
            preset2Button.setOnClickListener(new PresetClickListener(this.context.getResources().getIntArray(R.array.haf_values_datetime_forward)[1]));
        }
        final Button preset3Button = content.findViewById(R.id.button_datetime_forward_3);
        if (preset3Button != null) {
            ViewUtils.setVisible(preset3Button, maxPastOffset <= 0);
            preset3Button.setText(this.context.getResources().getStringArray(R.array.haf_names_datetime_forward)[2]);
            preset3Button.setOnClickListener(new PresetClickListener(this.context.getResources().getIntArray(R.array.haf_values_datetime_forward)[2]));
        }

        this.datePager = content.findViewById(R.id.pager_date);
        this.datePager.addOnPageChangeListener(new PageChangeListener());
        // The adapter receives selectedDate, today as a fresh CalendarDate, the shared day-tap
        // listener and both offset limits. The limits are passed as int values here, so changing
        // the fields after show() does not reach the adapter.
        this.pagerAdapter = new DatePagerAdapter(this.context, this.selectedDate, new CalendarDate(), this.dateTagClickListener, this.maxPastOffset, this.maxFutureOffset);
        this.datePager.setAdapter(this.pagerAdapter);

        this.earlierButton = content.findViewById(R.id.button_earlier);
        this.earlierButton.setOnClickListener(new EarlierClickListener());
        this.laterButton = content.findViewById(R.id.button_later);
        this.laterButton.setOnClickListener(new LaterClickListener());

        this.presetsLayout = content.findViewById(R.id.layout_datetime_presets);

        // Moves the time picker and the pager to selectedDate now that all views and the adapter
        // exist.
        refreshPickers();

        final AlertDialog dialog = builder.setView(content).setPositiveButton(R.string.haf_ok, new DialogClickHandler(this, 5)).setNegativeButton(R.string.haf_cancel, new DialogCancelHandler(4)).create();

        refreshPickers();

        // Storing the dialog here is what lets the preset buttons dismiss it later.
        this.dialog = dialog;
        this.dialog.show();
    }

    /**
     * Pushes selectedDate into the views: first the picker's hour and minute, then the pager page,
     * then radio visibility. The time picker and pager steps are skipped while show() has not
     * created them yet.
     */
    public void refreshPickers() {
        if (this.timePicker != null) {
            this.timePicker.setMinute(this.selectedDate.get(GregorianCalendar.MINUTE));
            this.timePicker.setHour(this.selectedDate.get(GregorianCalendar.HOUR_OF_DAY));
        }

        if (this.datePager != null) {
            final CalendarDate currentDate = this.pagerAdapter.getDateAt(this.datePager.getCurrentItem());
            // The pager moves only when its page shows a different day. This ends the loop
            // setCurrentItem → onPageSelected → refreshPickers: after the jump, the page's day
            // equals selectedDate's day, so the second call stops here.
            if (currentDate.getDayNumber() != this.selectedDate.getDayNumber()) {
                // Seite relativ zum Ankerdatum des Adapters bestimmen
                final DatePagerAdapter adapter = this.pagerAdapter;
                // Page index is the day distance from the anchor plus centerIndex. Example: anchor
                // day 100, centerIndex 50 and selected day 103 give page 53. The anchor is
                // centerDate when both limits are -1, otherwise referenceDate.
                int anchorDay = (adapter.maxPastOffset == -1 && adapter.maxFutureOffset == -1 ? adapter.centerDate : adapter.referenceDate).getDayNumber();
                int newPage = this.selectedDate.getDayNumber() - anchorDay + adapter.centerIndex;

                // An index outside 0..getCount()-1 cannot be shown, so the adapter is recentred on
                // the selected date, refreshed, and the index is recomputed against the moved
                // anchor.
                if (newPage < 0 || newPage >= this.pagerAdapter.getCount()) {
                    // Adapter auf das ausgewählte Datum zentrieren
                    this.pagerAdapter.centerDate = new CalendarDate(this.selectedDate);
                    this.pagerAdapter.notifyDataSetChanged();
                    final DatePagerAdapter movedAdapter = this.pagerAdapter;
                    anchorDay = (movedAdapter.maxPastOffset == -1 && movedAdapter.maxFutureOffset == -1 ? movedAdapter.centerDate : movedAdapter.referenceDate).getDayNumber();
                    newPage = this.selectedDate.getDayNumber() - anchorDay + movedAdapter.centerIndex;
                }

                // false jumps without animation.
                this.datePager.setCurrentItem(newPage, false);
            }
        }

		ViewUtils.setVisible(this.departureButton, this.departureVisible);
		ViewUtils.setVisible(this.arrivalButton, this.arrivalVisible);
    }

    /**
     * Strikter Listener, welches den explizit ausgewählten Modus in {@link #departureMode} wiederspiegelt.
     */
    public final class ModeCheckListener implements View.OnClickListener {

        /**
         * Both radios share this listener, so whichever one is clicked, departureMode is read back
         * from the departure button's checked state.
         */
        @Override
        public void onClick(View v) {
            DateTimePickerDialog.this.departureMode = DateTimePickerDialog.this.departureButton.isChecked();
        }
    }

    /**
     * Listener, welcher ein Datum-Auswahl-Ereignis aus einem Tag-Click ans Elternobjekt weiterreicht.
     */
    public final class PickedDateListener implements DateSelectionListener {
        /**
         * The departureMode argument from the single-date dialog is not used, and a null date
         * leaves the selection unchanged.
         */
        @Override
        public void onDateSelected(final CalendarDate date, boolean departureMode) {
            if (date != null) {
                DateTimePickerDialog.this.selectedDate = date;
                refreshPickers();
            }
        }
    }

    /**
     * Page-Change-Listener, welcher das ausgewählte Datum aus der Seite und der Uhrzeit des Time-Pickers aktualisiert.
     */
    public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Takes the day from the adapter and the time from the time picker, so swiping keeps the
         * chosen time. Example: with the picker at 14:30, swiping to the next page selects that
         * day at 14:30.
         */
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            final CalendarDate newDate = DateTimePickerDialog.this.pagerAdapter.getDateAt(position);
            newDate.set(GregorianCalendar.HOUR_OF_DAY, DateTimePickerDialog.this.timePicker.getHour());
            newDate.set(GregorianCalendar.MINUTE, DateTimePickerDialog.this.timePicker.getMinute());
            DateTimePickerDialog.this.selectedDate = newDate;

            // The arrows are disabled on the first and last page; their click listeners check the
            // same bounds again.
            DateTimePickerDialog.this.earlierButton.setEnabled(position > 0);
            DateTimePickerDialog.this.laterButton.setEnabled(position < DateTimePickerDialog.this.pagerAdapter.getCount() - 1);
            refreshPickers();
        }
    }

    /**
     * OnClick-Listener für einen Tag, öffnet einen Datumsdialog mit dem Tag und der aktuell gewählten Uhrzeit und gibt das Ergebnis an
     * {@link PickedDateListener} weiter.
     */
    public final class DateTagClickListener implements View.OnClickListener {
        /**
         * Day views carry their CalendarDate under R.id.tag_date, and views without that tag are
         * ignored. The tagged date is combined with the picker's current time on a new
         * CalendarDate. The current offset limits go to the SingleDatePickerDialog, so both
         * dialogs restrict the same range.
         */
        @Override
        public void onClick(View v) {
            final CalendarDate assignedDate = (CalendarDate) v.getTag(R.id.tag_date);
            if (assignedDate == null) {
                return;
            }

            final CalendarDate clone = new CalendarDate(assignedDate);
            clone.set(GregorianCalendar.HOUR_OF_DAY, DateTimePickerDialog.this.timePicker.getHour());
            clone.set(GregorianCalendar.MINUTE, DateTimePickerDialog.this.timePicker.getMinute());
            final SingleDatePickerDialog dialog = new SingleDatePickerDialog(DateTimePickerDialog.this.context, new PickedDateListener(), clone);
            dialog.maxPastOffset = DateTimePickerDialog.this.maxPastOffset;
            dialog.maxFutureOffset = DateTimePickerDialog.this.maxFutureOffset;
            dialog.show();
        }
    }

    /**
     * Clickhandler für Ereignisse, bei dem ein Zeitpreset ausgewählt wurde. Das "Jetzt"-Preset meldet ggf. kein Datum (null).
     */
    public final class PresetClickListener implements View.OnClickListener {
        /**
         * Minutes added to the current time when this preset is chosen; 0 is the "now" preset.
         */
        public final int offsetMinutes;

        public PresetClickListener(int offsetMinutes) {
            this.offsetMinutes = offsetMinutes;
        }

        /**
         * Closes the dialog and reports straight away, without waiting for OK.
         */
        @Override
        public void onClick(View v) {
            if (DateTimePickerDialog.this.dialog == null) {
                return;
            }

            DateTimePickerDialog.this.dialog.dismiss();

            // Starts from the current time, not from selectedDate, so the picker values do not
            // affect presets.
            final CalendarDate resultDate = new CalendarDate();
            resultDate.set(Calendar.MINUTE, resultDate.get(Calendar.MINUTE) + offsetMinutes);
            DateTimePickerDialog.this.selectedDate = resultDate;
            // An offset of 0 reports null instead of a date when the config key
            // REQUEST_NOW_SETS_NOW_MODE is true or not set. Any other offset, or the key set to
            // false, reports resultDate.
            if (this.offsetMinutes == 0 && MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                DateTimePickerDialog.this.listener.onDateSelected(null, DateTimePickerDialog.this.departureMode);
            } else {
                DateTimePickerDialog.this.listener.onDateSelected(resultDate, DateTimePickerDialog.this.departureMode);
            }
        }
    }

    /**
     * Click-Listener für den "Zurück"-Button, welcher das Date-Pager-Viewpagers um einen Tag versetzt.
     */
    public final class EarlierClickListener implements View.OnClickListener {
        @Override
        public void onClick(@NonNull View v) {
            // Animated move by one page. onPageSelected then updates selectedDate and the arrow
            // states.
            final int currentPosition = DateTimePickerDialog.this.datePager.getCurrentItem();
            if (currentPosition > 0) {
                DateTimePickerDialog.this.datePager.setCurrentItem(currentPosition - 1, true);
            }
        }
    }

    /**
     * Click-Listener für den "Vorwärts"-Button, welcher das Date-Pager-Viewpagers um einen Tag versetzt.
     */
    public final class LaterClickListener implements View.OnClickListener {
        @Override
        public void onClick(@NonNull View v) {
            // Mirrors EarlierClickListener, moving one page forward while a later page exists.
            final int currentPosition = DateTimePickerDialog.this.datePager.getCurrentItem();
            if (currentPosition < DateTimePickerDialog.this.pagerAdapter.getCount() - 1) {
                DateTimePickerDialog.this.datePager.setCurrentItem(currentPosition + 1, true);
            }
        }
    }
}
