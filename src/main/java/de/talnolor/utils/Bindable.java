package de.talnolor.utils;

/**
 * A view holder that shows one item of its list.
 *
 * @param <T> the type of the items
 */
public interface Bindable<T> {

    /** Shows the item in the holder's views. */
    void bind(T item);
}
