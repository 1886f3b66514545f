/*
 * Converts the info code strings OK, VD and VH to enum constants and back through a static map
 * that is built from values().
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIClientInfoCode {

    @WireValue("OK")
    OK("OK"),

    @WireValue("VD")
    VD("VD"),

    @WireValue("VH")
    VH("VH");

    private final String value;
    private static Map<String, HCIClientInfoCode> constants =
            new HashMap<String, HCIClientInfoCode>();

    private HCIClientInfoCode(String value) {
        this.value = value;
    }

    static {
        // Built after the constants exist, because the static map field is assigned only after the
        // constants have been created.
        for (HCIClientInfoCode constant : values()) {
            constants.put(constant.value, constant);
        }
    }

    /**
     * "VD" gives VD; a code that is not one of the three, or null, throws IllegalArgumentException
     * instead of falling back to OK.
     */
    public static HCIClientInfoCode fromValue(String value) {
        HCIClientInfoCode constant = constants.get(value);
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
