package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIGisType {
    @ApiValue("U")
    U("U");

    private final String value;
    private static Map<String, HCIGisType> constants = new HashMap<String, HCIGisType>();

    static {
        for (HCIGisType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisType(String value) {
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
    public static HCIGisType fromValue(String value) {
        HCIGisType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
