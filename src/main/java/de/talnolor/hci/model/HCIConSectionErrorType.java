/*
 * Enumerates the section status codes EXP, NA, NR, OK, STALE and WARN, each carrying its own name
 * as its string value. A static map keyed by that string backs fromValue, and toString returns the
 * same string, so fromValue(c.toString()) returns c for every constant.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIConSectionErrorType {

    @ApiValue("EXP")
    EXP("EXP"),
    @ApiValue("NA")
    NA("NA"),
    @ApiValue("NR")
    NR("NR"),
    @ApiValue("OK")
    OK("OK"),
    @ApiValue("STALE")
    STALE("STALE"),
    @ApiValue("WARN")
    WARN("WARN");
    private final String value;
    private static Map<String, HCIConSectionErrorType> constants = new HashMap<String, HCIConSectionErrorType>();

    static {
        for (HCIConSectionErrorType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConSectionErrorType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * The lookup is an exact, case-sensitive map hit. For example, "ok" and null both miss and
     * throw IllegalArgumentException instead of returning a default.
     */
    public static HCIConSectionErrorType fromValue(String value) {
        HCIConSectionErrorType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
