/*
 * Maps three leaving-direction wire strings to constants and back: toString gives the string, and
 * fromValue looks it up in a map filled once when the enum class loads.
 */
package de.talnolor.hci.model;

import app.talnolor.SerializedValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISimpleTrainCompositionLeavingDirection {

    @SerializedValue("L")
    L("L"),
    @SerializedValue("N")
    N("N"),
    @SerializedValue("R")
    R("R");
    private final String value;
    private static Map<String, HCISimpleTrainCompositionLeavingDirection> constants = new HashMap<String, HCISimpleTrainCompositionLeavingDirection>();

    static {
        for (HCISimpleTrainCompositionLeavingDirection c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCISimpleTrainCompositionLeavingDirection(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCISimpleTrainCompositionLeavingDirection fromValue(String value) {
        HCISimpleTrainCompositionLeavingDirection constant = constants.get(value);
        if (constant == null) {
            // Lookup is exact and case-sensitive, so "l" or null ends up here, with that value as
            // the message.
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
