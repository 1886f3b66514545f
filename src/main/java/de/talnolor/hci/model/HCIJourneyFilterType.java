package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIJourneyFilterType {
    @ApiValue("ATTRJ")
    ATTRJ("ATTRJ"),
    @ApiValue("CTX_RECON")
    CTX_RECON("CTX_RECON"),
    @ApiValue("GROUP")
    GROUP("GROUP"),
    @ApiValue("JID")
    JID("JID"),
    @ApiValue("LINE")
    LINE("LINE"),
    @ApiValue("PROD")
    PROD("PROD"),
    @ApiValue("STATIONS")
    STATIONS("STATIONS"),
    @ApiValue("UIC")
    UIC("UIC");

    private final String value;
    private static Map<String, HCIJourneyFilterType> constants = new HashMap<String, HCIJourneyFilterType>();

    static {
        for (HCIJourneyFilterType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyFilterType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive. An unknown or null value throws
     * IllegalArgumentException instead of returning null.
     */
    public static HCIJourneyFilterType fromValue(String value) {
        HCIJourneyFilterType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
