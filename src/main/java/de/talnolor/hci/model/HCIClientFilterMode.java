/*
 * Translates the wire strings EXC and INC into enum constants and back, using a map that is built
 * once when the class is initialized.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIClientFilterMode {

    @WireValue("EXC")
    EXC("EXC"),

    @WireValue("INC")
    INC("INC");

    private final String value;
    private static Map<String, HCIClientFilterMode> constants =
            new HashMap<String, HCIClientFilterMode>();

    private HCIClientFilterMode(String value) {
        this.value = value;
    }

    static {
        // The constructor cannot fill this map, because the map is still null while the constants
        // are being created.
        for (HCIClientFilterMode constant : values()) {
            constants.put(constant.value, constant);
        }
    }

    /**
     * Exact lookup: "INC" gives INC, while anything else, including null, throws
     * IllegalArgumentException instead of returning null.
     */
    public static HCIClientFilterMode fromValue(String value) {
        HCIClientFilterMode constant = constants.get(value);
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
