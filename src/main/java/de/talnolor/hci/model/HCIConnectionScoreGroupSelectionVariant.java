/*
 * Maps the two wire strings CHECKBOX and RADIO to enum constants through a lookup table filled
 * once when the class loads, and toString maps each constant back to the same string.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionScoreGroupSelectionVariant {
    @WireValue("CHECKBOX")
    CHECKBOX("CHECKBOX"),

    @WireValue("RADIO")
    RADIO("RADIO");

    private static Map<String, HCIConnectionScoreGroupSelectionVariant> constants;

    static {
        HCIConnectionScoreGroupSelectionVariant.constants = new HashMap<>();

        for (HCIConnectionScoreGroupSelectionVariant c : values()) {
            HCIConnectionScoreGroupSelectionVariant.constants.put(c.value, c);
        }
    }

    private final String value;

    HCIConnectionScoreGroupSelectionVariant(String v) {
        value = v;
    }

    /**
     * The lookup is exact and case-sensitive, so fromValue("radio") or fromValue(null) throws
     * IllegalArgumentException with the given value as its message.
     */
    public static HCIConnectionScoreGroupSelectionVariant fromValue(String value) {
        HCIConnectionScoreGroupSelectionVariant constant = HCIConnectionScoreGroupSelectionVariant.constants.get(value);

        if (constant == null) {
            throw new IllegalArgumentException(value);
        }

        return constant;
    }

    @Override
    public String toString() {
        return this.value;
    }

}
