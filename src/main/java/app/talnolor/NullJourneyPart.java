/*
 * Placeholder journey part that returns the shared NULL_STOP, no attributes, and a new
 * CalendarDate on each createDisplayInfo call.
 */
package app.talnolor;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

public final class NullJourneyPart extends EmptyJourney implements JourneyDetails {
    @Override
    public final Stop getStop() {
        return Constants.NULL_STOP;
    }

    @Override
    public final JourneyPropertyList<Attribute> getAttributes() {
        return null;
    }

    @Override
    public final CalendarDate createDisplayInfo() {
        return new CalendarDate();
    }
}
