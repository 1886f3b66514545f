package app.talnolor;

import java.util.Comparator;

/**
 * Orders the aggregations of one stop of a multi-station board in the same way as those of a
 * product class (see EntryAggregation#compareWith).
 */
public final class StationAggregationComparator implements Comparator<EntryAggregationUtils.EntryAggregation> {
    private final boolean departure;

    public StationAggregationComparator(boolean departure) {
        this.departure = departure;
    }

    @Override
    public int compare(EntryAggregationUtils.EntryAggregation a, EntryAggregationUtils.EntryAggregation b) {
        return a.compareWith(b, departure);
    }
}
