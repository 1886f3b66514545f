/*
 * Enum of three station-board sort types, each carrying its wire string; toString and fromValue
 * convert both ways, so fromValue(x.toString()) returns x for every constant.
 */
package de.talnolor.hci.model;

import app.talnolor.SerializedValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIStationBoardSortType {

    @SerializedValue("EVAID")
    EVAID("EVAID"),
    @SerializedValue("PT")
    PT("PT"),
    @SerializedValue("RT")
    RT("RT");
    private final String value;
    private static Map<String, HCIStationBoardSortType> constants = new HashMap<String, HCIStationBoardSortType>();

    static {
        for (HCIStationBoardSortType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStationBoardSortType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Looks the string up in the map built by the static block; "pt" or null is not found and
     * raises IllegalArgumentException.
     */
    public static HCIStationBoardSortType fromValue(String value) {
        HCIStationBoardSortType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
