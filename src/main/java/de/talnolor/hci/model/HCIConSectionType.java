/*
 * Enumerates the connection section kinds, from JNY and WALK to BIKE, TAXI, PARK, KISS, TRSF and
 * the others, each holding its own name as its string value. All constants go into a static map
 * when the class initializes, and fromValue reads from it, throwing for unknown strings, while
 * toString gives the value back.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIConSectionType {

    @ApiValue("BIKE")
    BIKE("BIKE"),
    @ApiValue("CHKI")
    CHKI("CHKI"),
    @ApiValue("CHKO")
    CHKO("CHKO"),
    @ApiValue("DEVI")
    DEVI("DEVI"),
    @ApiValue("DUMMY")
    DUMMY("DUMMY"),
    @ApiValue("JNY")
    JNY("JNY"),
    @ApiValue("KISS")
    KISS("KISS"),
    @ApiValue("PARK")
    PARK("PARK"),
    @ApiValue("TAXI")
    TAXI("TAXI"),
    @ApiValue("TETA")
    TETA("TETA"),
    @ApiValue("TRSF")
    TRSF("TRSF"),
    @ApiValue("WALK")
    WALK("WALK");
    private final String value;
    private static Map<String, HCIConSectionType> constants = new HashMap<String, HCIConSectionType>();

    static {
        // Static initializers run in textual order, so this loop runs after the constants and the
        // map field above exist. Placed before the map declaration, it would call put on null.
        for (HCIConSectionType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConSectionType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Case-sensitive exact match. For example, "walk" throws IllegalArgumentException and only
     * "WALK" returns WALK; null also throws because no null key is stored.
     */
    public static HCIConSectionType fromValue(String value) {
        HCIConSectionType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
