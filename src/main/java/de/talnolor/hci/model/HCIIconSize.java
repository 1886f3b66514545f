package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIIconSize {
    @ApiValue("D")
    D("D"),
    @ApiValue("H")
    H("H"),
    @ApiValue("L")
    L("L"),
    @ApiValue("N")
    N("N"),
    @ApiValue("S")
    S("S");

    private final String value;
    private static Map<String, HCIIconSize> constants = new HashMap<String, HCIIconSize>();

    static {
        for (HCIIconSize c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIIconSize(String value) {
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
    public static HCIIconSize fromValue(String value) {
        HCIIconSize constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
