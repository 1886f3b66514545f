/*
 * Names the transfer-feasibility values a subscription can carry, each bound to the same wire
 * string by EnumValue and the constructor. fromValue maps a string back to its constant through a
 * map built once at class load, and toString returns the string.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrTransferFeasibility {

    @EnumValue(value = "CERTAIN")
    CERTAIN("CERTAIN"),
    @EnumValue(value = "GUARANTEED")
    GUARANTEED("GUARANTEED"),
    @EnumValue(value = "IMPOSSIBLE")
    IMPOSSIBLE("IMPOSSIBLE"),
    @EnumValue(value = "INCOMP")
    INCOMP("INCOMP"),
    @EnumValue(value = "UNCERTAIN")
    UNCERTAIN("UNCERTAIN"),
    @EnumValue(value = "UNDECIDED")
    UNDECIDED("UNDECIDED"),
    @EnumValue(value = "UNKNOWN")
    UNKNOWN("UNKNOWN");

    private final String value;
    private static Map<String, HCISubscrTransferFeasibility> constants = new HashMap<>();

    static {
        for (HCISubscrTransferFeasibility c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubscrTransferFeasibility(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCISubscrTransferFeasibility fromValue(String value) {
        // An unknown string, such as certain in lower case, throws IllegalArgumentException rather
        // than returning null or UNKNOWN.
        HCISubscrTransferFeasibility constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
