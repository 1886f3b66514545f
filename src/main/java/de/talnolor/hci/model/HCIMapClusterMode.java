/*
 * Maps the wire strings ALL, KEY and OFF to enum constants in both directions: toString gives the
 * string back, and fromValue looks it up in a map filled once when the class loads.
 */
package de.talnolor.hci.model;

import app.talnolor.HciEnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMapClusterMode {

    @HciEnumValue(value="ALL")
    ALL("ALL"),
    @HciEnumValue(value="KEY")
    KEY("KEY"),
    @HciEnumValue(value="OFF")
    OFF("OFF");
    private final String value;
    private static Map<String, HCIMapClusterMode> constants = new HashMap<String, HCIMapClusterMode>();

    static {
        for (HCIMapClusterMode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMapClusterMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The match is exact and case-sensitive, so fromValue("KEY") returns KEY, while "key" or null
     * throws IllegalArgumentException.
     */
    public static HCIMapClusterMode fromValue(String value) {
        HCIMapClusterMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
