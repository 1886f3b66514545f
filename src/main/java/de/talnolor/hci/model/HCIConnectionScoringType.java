/*
 * Maps the ten scoring-type wire strings to enum constants and back, using a lookup table built
 * once when the class loads.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionScoringType {
    @WireValue("AT")
    AT("AT"),

    @WireValue("CAL")
    CAL("CAL"),

    @WireValue("CF")
    CF("CF"),

    @WireValue("CO")
    CO("CO"),

    /**
     * Here the constant name and the wire string differ: fromValue("CO2") returns CO_2 and
     * CO_2.toString() gives "CO2", while fromValue("CO_2") throws.
     */
    @WireValue("CO2")
    CO_2("CO2"),

    @WireValue("DT")
    DT("DT"),

    @WireValue("OC")
    OC("OC"),

    @WireValue("PT")
    PT("PT"),

    @WireValue("TI")
    TI("TI"),

    @WireValue("UT")
    UT("UT");

    private static Map<String, HCIConnectionScoringType> constants;

    static {
        HCIConnectionScoringType.constants = new HashMap<>();

        for (HCIConnectionScoringType c : values()) {
            HCIConnectionScoringType.constants.put(c.value, c);
        }
    }

    private final String value;

    HCIConnectionScoringType(String v) {
        value = v;
    }

    public static HCIConnectionScoringType fromValue(String value) {
        HCIConnectionScoringType constant = HCIConnectionScoringType.constants.get(value);

        if (constant == null) {
            throw new IllegalArgumentException(value);
        }

        return constant;
    }

    @Override
    public String toString() {
        return this.value;
    }

}
