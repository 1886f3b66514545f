/*
 * Enum of the five wire strings EXTC, HIM, REM, TRAF and UNDEF. toString returns the constant's
 * string, and fromValue resolves a string back through a static map.
 */
package de.talnolor.hci.model;

import app.talnolor.HciEnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageType {

    @HciEnumValue(value="EXTC")
    EXTC("EXTC"),
    @HciEnumValue(value="HIM")
    HIM("HIM"),
    @HciEnumValue(value="REM")
    REM("REM"),
    @HciEnumValue(value="TRAF")
    TRAF("TRAF"),
    @HciEnumValue(value="UNDEF")
    UNDEF("UNDEF");
    private final String value;
    private static Map<String, HCIMessageType> constants = new HashMap<String, HCIMessageType>();

    static {
        // Runs after the constants and the empty map exist. Each value is distinct, so the map
        // ends with five entries.
        for (HCIMessageType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMessageType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIMessageType fromValue(String value) {
        HCIMessageType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
