/*
 * Single-constant enum tying JOURNEY_COURSE to its wire string; fromValue and toString convert
 * between the two through a static map.
 */
package de.talnolor.hci.model;

import app.talnolor.SerializedValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIStructGraphMethod {

    @SerializedValue("JOURNEY_COURSE")
    JOURNEY_COURSE("JOURNEY_COURSE");
    private final String value;
    private static Map<String, HCIStructGraphMethod> constants = new HashMap<String, HCIStructGraphMethod>();

    static {
        for (HCIStructGraphMethod c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStructGraphMethod(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Only "JOURNEY_COURSE" resolves; any other string, including null, throws
     * IllegalArgumentException carrying that value.
     */
    public static HCIStructGraphMethod fromValue(String value) {
        HCIStructGraphMethod constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
