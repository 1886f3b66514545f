/*
 * Maps the string codes for how a connection search originated, from the initial request through
 * several retry variants, to enum constants. Each constant keeps its code and returns it from
 * toString. fromValue reverses that mapping through a static map.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionOriginType {

    @EnumValue(value = "INITIAL")
    INITIAL("INITIAL"),
    @EnumValue(value = "RETRY_DOUBLE_RADIUS")
    RETRY_DOUBLE_RADIUS("RETRY_DOUBLE_RADIUS"),
    @EnumValue(value = "RETRY_PRESELECTION_NEW_RADIUS")
    RETRY_PRESELECTION_NEW_RADIUS("RETRY_PRESELECTION_NEW_RADIUS"),
    @EnumValue(value = "RETRY_SHARP")
    RETRY_SHARP("RETRY_SHARP"),
    @EnumValue(value = "RETRY_UNSHARP")
    RETRY_UNSHARP("RETRY_UNSHARP"),
    @EnumValue(value = "RETRY_UNSHARP_NEW_RADIUS")
    RETRY_UNSHARP_NEW_RADIUS("RETRY_UNSHARP_NEW_RADIUS");
    private final String value;
    /**
     * The static block fills this map once, keyed by each constant's code. Because the codes are
     * distinct, every constant stays reachable.
     */
    private static Map<String, HCIConnectionOriginType> CONSTANTS = new HashMap<String, HCIConnectionOriginType>();

    static {
        for (HCIConnectionOriginType c: values()) {
            CONSTANTS.put(c.value, c);
        }
    }

    private HCIConnectionOriginType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Returns the constant whose code equals the input exactly, e.g. "RETRY_SHARP" gives
     * RETRY_SHARP. Any other string, or null, throws IllegalArgumentException naming the input.
     */
    public static HCIConnectionOriginType fromValue(String value) {
        HCIConnectionOriginType constant = CONSTANTS.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
