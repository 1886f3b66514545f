/*
 * Five string-coded kinds (AID, CIP, HASH, OFF, USER) whose toString yields the code. fromValue
 * resolves a code through a static map.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIAuthType {

    @ApiValue("AID")
    AID("AID"),    @ApiValue("CIP")
    CIP("CIP"),    @ApiValue("HASH")
    HASH("HASH"),    @ApiValue("OFF")
    OFF("OFF"),    @ApiValue("USER")
    USER("USER");

    private final String value;
    private static Map<String, HCIAuthType> constants = new HashMap<String, HCIAuthType>();

    static {
        for (HCIAuthType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIAuthType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * A null or unlisted code reaches the throw, because the map has no entry for it.
     */
    public static HCIAuthType fromValue(String value) {
        HCIAuthType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
