/*
 * Enum of nine stop-type codes: the single letters B, F, H, S and V, the combinations SF, SFV and
 * SV, and CONFIG, each stored as its wire string.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchMatchEquivalentStopTypes {

    @ApiValue("B")
    B("B"),
    @ApiValue("CONFIG")
    CONFIG("CONFIG"),
    @ApiValue("F")
    F("F"),
    @ApiValue("H")
    H("H"),
    @ApiValue("S")
    S("S"),
    @ApiValue("SF")
    SF("SF"),
    @ApiValue("SFV")
    SFV("SFV"),
    @ApiValue("SV")
    SV("SV"),
    @ApiValue("V")
    V("V");
    private static Map<String, HCIHimMatchMatchEquivalentStopTypes> constants = new HashMap<String, HCIHimMatchMatchEquivalentStopTypes>();

    static {
        // Indexes every constant by its value once at class load, so each fromValue call costs one
        // HashMap lookup.
        for (HCIHimMatchMatchEquivalentStopTypes c: values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    private HCIHimMatchMatchEquivalentStopTypes(String value) {
        this.value = value;
    }

    /**
     * Matching is whole-string and case-sensitive: "SF" yields SF, while "FS" or "sf" throws
     * IllegalArgumentException with that string as its message. A combination is recognized only
     * when it is listed as its own constant.
     */
    public static HCIHimMatchMatchEquivalentStopTypes fromValue(String value) {
        HCIHimMatchMatchEquivalentStopTypes constant = constants.get(value);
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
