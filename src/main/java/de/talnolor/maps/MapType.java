/*
 * Maps integer codes to map types and back: NORMAL is 0, SATELLITE is 1 and EMPTY is 2.
 */
package de.talnolor.maps;

import android.util.SparseArray;

public enum MapType {
    NORMAL(0),
    SATELLITE(1),
    EMPTY(2);

    private static final SparseArray<MapType> constants = new SparseArray<MapType>();

    static {
        // Filled once when the class loads, so fromValue is a lookup by code; for example,
        // fromValue(1) gives SATELLITE.
        for (MapType type : MapType.values()) constants.put(type.value(), type);
    }

    private final int value;

    MapType(int value) {
        this.value = value;
    }

    public static MapType fromValue(int value) {
        MapType mapType = constants.get(value);

        // An unknown code, such as 3, throws IllegalArgumentException with the code as its
        // message.
        if (mapType == null) {
            throw new IllegalArgumentException("" + value);
        }

        return mapType;
    }

    public int value() {
        return this.value;
    }

    /**
     * Gives the code and not the constant name; for example, EMPTY prints as "2".
     */
    @Override
    public String toString() {
        return this.value + "";
    }
}
