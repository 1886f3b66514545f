package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;
import de.talnolor.data.Stop;

import java.util.Calendar;
import java.util.Locale;

/**
 * An export of a connection, or of a location at an optional date, into the device's calendar. The
 * event's title and description come from what is exported: for a connection "start – target" and
 * its departure and arrival, for a location its name.
 */
public abstract class CalendarBaseAction {

    @Nullable
    protected final Connection connection;
    @Nullable
    protected final Location location;
    @Nullable
    protected final CalendarDate date;
    @NonNull
    protected final String title;
    @NonNull
    protected final String description;

    protected CalendarBaseAction(@NonNull Connection connection) {
        this.connection = connection;
        this.location = null;
        this.date = connection.getDate();
        Stop departure = connection.getDepartureStop();
        Stop arrival = connection.getArrivalStop();
        this.title = departure.getLocation().getName() + " – " + arrival.getLocation().getName();
        this.description = departure.getLocation().getName() + " " + formatTime(connection.getDate(), departure.getDepartureTime())
                + "\n" + arrival.getLocation().getName() + " " + formatTime(connection.getDate(), arrival.getArrivalTime());
    }

    protected CalendarBaseAction(@NonNull Location location, @Nullable CalendarDate date) {
        this.connection = null;
        this.location = location;
        this.date = date;
        this.title = location.getName() != null ? location.getName() : "";
        this.description = "";
    }

    /**
     * The time of day (HH:mm) of the given hhmm time on the day; empty for a missing (negative) time.
     */
    private static String formatTime(CalendarDate day, int time) {
        if (day == null || time < 0) {
            return "";
        }
        CalendarDate at = day.withTime(time);
        return String.format(Locale.ROOT, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    /**
     * Minutes of a duration written as ddhhmm (days, hours, minutes), e.g. 10125 is 1 day, 1 h 25 min.
     */
    protected static int durationToMinutes(int duration) {
        return (duration / 10000) * 1440 + ((duration / 100) % 100) * 60 + duration % 100;
    }

    public abstract ActionType getType();

    /**
     * Hands the event to the calendar.
     */
    public abstract void export(@NonNull Context context);
}
