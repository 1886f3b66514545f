/*
 * Maps the wire strings COL, EXP, HIDE and U to constants. Because toString returns the string,
 * fromValue(x.toString()) gives back x for each constant.
 */
package de.talnolor.hci.model;

import app.talnolor.HciEnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageDisplayType {

    @HciEnumValue(value="COL")
    COL("COL"),
    @HciEnumValue(value="EXP")
    EXP("EXP"),
    @HciEnumValue(value="HIDE")
    HIDE("HIDE"),
    @HciEnumValue(value="U")
    U("U");
    private final String value;
    /**
     * Static but not final; the static block fills it once, and afterwards only fromValue reads
     * it.
     */
    private static Map<String, HCIMessageDisplayType> constants = new HashMap<String, HCIMessageDisplayType>();

    static {
        for (HCIMessageDisplayType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMessageDisplayType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIMessageDisplayType fromValue(String value) {
        HCIMessageDisplayType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
