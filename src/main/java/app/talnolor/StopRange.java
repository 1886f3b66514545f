package app.talnolor;

import androidx.annotation.Nullable;

/**
 * Restricts a journey property to the stops from index {@code from} to index {@code to} (-1: the
 * stop {@code from} alone), optionally with a value of its own for that range.
 */
public final class StopRange<T> implements PropertyRestriction {

    public final int from;
    public final int to;
    @Nullable
    public final T value;

    public StopRange(int from, int to, @Nullable T value) {
        this.from = from;
        this.to = to;
        this.value = value;
    }

    public int getFrom() {
        return from;
    }

    /**
     * @return the last stop index of the range; a single-stop range ends where it starts
     */
    public int getTo() {
        return to < 0 ? from : to;
    }

    public boolean contains(int stopIndex) {
        return stopIndex >= from && stopIndex <= getTo();
    }
}
