package app.talnolor;

import java.util.Comparator;

public final class ReverseValueComparator<T> implements Comparator<ValueEntry> {
    @Override
    public int compare(ValueEntry entry1, ValueEntry entry2) {
        return AppConstants.compareValues(entry2.value, entry1.value);
    }
}
