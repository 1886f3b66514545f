/*
 * A two-constant enum whose values are the only strings fromValue accepts. The lookup table is
 * filled from values() once when the class initialises, and toString returns the same string, so
 * toString output passed back to fromValue yields the same constant.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffTravellerProfileDisabledType {

    @ApiValue("NH")
    NH("NH"),
    @ApiValue("WH")
    WH("WH");
    private final String value;
    private static Map<String, HCITariffTravellerProfileDisabledType> constants = new HashMap<String, HCITariffTravellerProfileDisabledType>();

    static {
        for (HCITariffTravellerProfileDisabledType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffTravellerProfileDisabledType(String value) {
        this.value = value;
    }

    /**
     * Null input also throws, because HashMap.get(null) finds no entry here.
     */
    public static HCITariffTravellerProfileDisabledType fromValue(String value) {
        HCITariffTravellerProfileDisabledType constant = constants.get(value);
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
