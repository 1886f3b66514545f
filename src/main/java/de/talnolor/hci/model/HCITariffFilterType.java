/*
 * Maps wire strings to filter types. Its only constant is META.
 */
package de.talnolor.hci.model;

import app.talnolor.SerialName;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffFilterType {

    @SerialName("META")
    META("META");
    private final String value;
    private static Map<String, HCITariffFilterType> constants = new HashMap<>();

    static {
        // Filling the map here instead of in the constructor is needed, because enum constants are
        // built before this class's other static fields. At construction time the map does not
        // exist yet.
        for (HCITariffFilterType c : HCITariffFilterType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffFilterType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is an exact, case-sensitive HashMap lookup. fromValue("META") returns META, while
     * "meta" or null throws IllegalArgumentException.
     */
    public static HCITariffFilterType fromValue(String value) {
        HCITariffFilterType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
