/*
 * Four load levels, "avg", "low", "medium" and "high", each bound to its string for lookup by
 * fromValue and output by toString.
 */
package de.talnolor.hci.model;

import app.talnolor.SerialValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoLoad {

    @SerialValue("avg")
    AVG("avg"), 
    @SerialValue("high")
    HIGH("high"), 
    @SerialValue("low")
    LOW("low"), 
    @SerialValue("medium")
    MEDIUM("medium");
    private final String value;
    private static Map<String, HCIEcoLoad> constants = new HashMap<String, HCIEcoLoad> ();

    static {
        for (HCIEcoLoad c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoLoad(String value) {
        this.value = value;
    }

    /**
     * HashMap.get gives null for an unmapped or null key, which is turned into an
     * IllegalArgumentException here, so callers never receive null.
     */
    public static HCIEcoLoad fromValue(String value) {
        HCIEcoLoad constant = constants.get(value);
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
