/*
 * Four string-coded profiles (COZY, FAST, SLOW, STD), each code identical to its name. fromValue
 * and toString convert through a static map.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIChangeTimeProfile {

    @ApiValue("COZY")
    COZY("COZY"),    @ApiValue("FAST")
    FAST("FAST"),    @ApiValue("SLOW")
    SLOW("SLOW"),    @ApiValue("STD")
    STD("STD");

    private final String value;
    private static Map<String, HCIChangeTimeProfile> constants = new HashMap<String, HCIChangeTimeProfile>();

    static {
        for (HCIChangeTimeProfile c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIChangeTimeProfile(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * For example "STD" yields STD. Any other string, including "std" or null, throws
     * IllegalArgumentException with that string as its message.
     */
    public static HCIChangeTimeProfile fromValue(String value) {
        HCIChangeTimeProfile constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
