/*
 * Describes a stop on a journey. Arrival and departure each carry a scheduled time, a real-time
 * time, a zone offset, a platform, a platform-change flag, an approximate-delay flag, a delay
 * color, and cancelled and hidden-time flags. A stop also has an additional-stop flag, attributes,
 * indoor start and target locations, and messages.
 */
package de.talnolor.data;

import app.talnolor.Message;
import app.talnolor.MessageSource;
import app.talnolor.Attribute;

public interface Stop extends MessageSource {
    Location getLocation();

    int getDepartureTime();

    int getDepartureTimeZoneOffset();

    int getRtDepartureTime();

    int getArrivalTime();

    int getArrivalTimeZoneOffset();

    int getRtArrivalTime();

    boolean hasArrivalPlatformChange();

    boolean hasDepartureApproxDelay();

    boolean hasArrivalApproxDelay();

    boolean hasDeparturePlatformChange();

    int getArrivalDelayColor();

    int getDepartureDelayColor();

    Platform getDeparturePlatform();

    Platform getArrivalPlatform();

    boolean isArrivalCanceled();

    boolean isDepartureCanceled();

    boolean isArrivalHideTime();

    boolean isDepartureHideTime();

    boolean isAdditionalStop();

    JourneyPropertyList<Attribute> getAttributes();

    Location getIndoorStart();

    Location getIndoorTarget();

    @Override
    int getMessageCount();

    @Override
    Message getMessage(int i);
}
