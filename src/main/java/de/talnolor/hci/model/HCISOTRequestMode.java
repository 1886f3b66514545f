/*
 * Lists the seven request modes the reqMode field can hold, and parses and renders them through
 * the same map-backed fromValue and string-returning toString that HCISOTMode uses.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISOTRequestMode {

    @ApiValue("FROM_RECONSTRUCTION_VIA_EXTERNAL_DATA")
    FROM_RECONSTRUCTION_VIA_EXTERNAL_DATA("FROM_RECONSTRUCTION_VIA_EXTERNAL_DATA"),
    @ApiValue("FROM_RECONSTRUCTION_VIA_JOURNEYHANDLE")
    FROM_RECONSTRUCTION_VIA_JOURNEYHANDLE("FROM_RECONSTRUCTION_VIA_JOURNEYHANDLE"),
    @ApiValue("FROM_RECONSTRUCTION_VIA_SPOOL")
    FROM_RECONSTRUCTION_VIA_SPOOL("FROM_RECONSTRUCTION_VIA_SPOOL"),
    @ApiValue("FROM_SOTCONTEXT")
    FROM_SOTCONTEXT("FROM_SOTCONTEXT"),
    @ApiValue("NONE")
    NONE("NONE"),
    @ApiValue("STOP_TO_STOP")
    STOP_TO_STOP("STOP_TO_STOP"),
    @ApiValue("UNKNOWN")
    UNKNOWN("UNKNOWN");

    private static Map<String, HCISOTRequestMode> constants = new HashMap<>();

    static {
        HCISOTRequestMode[] values = values();
        for (HCISOTRequestMode c : values) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    HCISOTRequestMode(String v) {
        value = v;
    }

    /**
     * An unmatched string throws IllegalArgumentException instead of mapping to UNKNOWN; only the
     * exact text "UNKNOWN" yields that constant, which is also the field default in HCISOTContext.
     */
    public static HCISOTRequestMode fromValue(String value) {
        HCISOTRequestMode constant = constants.get(value);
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
