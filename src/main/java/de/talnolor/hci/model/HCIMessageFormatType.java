/*
 * Maps each single-letter wire string to its constant through one lookup table filled once at
 * class load, so Gson's SerializedName names and fromValue resolve the same strings.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageFormatType {

    @SerializedName("B")
    B("B"),
    @SerializedName("I")
    I("I"),
    @SerializedName("N")
    N("N"),
    @SerializedName("U")
    U("U");
    private final String value;
    private static Map<String, HCIMessageFormatType> constants = new HashMap<String, HCIMessageFormatType>();

    static {
        for (HCIMessageFormatType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMessageFormatType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive: a lowercase letter, an unknown string or null finds
     * no entry and throws IllegalArgumentException carrying the value.
     */
    public static HCIMessageFormatType fromValue(String value) {
        HCIMessageFormatType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
