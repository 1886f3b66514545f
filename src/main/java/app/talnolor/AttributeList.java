package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The values of one property of a journey (attributes, operation days, line names, ...) in the
 * order they were added, each with its optional stop range.
 */
public class AttributeList<T> implements JourneyPropertyList<T>, Iterable<JourneyProperty<T>> {

    private final List<JourneyProperty<T>> entries = new ArrayList<>();

    public void add(@NonNull JourneyProperty<T> entry) {
        entries.add(entry);
    }

    /**
     * Adds a value that holds for the whole journey.
     */
    public void add(T item) {
        addUnranged(item);
    }

    public void addUnranged(T item) {
        entries.add(new RangedValue<>(item, null));
    }

    public void addAttribute(T item) {
        addUnranged(item);
    }

    @Override
    public int size() {
        return entries.size();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public JourneyProperty<T> get(int index) {
        return entries.get(index);
    }

    @NonNull
    @Override
    public Iterator<JourneyProperty<T>> iterator() {
        return entries.iterator();
    }
}
