/*
 * Names where a transfer-feasibility value comes from, binding each constant to its wire string. A
 * static map built at class load lets fromValue find the constant for a string, and toString gives
 * the string back.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrTransferFeasibilitySource {

    @EnumValue(value = "EXTERNAL_SYSTEM")
    EXTERNAL_SYSTEM("EXTERNAL_SYSTEM"),
    @EnumValue(value = "TALNOLOR")
    TALNOLOR("TALNOLOR"),
    @EnumValue(value = "INCOMP")
    INCOMP("INCOMP"),
    @EnumValue(value = "UNKNOWN")
    UNKNOWN("UNKNOWN");

    private final String value;
    private static Map<String, HCISubscrTransferFeasibilitySource> constants = new HashMap<>();

    static {
        for (HCISubscrTransferFeasibilitySource c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubscrTransferFeasibilitySource(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCISubscrTransferFeasibilitySource fromValue(String value) {
        // No fallback: any string outside the four values, including null, throws
        // IllegalArgumentException instead of yielding UNKNOWN.
        HCISubscrTransferFeasibilitySource constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
