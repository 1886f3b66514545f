package app.talnolor;

import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import de.talnolor.ui.view.DateTimeButton;
import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.extension.DateFormatType;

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
        // Only proxy is required; settings may be null but is dereferenced by applyDefaults and
        // the click listener.
        if (builder.proxy == null) {
            throw new IllegalArgumentException("no null proxy allowed");
        } else {
            this.context = builder.context;
            this.parentView = builder.parentView;
            this.proxy = builder.proxy;
            this.settings = builder.settings;
            this.optionEnabled = builder.optionEnabled;
            this.mode = builder.mode;
            // Refresh is posted to the UI thread, so fields must be complete before this call.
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
        // With the flag disabled, a null date becomes the current time; with it enabled (default)
        // null is passed on to mean now.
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
        // Refreshes only when the state actually changes.
        if (!settings.isEnabled()) {
            settings.setEnabled(true);
            refreshView();
        }
    }

    public void refreshView()
    {
        AppUtils.runOnUiThread(() -> {
            View view = parentView == null ? null : parentView.getView();
            if (view != null) {
                // Looked up again each time because the fragment view may have been recreated.
                dateTimeButton = view.findViewById(R.id.button_datetime);
            }
            if (dateTimeButton != null) {
                dateTimeButton.setOnClickListener(new DateTimeClickListener());
                String prefix = context.getString(settings.isEnabled() ? R.string.haf_departure_short : R.string.haf_arrival_short);
                CalendarDate date = proxy.getTarget();
                String html;
                String description;
                if (date != null) {
                    // A shorter date format is used in the compact style.
                    String niceDate = StringUtils.getNiceDate(context, date, false, true, optionEnabled ? DateFormatType.SHORT : DateFormatType.NORMAL);
                    String niceTime = StringUtils.getNiceTime(context, date);
                    html = context.getString(R.string.haf_datetime_arrdep_format, prefix, niceDate, niceTime);
                    description = context.getString(R.string.haf_descr_date_prefix) + " " + StringUtils.getNiceDate(context, date, false, true, DateFormatType.DESCRIPTION) + " " + context.getString(R.string.haf_descr_time_prefix) + " " + niceTime;
                } else {
                    // Without a request time, the label reads as "now".
                    html = context.getString(R.string.haf_now_arrdep_format, prefix, context.getString(R.string.haf_date_now));
                    description = context.getString(R.string.haf_descr_time_prefix) + " " + context.getString(R.string.haf_date_now);
                }
                dateTimeButton.setText(Html.fromHtml(html));
                dateTimeButton.setContentDescription(context.getString(R.string.haf_descr_datetime_arrdep_format, context.getString(settings.isEnabled() ? R.string.haf_descr_dep : R.string.haf_descr_arr), description));
            }
        });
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
            DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(context, (date, departureMode) -> {
                settings.setEnabled(departureMode);
                applyRequest(date);
            },
                    proxy.getTarget(), settings.isEnabled());
            dateTimePickerDialog.arrivalVisible = showArrival;
            dateTimePickerDialog.departureVisible = showDeparture;
            dateTimePickerDialog.refreshPickers();
            dateTimePickerDialog.show();
        }
    }


}
