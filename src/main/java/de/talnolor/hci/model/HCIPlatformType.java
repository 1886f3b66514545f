package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIPlatformType {
    @ApiValue("CI")
    CI("CI"),
    @ApiValue("CO")
    CO("CO"),
    @ApiValue("FL")
    FL("FL"),
    @ApiValue("GA")
    GA("GA"),
    @ApiValue("H")
    H("H"),
    @ApiValue("PI")
    PI("PI"),
    @ApiValue("PL")
    PL("PL"),
    @ApiValue("SL")
    SL("SL"),
    @ApiValue("ST")
    ST("ST"),
    @ApiValue("U")
    U("U"),
    @ApiValue("X")
    X("X");

    private final String value;
    private static Map<String, HCIPlatformType> constants = new HashMap<String, HCIPlatformType>();

    static {
        for (HCIPlatformType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIPlatformType(String value) {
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
    public static HCIPlatformType fromValue(String value) {
        HCIPlatformType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
