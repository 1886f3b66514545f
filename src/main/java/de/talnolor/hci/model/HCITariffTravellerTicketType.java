/*
 * Names the three ticket types a traveller profile can carry, each bound to an identical
 * upper-case wire string. fromValue maps strings back through a static table and throws
 * IllegalArgumentException for anything else.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffTravellerTicketType {

    @ApiValue("DAILY")
    DAILY("DAILY"),
    @ApiValue("SHORT")
    SHORT("SHORT"),
    @ApiValue("SINGLE")
    SINGLE("SINGLE");
    private final String value;
    private static Map<String, HCITariffTravellerTicketType> constants = new HashMap<String, HCITariffTravellerTicketType>();

    static {
        for (HCITariffTravellerTicketType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffTravellerTicketType(String value) {
        this.value = value;
    }

    public static HCITariffTravellerTicketType fromValue(String value) {
        HCITariffTravellerTicketType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        // Returns the wire string, not the enum name, though the two coincide for every constant
        // here.
        return this.value;
    }

}
