package app.talnolor;

import de.talnolor.data.Location;

/**
 * One event at one location.
 */
public interface Event2
{
    String getName();

    Location getLocation();

    String getGroupId();

    /** Start as yyyyMMddHHmmss, which sorts in time order. */
    String getStart();

    String detailsUrl();
}
