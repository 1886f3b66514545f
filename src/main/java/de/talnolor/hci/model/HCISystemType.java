/*
 * Maps the four system-type codes to constants with the same strings. fromValue looks a code up in
 * a map filled at class load, and toString returns it.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISystemType {

    @EnumValue(value = "D")
    D("D"),
    @EnumValue(value = "E")
    E("E"),
    @EnumValue(value = "H")
    H("H"),
    @EnumValue(value = "HD")
    HD("HD");

    private final String value;
    private static Map<String, HCISystemType> constants = new HashMap<>();

    static {
        for (HCISystemType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCISystemType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCISystemType fromValue(String value) {
        // Matching is exact: HD returns HD, while hd or an unlisted code throws
        // IllegalArgumentException.
        HCISystemType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
