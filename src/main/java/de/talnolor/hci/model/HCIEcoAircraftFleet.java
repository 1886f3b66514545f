/*
 * Maps the two lowercase strings "avg" and "modern" to enum constants and back: a static lookup
 * table built once from values() serves fromValue, and toString returns the same string.
 */
package de.talnolor.hci.model;

import app.talnolor.SerialValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoAircraftFleet {

    @SerialValue("avg")
    AVG("avg"), 
    @SerialValue("modern")
    MODERN("modern");
    private final String value;
    private static Map<String, HCIEcoAircraftFleet> constants = new HashMap<String, HCIEcoAircraftFleet> ();

    static {
        for (HCIEcoAircraftFleet c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoAircraftFleet(String value) {
        this.value = value;
    }

    /**
     * Lookup is exact and case-sensitive, so "AVG" or null finds no entry and throws
     * IllegalArgumentException.
     */
    public static HCIEcoAircraftFleet fromValue(String value) {
        HCIEcoAircraftFleet constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return value;
    }

}
