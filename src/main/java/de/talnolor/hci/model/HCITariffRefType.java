/*
 * Maps each of four tariff reference constants to its wire string. A static map built once from
 * values() lets fromValue turn a received string back into its constant, and toString returns the
 * string again, so the two round-trip.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffRefType {

    @ApiValue("F")
    F("F"),
    @ApiValue("FS")
    FS("FS"),
    @ApiValue("T")
    T("T"),
    @ApiValue("TIBG")
    TIBG("TIBG");
    private final String value;
    private static Map<String, HCITariffRefType> constants = new HashMap<String, HCITariffRefType>();

    static {
        for (HCITariffRefType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffRefType(String value) {
        this.value = value;
    }

    /**
     * Lookup is exact and case-sensitive, so "f" or null finds no entry and throws an
     * IllegalArgumentException whose message is the input.
     */
    public static HCITariffRefType fromValue(String value) {
        HCITariffRefType constant = constants.get(value);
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
