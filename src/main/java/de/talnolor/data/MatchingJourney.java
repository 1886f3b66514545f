/*
 * Extends Journey for one matched journey: a base flag, the first, last, previous and next stops,
 * heading, distance, journey date, info texts, operation days, a position computed for a given
 * time into an out array, and a creation timestamp setter.
 */
package de.talnolor.data;

import app.talnolor.Message;
import app.talnolor.OperationDay;
import app.talnolor.MessageSource;
import app.talnolor.Attribute;
import app.talnolor.CalendarDate;

public interface MatchingJourney extends Journey, MessageSource {
    @Override
    int getMessageCount();

    @Override
    Message getMessage(int index);

    boolean isBase();

    Stop getFirstStop();

    Stop getLastStop();

    int getHeading();

    int getDistance();

    CalendarDate getJourneyDate();

    Stop getPreviousStop();

    Stop getNextStop();

    JourneyPropertyList<Attribute> getInfoTexts();

    JourneyPropertyList<OperationDay> getOperationDays();

    GeoPoint getCurrentPos(long when, int[] out, boolean doFilter);

    void setTimeStampCreated(long tsc);

}
