package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIObfuscationMode {
    @ApiValue("SERVER_DEFAULT")
    SERVER_DEFAULT("SERVER_DEFAULT");

    private final String value;
    private static Map<String, HCIObfuscationMode> constants = new HashMap<String, HCIObfuscationMode>();

    static {
        for (HCIObfuscationMode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIObfuscationMode(String value) {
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
    public static HCIObfuscationMode fromValue(String value) {
        HCIObfuscationMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
