package app.talnolor;

import de.talnolor.data.Location;

/**
 * One event at one location.
 */
public interface LocationEvent
{
    String getName();

    Location getLocation();

    String getGroupId();

    /** Start as yyyyMMddHHmmss, which sorts in time order. */
    String getStart();

    String detailsUrl();

    /** The day and time the event begins at this location. */
    CalendarDate getDate();

    /** The event's picture; null shows the icon of its group. */
    String getImageUrl();

    /** The event's own icon; null or empty takes its group's. */
    String getIconName();
}
