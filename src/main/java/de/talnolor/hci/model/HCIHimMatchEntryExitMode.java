/*
 * Maps the two wire strings INOUT and NONE to enum constants and back. The static block fills a
 * lookup map from each constant's value once at class load. fromValue reads that map and throws
 * IllegalArgumentException carrying the unknown string, and toString returns the wire string.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchEntryExitMode {

    @ApiValue("INOUT")
    INOUT("INOUT"),
    @ApiValue("NONE")
    NONE("NONE");
    private static Map<String, HCIHimMatchEntryExitMode> constants = new HashMap<String, HCIHimMatchEntryExitMode>();

    static {
        for (HCIHimMatchEntryExitMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    private HCIHimMatchEntryExitMode(String value) {
        this.value = value;
    }

    public static HCIHimMatchEntryExitMode fromValue(String value) {
        HCIHimMatchEntryExitMode constant = constants.get(value);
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
