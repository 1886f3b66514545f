/*
 * Three string-coded modes, ALL, IMP and OFF, each holding its own code. toString and fromValue
 * convert between constant and code through a static map.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIAffJnyStopMode {

    @ApiValue("ALL")
    ALL("ALL"),    @ApiValue("IMP")
    IMP("IMP"),    @ApiValue("OFF")
    OFF("OFF");

    private final String value;
    private static Map<String, HCIAffJnyStopMode> constants = new HashMap<String, HCIAffJnyStopMode>();

    static {
        // The map is filled here, not in the constructor, because an enum constructor may not
        // touch a non-constant static field; all constants exist by the time this loop runs.
        for (HCIAffJnyStopMode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIAffJnyStopMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIAffJnyStopMode fromValue(String value) {
        HCIAffJnyStopMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
