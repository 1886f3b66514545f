/*
 * Enum of five style constants, each tied to a wire string of one or two letters; toString returns
 * that string and fromValue maps it back.
 */
package de.talnolor.hci.model;

import app.talnolor.SerializedValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIStyleType {

    @SerializedValue("B")
    B("B"),
    @SerializedValue("BI")
    BI("BI"),
    @SerializedValue("I")
    I("I"),
    @SerializedValue("N")
    N("N"),
    @SerializedValue("U")
    U("U");
    private final String value;
    private static Map<String, HCIStyleType> constants = new HashMap<String, HCIStyleType>();

    static {
        for (HCIStyleType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStyleType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matching is on the whole string: "BI" yields BI, not B followed by I, and "IB" throws
     * IllegalArgumentException.
     */
    public static HCIStyleType fromValue(String value) {
        HCIStyleType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
