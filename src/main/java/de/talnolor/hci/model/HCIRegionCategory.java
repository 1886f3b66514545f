/*
 * Converts between enum constants and the six region category strings DEF, HIM, NGR, PUR, SPR and
 * TRF. fromValue uses a static lookup map filled from values(), and toString returns the stored
 * string.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIRegionCategory {

    @WireValue("DEF")
    DEF("DEF"),
    @WireValue("HIM")
    HIM("HIM"),
    @WireValue("NGR")
    NGR("NGR"),
    @WireValue("PUR")
    PUR("PUR"),
    @WireValue("SPR")
    SPR("SPR"),
    @WireValue("TRF")
    TRF("TRF");
    private static Map<String, HCIRegionCategory> constants = new HashMap<String, HCIRegionCategory>();

    static {
        for (HCIRegionCategory c : values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    HCIRegionCategory(String value) {
        this.value = value;
    }

    public static HCIRegionCategory fromValue(String value) {
        HCIRegionCategory constant = constants.get(value);
        // Any string outside the six, including null, raises IllegalArgumentException rather than
        // returning a default.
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
