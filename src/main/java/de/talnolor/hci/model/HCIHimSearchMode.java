package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIHimSearchMode {
    @ApiValue("NOMATCH")
    NOMATCH("NOMATCH");

    private final String value;
    private static Map<String, HCIHimSearchMode> constants = new HashMap<String, HCIHimSearchMode>();

    static {
        for (HCIHimSearchMode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIHimSearchMode(String value) {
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
    public static HCIHimSearchMode fromValue(String value) {
        HCIHimSearchMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
