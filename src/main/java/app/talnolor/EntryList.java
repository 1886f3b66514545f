package app.talnolor;

import androidx.annotation.NonNull;

/**
 * The entries of a station board (departures or arrivals) with its messages.
 */
public interface EntryList extends MessageSource {
    int size();

    @NonNull
    JourneyDetails get(int index);

    /**
     * The index of the first entry at or after the given time; the last index when none is.
     */
    int nextEntryIndex(@NonNull CalendarDate time);
}
