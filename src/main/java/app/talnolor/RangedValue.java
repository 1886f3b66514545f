package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.JourneyProperty;

/**
 * A journey property value with the stop range it holds for; no range means the whole journey.
 */
public final class RangedValue<T> implements JourneyProperty<T> {

    private final T item;
    @Nullable
    private final PropertyRestriction restriction;

    public RangedValue(T item, @Nullable PropertyRestriction restriction) {
        this.item = item;
        this.restriction = restriction;
    }

    @Override
    public T getItem() {
        return item;
    }

    @Nullable
    @Override
    public PropertyRestriction getRestriction() {
        return restriction;
    }
}
