/*
 * Pairs an item of type T with a PropertyRestriction.
 */
package de.talnolor.data;

import app.talnolor.PropertyRestriction;

public interface JourneyProperty<T> {
    T getItem();

    PropertyRestriction getRestriction();
}
