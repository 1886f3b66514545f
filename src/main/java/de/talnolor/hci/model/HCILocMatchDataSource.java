package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCILocMatchDataSource {
    @ApiValue("GS")
    GS("GS");

    private final String value;
    private static Map<String, HCILocMatchDataSource> constants = new HashMap<String, HCILocMatchDataSource>();

    static {
        for (HCILocMatchDataSource c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocMatchDataSource(String value) {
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
    public static HCILocMatchDataSource fromValue(String value) {
        HCILocMatchDataSource constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
