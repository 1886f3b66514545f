/*
 * Two-constant enum, NONE and PROD. Its toString yields the wire string, and fromValue turns that
 * string back into the constant through a map filled at class load.
 */
package de.talnolor.hci.model;

import app.talnolor.HciEnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMapOverlayType {

    @HciEnumValue(value="NONE")
    NONE("NONE"),
    @HciEnumValue(value="PROD")
    PROD("PROD");
    private final String value;
    private static Map<String, HCIMapOverlayType> constants = new HashMap<String, HCIMapOverlayType>();

    static {
        for (HCIMapOverlayType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMapOverlayType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Unknown strings, including null and strings in a different case, throw
     * IllegalArgumentException carrying the input.
     */
    public static HCIMapOverlayType fromValue(String value) {
        HCIMapOverlayType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
