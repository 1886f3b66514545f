/*
 * Sends an event to the system calendar through an ACTION_INSERT intent, built from either a
 * connection or a location. When a connection is set, export derives the start from its date and
 * departure time and the end from its duration. Otherwise it uses the location's name and an
 * optional date. addCalendarEvent fills the intent, leaves out times that are not positive, and
 * shows a toast when the intent cannot be started.
 */
package app.talnolor;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.UiUtils;

/**
 * Adds a connection or a location to system calendar.
 */
public final class CalendarExportAction extends CalendarBaseAction {

    public CalendarExportAction(@NonNull Connection connection) {
        super(connection);
    }

    public CalendarExportAction(@NonNull Location location, @Nullable CalendarDate date) {
        super(location, date);
    }

    @Override
    public ActionType getType() {
        return ActionType.CALENDAR;
    }

    @Override
    public void export(@NonNull Context context) {
        if (connection != null) {
            String title = this.title;
            String description = this.description;
            // The connection's date is combined with the departure stop's time of day to get an
            // absolute start in milliseconds.
            long beginTime = connection.getDate().withTime(connection.getDepartureStop().getDepartureTime()).getMillis();
            // Minutes are turned into milliseconds, and the final 1000L makes the product a long;
            // for example, 90 minutes adds 90 × 60 × 1000 = 5,400,000 ms to the start.
            long endTime = beginTime + (durationToMinutes(connection.getDuration()) * 60 * 1000L);
            String eventLocation = connection.getDepartureStop().getLocation().getName();
            // Only when this config flag is on is the formatted departure platform appended, as
            // "Station, platform text"; an empty platform text leaves the station name alone.
            if (MainConfig.instance.getBoolean("CALENDAR_EXPORT_DEP_LOCATION_WITH_PLATFORM", false)) {
                String depPlatform = StringUtils.formatPlatform(context, connection.getDepartureStop().getDeparturePlatform(), R.string.haf_descr_platform);
                if (!TextUtils.isEmpty(depPlatform)) {
                    eventLocation = eventLocation + ", " + depPlatform;
                }
            }
            addCalendarEvent(context, beginTime, endTime, title, description, eventLocation);
        } else if (location != null) {
            // Without a date the start is 0, which addCalendarEvent leaves out of the intent.
            long startMillis = date != null ? date.getMillis() : 0;
            // An end of 0 means no end-time extra, so a location event carries at most a begin
            // time.
            addCalendarEvent(context, startMillis, 0, title, description, location.getName());
        }
    }

    public static void addCalendarEvent(Context context,
                                        long beginTimeMs,
                                        long endTimeMs,
                                        @NonNull String title,
                                        @NonNull String description,
                                        @NonNull String eventLocation) {

        Intent calendarIntent = new Intent(Intent.ACTION_INSERT);
        calendarIntent.setData(CalendarContract.Events.CONTENT_URI);
        calendarIntent.putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, eventLocation);
        // Times of zero or below are not added as extras, so callers pass 0 to mean "no time".
        if (beginTimeMs > 0) {
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTimeMs);
        }
        if (endTimeMs > 0) {
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeMs);
        }

        // startActivity
        if (!AppUtils.startActivityIfAvailable(context, calendarIntent)) {
            // Reached when startActivityIfAvailable returns false, so the user gets a long toast
            // instead of nothing.
            UiUtils.showToast(context, context.getString(R.string.haf_export_failed), Toast.LENGTH_LONG);
        }
    }
}
