/*
 * Six-constant enum whose values are the strings CONFIG, EQUIVALENTS, EQUI_MAINMAST, EQUI_META,
 * MASTS and NONE, with a map-backed fromValue and a toString that returns the value.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchMatchEquivalentRegionMode {

    @ApiValue("CONFIG")
    CONFIG("CONFIG"),
    @ApiValue("EQUIVALENTS")
    EQUIVALENTS("EQUIVALENTS"),
    @ApiValue("EQUI_MAINMAST")
    EQUI_MAINMAST("EQUI_MAINMAST"),
    @ApiValue("EQUI_META")
    EQUI_META("EQUI_META"),
    @ApiValue("MASTS")
    MASTS("MASTS"),
    @ApiValue("NONE")
    NONE("NONE");
    private static Map<String, HCIHimMatchMatchEquivalentRegionMode> constants = new HashMap<String, HCIHimMatchMatchEquivalentRegionMode>();

    static {
        // Runs once at class load, after all constants exist, and fills the map that each
        // fromValue call reads; a constant added with a duplicate value would overwrite the
        // earlier entry.
        for (HCIHimMatchMatchEquivalentRegionMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    private HCIHimMatchMatchEquivalentRegionMode(String value) {
        this.value = value;
    }

    /**
     * Throws IllegalArgumentException with the given string as its message for anything not in the
     * map; for example, "none" fails because the lookup is case-sensitive.
     */
    public static HCIHimMatchMatchEquivalentRegionMode fromValue(String value) {
        HCIHimMatchMatchEquivalentRegionMode constant = constants.get(value);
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
