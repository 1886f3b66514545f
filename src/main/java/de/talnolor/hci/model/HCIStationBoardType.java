/*
 * Enum of eight station-board types, each tied to an identical wire string; a static map built
 * once at class load backs fromValue, and toString returns the same string.
 */
package de.talnolor.hci.model;

import app.talnolor.SerializedValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIStationBoardType {

    @SerializedValue("ARR")
    ARR("ARR"),
    @SerializedValue("ARR_EQUIVS")
    ARR_EQUIVS("ARR_EQUIVS"),
    @SerializedValue("ARR_MAST")
    ARR_MAST("ARR_MAST"),
    @SerializedValue("ARR_STATION")
    ARR_STATION("ARR_STATION"),
    @SerializedValue("DEP")
    DEP("DEP"),
    @SerializedValue("DEP_EQUIVS")
    DEP_EQUIVS("DEP_EQUIVS"),
    @SerializedValue("DEP_MAST")
    DEP_MAST("DEP_MAST"),
    @SerializedValue("DEP_STATION")
    DEP_STATION("DEP_STATION");
    private final String value;
    private static Map<String, HCIStationBoardType> constants = new HashMap<String, HCIStationBoardType>();

    static {
        // Keys are the value strings, not the constant names, though here they coincide; a new
        // constant needs a unique value, or put would overwrite an earlier entry.
        for (HCIStationBoardType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStationBoardType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * For example "DEP_MAST" returns DEP_MAST, while "DEP-MAST" throws IllegalArgumentException.
     */
    public static HCIStationBoardType fromValue(String value) {
        HCIStationBoardType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
