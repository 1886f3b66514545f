/*
 * Maps three two-letter wire strings to constants of the same names, using the same static lookup
 * map, throwing fromValue and value-returning toString as the other enums in this package.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISearchOnTripMode {

    @ApiValue("JC")
    JC("JC"),
    @ApiValue("JI")
    JI("JI"),
    @ApiValue("RC")
    RC("RC");

    private static Map<String, HCISearchOnTripMode> constants = new HashMap<>();

    static {
        HCISearchOnTripMode[] values = values();
        for (HCISearchOnTripMode c : values) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    HCISearchOnTripMode(String v) {
        value = v;
    }

    /**
     * Any text other than exactly "JC", "JI" or "RC", null included, throws
     * IllegalArgumentException.
     */
    public static HCISearchOnTripMode fromValue(String value) {
        HCISearchOnTripMode constant = constants.get(value);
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
