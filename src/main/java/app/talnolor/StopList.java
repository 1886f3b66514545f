package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

/**
 * The stops of a journey or section in their order, with the journey's date (the day its times
 * count from), its operation days and attributes, and how far the vehicle has got.
 */
public interface StopList extends MessageSource {

    int getStopCount();

    Stop getStop(int index);

    /** The day the stop times count from. */
    @Nullable
    CalendarDate getDate();

    JourneyPropertyList<OperationDay> getOperationDays();

    JourneyPropertyList<Attribute> getAttributes();

    /** Whether only a part of the journey's stops is held. */
    boolean isPartial();

    /** The index of the stop the vehicle passed last; -1 when unknown. */
    int getBaseStopIndex();

    /** The progress from the last passed stop to the next one, in percent. */
    int getProgress();

    /** The line names along the stops. */
    JourneyPropertyList<String> getNames();

    /** The journey numbers along the stops. */
    JourneyPropertyList<String> getNumbers();

    /** The directions shown along the stops. */
    JourneyPropertyList<String> getDirections();
}
