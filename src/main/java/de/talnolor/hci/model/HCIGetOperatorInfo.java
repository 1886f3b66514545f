package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIGetOperatorInfo {
    @ApiValue("NONE")
    NONE("NONE");

    private final String value;
    private static Map<String, HCIGetOperatorInfo> constants = new HashMap<String, HCIGetOperatorInfo>();

    static {
        for (HCIGetOperatorInfo c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGetOperatorInfo(String value) {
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
    public static HCIGetOperatorInfo fromValue(String value) {
        HCIGetOperatorInfo constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
