/*
 * Two options, "avg" and "full", each bound to its string; a static table built from values()
 * serves fromValue, and toString returns the string.
 */
package de.talnolor.hci.model;

import app.talnolor.SerialValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoPTLoad {

    @SerialValue("avg")
    AVG("avg"), 
    @SerialValue("full")
    FULL("full");
    private final String value;
    private static Map<String, HCIEcoPTLoad> constants = new HashMap<String, HCIEcoPTLoad> ();

    static {
        for (HCIEcoPTLoad c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoPTLoad(String value) {
        this.value = value;
    }

    public static HCIEcoPTLoad fromValue(String value) {
        // A null or unknown string misses the table and throws IllegalArgumentException with the
        // input as message.
        HCIEcoPTLoad constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return value;
    }

}
