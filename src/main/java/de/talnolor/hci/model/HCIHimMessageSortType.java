package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIHimMessageSortType {
    ;

    private final String value;
    private static Map<String, HCIHimMessageSortType> constants = new HashMap<String, HCIHimMessageSortType>();

    static {
        for (HCIHimMessageSortType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIHimMessageSortType(String value) {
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
    public static HCIHimMessageSortType fromValue(String value) {
        HCIHimMessageSortType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
