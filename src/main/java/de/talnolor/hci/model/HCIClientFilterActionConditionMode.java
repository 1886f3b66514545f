/*
 * Maps the wire strings AND and OR to enum constants. A static map is built once from values(),
 * fromValue resolves a string through it, and toString gives the same string back.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIClientFilterActionConditionMode {

    @WireValue("AND")
    AND("AND"),

    @WireValue("OR")
    OR("OR");

    private final String value;
    private static Map<String, HCIClientFilterActionConditionMode> constants =
            new HashMap<String, HCIClientFilterActionConditionMode>();

    private HCIClientFilterActionConditionMode(String value) {
        this.value = value;
    }

    static {
        // The map is filled here and not in the constructor, because the constants are created
        // before the static map field is assigned.
        for (HCIClientFilterActionConditionMode constant : values()) {
            constants.put(constant.value, constant);
        }
    }

    /**
     * Matches exactly and is case-sensitive: "OR" gives OR, while "or", unknown text or null find
     * nothing in the HashMap and throw IllegalArgumentException carrying the input.
     */
    public static HCIClientFilterActionConditionMode fromValue(String value) {
        HCIClientFilterActionConditionMode constant = constants.get(value);
        if (constant != null) {
            return constant;
        } else {
            throw new IllegalArgumentException(value);
        }
    }

    @Override
    public String toString() {
        return this.value;
    }
}
