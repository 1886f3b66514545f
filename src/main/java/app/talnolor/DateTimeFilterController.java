/*
 * Edits the date and time held by a TargetHolder and keeps a DateTimeButton in step with it. The
 * Builder gathers the context, the parent dialog, the proxy, the departure/arrival toggle and the
 * time mode. The constructor copies them and schedules a first redraw. Changes from the picker
 * dialog or from callers go through applyRequest or applyDefaults, and each ends by posting
 * refreshView to the UI thread.
 */
package app.talnolor;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import de.talnolor.ui.view.DateTimeButton;
import de.talnolor.utils.AppUtils;

/**
 * Controls the date and time of a request held by a {@link TargetHolder}.
 */
public final class DateTimeFilterController
{
    @NonNull
    public final Context context;
    public final TalnolorDialogFragment parentView;
    public final TargetHolder proxy;
    public final Toggleable settings;
    public final boolean optionEnabled;
    public final TimeMode mode;
    public boolean showArrival = true;
    public boolean showDeparture = true;

    public DateTimeButton dateTimeButton;

    public DateTimeFilterController(DateTimeFilterController.Builder builder)
    {
        // Only the proxy is checked; every other builder field may still be null.
        if (builder.proxy == null) {
            throw new IllegalArgumentException("no null proxy allowed");
        } else {
            this.context = builder.context;
            this.parentView = builder.parentView;
            this.proxy = builder.proxy;
            this.settings = builder.settings;
            this.optionEnabled = builder.optionEnabled;
            this.mode = builder.mode;
            // The redraw is posted to the UI thread, so the view is updated after the constructor
            // returns.
            refreshView();
        }
    }

    /**
     * Applies a new date to the proxy and updates the view accordingly.
     * <i>Note: If the provided date is null and REQUEST_NOW_SETS_NOW_MODE is disabled, a new date
     * is used instead.</i>
     */
    public void applyRequest(CalendarDate calendarDate)
    {
        // The config flag defaults to true, so a null date is normally kept as null. Only when the
        // flag is set to false is a new CalendarDate put in its place.
        if (calendarDate == null && !AppConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            proxy.setTarget(new CalendarDate());
        } else {
            proxy.setTarget(calendarDate);
        }
        refreshView();
    }

    /**
     * Reenables the filter controller and updates the view accordingly.
     */
    public void applyDefaults()
    {
        // The view is redrawn only when the toggle actually changes; an already enabled toggle
        // causes no refresh.
        if (!settings.isEnabled()) {
            settings.setEnabled(true);
            refreshView();
        }
    }

    public void refreshView()
    {
        // Every state change goes through this UI-thread post, so it may be called from any
        // thread.
        AppUtils.runOnUiThread(new DeferredAction2(this, 16));
    }

    public static final class Builder
    {
        @NonNull
        public final Context context;
        public TalnolorDialogFragment parentView;
        public TargetHolder proxy;
        public Toggleable settings;
        public TimeMode mode = null;
        public boolean optionEnabled = false;

        public Builder(@NonNull Context context)
        {
            this.context = context;
        }

    }

    public final class DateTimeClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // The dialog opens with the proxy's current date and the toggle's current state.
            DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(context, (date, departureMode) -> {
                // The toggle is set before applyRequest, so the redraw it posts already sees the
                // chosen mode.
                settings.setEnabled(departureMode);
                applyRequest(date);
            },
                    proxy.getTarget(), settings.isEnabled());
            // Both visibility flags must be set before refreshPickers(), which builds the pickers
            // from them.
            dateTimePickerDialog.arrivalVisible = showArrival;
            dateTimePickerDialog.departureVisible = showDeparture;
            dateTimePickerDialog.refreshPickers();
            dateTimePickerDialog.show();
        }
    }


}
