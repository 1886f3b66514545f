package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIShareMode {

    @ApiValue("SMS")
    SMS("SMS"),
    @ApiValue("MAIL")
    MAIL("MAIL"),
    @ApiValue("CAL")
    CAL("CAL");

    private final String value;
    private static Map<String, HCIShareMode> constants = new HashMap<String, HCIShareMode>();

    static {
        for (HCIShareMode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIShareMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive. An unknown or null value throws
     * IllegalArgumentException instead of returning null.
     */
    public static HCIShareMode fromValue(String value) {
        HCIShareMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
