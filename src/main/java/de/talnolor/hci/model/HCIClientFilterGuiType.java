/*
 * Converts between the six wire strings for a gui type and their enum constants. fromValue reads a
 * static map keyed by the wire string, and toString returns the stored string, so
 * fromValue(t.toString()) gives t back for every constant.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIClientFilterGuiType {

    @WireValue("CBOX")
    CBOX("CBOX"),

    @WireValue("LST")
    LST("LST"),

    @WireValue("RAD")
    RAD("RAD"),

    @WireValue("SBOX")
    SBOX("SBOX"),

    @WireValue("SWT")
    SWT("SWT"),

    @WireValue("U")
    U("U");

    private final String value;
    private static Map<String, HCIClientFilterGuiType> constants =
            new HashMap<String, HCIClientFilterGuiType>();

    private HCIClientFilterGuiType(String value) {
        this.value = value;
    }

    static {
        // Each wire string is distinct, so no put overwrites another constant and all six stay
        // reachable.
        for (HCIClientFilterGuiType constant : values()) {
            constants.put(constant.value, constant);
        }
    }

    /**
     * For example "LST" returns LST, but "lst" or null is not a key and throws
     * IllegalArgumentException with that value as the message.
     */
    public static HCIClientFilterGuiType fromValue(String value) {
        HCIClientFilterGuiType constant = constants.get(value);
        if (constant != null) {
            return constant;
        } else {
            throw new IllegalArgumentException(value);
        }
    }

    @Override
    public String toString() {
        // Gives the wire form and not a label meant for display.
        return this.value;
    }
}
