/*
 * Sorts ValueEntry items by value, largest first, by swapping the arguments to compareValues;
 * since that function ranks null lowest, null values come last.
 */
package app.talnolor;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ReverseValueComparator<T> implements Comparator<ValueEntry> {
    @Override
    public int compare(ValueEntry entry1, ValueEntry entry2) {
        return ComparisonsKt.compareValues(entry2.value, entry1.value);
    }
}
