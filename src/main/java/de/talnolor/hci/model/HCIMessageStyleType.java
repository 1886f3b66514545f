/*
 * Enum of the wire strings C, I, M and U. toString returns a constant's string, and fromValue
 * finds the constant through a map built at class load.
 */
package de.talnolor.hci.model;

import app.talnolor.HciEnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageStyleType {

    @HciEnumValue(value="C")
    C("C"),
    @HciEnumValue(value="I")
    I("I"),
    @HciEnumValue(value="M")
    M("M"),
    @HciEnumValue(value="U")
    U("U");
    private final String value;
    private static Map<String, HCIMessageStyleType> constants = new HashMap<String, HCIMessageStyleType>();

    static {
        for (HCIMessageStyleType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMessageStyleType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Throws IllegalArgumentException for null or any unlisted string, because HashMap.get yields
     * null for both.
     */
    public static HCIMessageStyleType fromValue(String value) {
        HCIMessageStyleType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
