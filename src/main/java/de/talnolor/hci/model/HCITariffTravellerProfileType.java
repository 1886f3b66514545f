/*
 * Lists the six traveller profile types, each a single letter that is also its wire string. A
 * HashMap from letter to constant, filled in the static block, backs fromValue.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffTravellerProfileType {

    @ApiValue("B")
    B("B"),
    @ApiValue("E")
    E("E"),
    @ApiValue("K")
    K("K"),
    @ApiValue("R")
    R("R"),
    @ApiValue("S")
    S("S"),
    @ApiValue("Y")
    Y("Y");
    private final String value;
    private static Map<String, HCITariffTravellerProfileType> constants = new HashMap<String, HCITariffTravellerProfileType>();

    static {
        for (HCITariffTravellerProfileType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffTravellerProfileType(String value) {
        this.value = value;
    }

    /**
     * Takes a single exact match only, so "b" or "BB" throws an IllegalArgumentException with the
     * input as its message; there is no case folding or trimming.
     */
    public static HCITariffTravellerProfileType fromValue(String value) {
        HCITariffTravellerProfileType constant = constants.get(value);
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
