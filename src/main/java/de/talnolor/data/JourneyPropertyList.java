package de.talnolor.data;

/**
 * The values of a property of a journey (its attributes, operation days, names, numbers, ...), each
 * with the part of the journey it is restricted to.
 */
public interface JourneyPropertyList<T> {

    int size();

    JourneyProperty<T> get(int index);
}
