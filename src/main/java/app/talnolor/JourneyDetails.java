/*
 * Extends Journey with the journey's stop, its attribute list and its date.
 */
package app.talnolor;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

public interface JourneyDetails extends Journey {

    Stop getStop();

    JourneyPropertyList<Attribute> getAttributes();

    CalendarDate getDate();
}
