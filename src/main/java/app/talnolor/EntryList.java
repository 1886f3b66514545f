package app.talnolor;

/**
 * The entries of a station board: the journeys that leave (or reach) the requested station, in
 * the order the server gives them, with the request they answer.
 */
public interface EntryList extends MessageSource {

    StationBoardQuery getRequest();

    boolean isDeparture();

    int size();

    JourneyDetails get(int index);

    /**
     * Index of the first entry at or after the given moment; the last entry when all are earlier.
     */
    int nextEntryIndex(CalendarDate now);
}
