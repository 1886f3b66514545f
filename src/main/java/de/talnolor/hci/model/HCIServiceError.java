package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Error code of one service result frame; OK means the frame holds a result.
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIServiceError {
    @ApiValue("FAIL")
    FAIL("FAIL"),
    /**
     * No connection found for the given search.
     */
    @ApiValue("H890")
    H890("H890"),
    /**
     * Departure and arrival of a search are too close (the same place).
     */
    @ApiValue("H9380")
    H9380("H9380"),
    @ApiValue("LOCATION")
    LOCATION("LOCATION"),
    @ApiValue("METHOD_NA")
    METHOD_NA("METHOD_NA"),
    @ApiValue("OK")
    OK("OK"),
    @ApiValue("PARAMETER")
    PARAMETER("PARAMETER");

    private final String value;
    private static Map<String, HCIServiceError> constants = new HashMap<String, HCIServiceError>();

    static {
        for (HCIServiceError c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIServiceError(String value) {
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
    public static HCIServiceError fromValue(String value) {
        HCIServiceError constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
