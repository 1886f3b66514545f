package de.talnolor.data.history;

import java.util.Comparator;

/**
 * The order of a history list: favourites first, then the most recently used first.
 */
public class HistoryItemComparator<I extends HistoryItem<?>> implements Comparator<I> {

    @Override
    public int compare(I item1, I item2) {
        if (item1.isFavorite() != item2.isFavorite()) {
            return item1.isFavorite() ? -1 : 1;
        }
        return Long.compare(item2.getMruTimestamp(), item1.getMruTimestamp());
    }
}
