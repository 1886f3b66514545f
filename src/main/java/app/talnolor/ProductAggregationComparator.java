package app.talnolor;

import java.util.Comparator;

/**
 * Orders the aggregations of one product class on the board: by time when configured, then product
 * class, line name (numbers by value), direction (see EntryAggregation#compareWith).
 */
public final class ProductAggregationComparator implements Comparator<EntryAggregationUtils.EntryAggregation> {
    private final boolean departure;

    public ProductAggregationComparator(boolean departure) {
        this.departure = departure;
    }

    @Override
    public int compare(EntryAggregationUtils.EntryAggregation a, EntryAggregationUtils.EntryAggregation b) {
        return a.compareWith(b, departure);
    }
}
