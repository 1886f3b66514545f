/*
 * Enumerates seven fuel-type options keyed by lowercase strings; a static table built from
 * values() lets fromValue resolve a string to its constant, and toString returns that string, so
 * the two are inverse for every constant.
 */
package de.talnolor.hci.model;

import app.talnolor.SerialValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoFuelType {

    @SerialValue("avg")
    AVG("avg"), 
    @SerialValue("diesel")
    DIESEL("diesel"), 
    @SerialValue("electric")
    ELECTRIC("electric"), 
    @SerialValue("gas")
    GAS("gas"), 
    @SerialValue("hybrid")
    HYBRID("hybrid"), 
    @SerialValue("lpg")
    LPG("lpg"), 
    @SerialValue("plugin")
    PLUGIN("plugin");
    private final String value;
    private static Map<String, HCIEcoFuelType> constants = new HashMap<String, HCIEcoFuelType> ();

    static {
        for (HCIEcoFuelType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoFuelType(String value) {
        this.value = value;
    }

    /**
     * Example: "plugin" returns PLUGIN, while "PLUGIN" or "plug-in" throws
     * IllegalArgumentException naming the input.
     */
    public static HCIEcoFuelType fromValue(String value) {
        HCIEcoFuelType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return value;
    }

}
