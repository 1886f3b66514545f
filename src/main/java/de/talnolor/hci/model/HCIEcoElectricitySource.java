/*
 * Names three electricity-source options by short lowercase strings and converts between string
 * and constant in both directions through fromValue and toString.
 */
package de.talnolor.hci.model;

import app.talnolor.SerialValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoElectricitySource {

    @SerialValue("eur")
    EUR("eur"), 
    @SerialValue("nor")
    NOR("nor"), 
    @SerialValue("std")
    STD("std");
    private final String value;
    private static Map<String, HCIEcoElectricitySource> constants = new HashMap<String, HCIEcoElectricitySource> ();

    static {
        // Runs after all constants exist; each value must stay distinct, since put would let a
        // later duplicate replace an earlier one in the table.
        for (HCIEcoElectricitySource c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoElectricitySource(String value) {
        this.value = value;
    }

    public static HCIEcoElectricitySource fromValue(String value) {
        HCIEcoElectricitySource constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        // Returns the lookup string, not name(), so "eur" rather than "EUR".
        return value;
    }

}
