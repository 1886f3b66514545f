/*
 * Enumerates four status codes, each constant's string equal to its own name, and converts between
 * constant and string through a map built once when the class initializes. fromValue throws
 * IllegalArgumentException for any string other than EXR, NER, NEXR or NXR, null included;
 * toString returns the code.
 */
package de.talnolor.hci.model;

import app.talnolor.ConstantAlias;

import java.util.HashMap;
import java.util.Map;

public enum HCIViaStatus {

    @ConstantAlias("EXR") EXR("EXR"),
    @ConstantAlias("NER") NER("NER"),
    @ConstantAlias("NEXR") NEXR("NEXR"),
    @ConstantAlias("NXR") NXR("NXR"),
    ;
    private final String value;
    private static Map<String, HCIViaStatus> constants = new HashMap<>();

    static {
        for (HCIViaStatus c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIViaStatus(String value) {
        this.value = value;
    }

    public static HCIViaStatus fromValue(String value) {
        HCIViaStatus constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
