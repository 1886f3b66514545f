/*
 * Converts between the strings ALL, LINES and NOLINES and the matching enum constants. A static
 * block registers every constant in a HashMap by its value. fromValue is an exact lookup, so "all"
 * or null raises IllegalArgumentException, and toString returns the stored value.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchLineListMode {

    @ApiValue("ALL")
    ALL("ALL"),
    @ApiValue("LINES")
    LINES("LINES"),
    @ApiValue("NOLINES")
    NOLINES("NOLINES");
    private static Map<String, HCIHimMatchLineListMode> constants = new HashMap<String, HCIHimMatchLineListMode>();

    static {
        for (HCIHimMatchLineListMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    private HCIHimMatchLineListMode(String value) {
        this.value = value;
    }

    public static HCIHimMatchLineListMode fromValue(String value) {
        HCIHimMatchLineListMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
