package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCISubscrError {
    @ApiValue("NO_SUCH_CHANNEL")
    NO_SUCH_CHANNEL("NO_SUCH_CHANNEL"),
    @ApiValue("NO_SUCH_USER")
    NO_SUCH_USER("NO_SUCH_USER"),
    @ApiValue("UNDEF")
    UNDEF("UNDEF");

    private final String value;
    private static Map<String, HCISubscrError> constants = new HashMap<String, HCISubscrError>();

    static {
        for (HCISubscrError c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubscrError(String value) {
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
    public static HCISubscrError fromValue(String value) {
        HCISubscrError constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
