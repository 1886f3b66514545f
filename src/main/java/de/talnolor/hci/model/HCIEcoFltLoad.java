/*
 * Two flight-load options, "avg" and "full", convertible between string and constant through
 * fromValue and toString.
 */
package de.talnolor.hci.model;

import app.talnolor.SerialValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoFltLoad {

    @SerialValue("avg")
    AVG("avg"), 
    @SerialValue("full")
    FULL("full");
    private final String value;
    /**
     * Filled once by the static block below and afterwards only read, by fromValue; keys are the
     * lowercase strings, not the constant names.
     */
    private static Map<String, HCIEcoFltLoad> constants = new HashMap<String, HCIEcoFltLoad> ();

    static {
        for (HCIEcoFltLoad c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoFltLoad(String value) {
        this.value = value;
    }

    public static HCIEcoFltLoad fromValue(String value) {
        HCIEcoFltLoad constant = constants.get(value);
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
