/*
 * Four string-coded statuses, each equal to its constant's name. fromValue maps a code back to its
 * constant through a map built at class initialization.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIAntiViaStatus {

    @ApiValue("NCAVM")
    NCAVM("NCAVM"),    @ApiValue("NCAVO")
    NCAVO("NCAVO"),    @ApiValue("NPAVM")
    NPAVM("NPAVM"),    @ApiValue("NPAVO")
    NPAVO("NPAVO");

    private final String value;
    private static Map<String, HCIAntiViaStatus> constants = new HashMap<String, HCIAntiViaStatus>();

    static {
        for (HCIAntiViaStatus c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIAntiViaStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The code must match exactly, e.g. "NPAVO" returns NPAVO but "npavo" throws
     * IllegalArgumentException carrying the rejected string as its message.
     */
    public static HCIAntiViaStatus fromValue(String value) {
        HCIAntiViaStatus constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
