/*
 * Binds the two comfort classes, FIRST and SECOND, to their wire strings. fromValue reads them
 * from a static map, and toString gives the string back.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffComfortClass {

    @EnumValue(value = "FIRST")
    FIRST("FIRST"),
    @EnumValue(value = "SECOND")
    SECOND("SECOND");

    private final String value;
    private static Map<String, HCITariffComfortClass> constants = new HashMap<>();

    static {
        for (HCITariffComfortClass c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffComfortClass(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCITariffComfortClass fromValue(String value) {
        // FIRST resolves to FIRST; first, null or any other string throws IllegalArgumentException
        // carrying that value.
        HCITariffComfortClass constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
