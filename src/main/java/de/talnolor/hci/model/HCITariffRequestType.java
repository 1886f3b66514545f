/*
 * Lists the four request kinds a tariff request can name, each tied to a wire string. Where a
 * constant name has an underscore, the wire string has a hyphen, so name() and toString() differ
 * for the first two constants.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffRequestType {

    @ApiValue("DB-PE")
    DB_PE("DB-PE"),
    @ApiValue("DB-VERBUND")
    DB_VERBUND("DB-VERBUND"),
    @ApiValue("FULL")
    FULL("FULL"),
    @ApiValue("MIN")
    MIN("MIN");
    private final String value;
    private static Map<String, HCITariffRequestType> constants = new HashMap<String, HCITariffRequestType>();

    static {
        for (HCITariffRequestType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffRequestType(String value) {
        this.value = value;
    }

    /**
     * Matches only the hyphenated wire string; passing name() of either of the first two constants
     * throws IllegalArgumentException.
     */
    public static HCITariffRequestType fromValue(String value) {
        HCITariffRequestType constant = constants.get(value);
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
