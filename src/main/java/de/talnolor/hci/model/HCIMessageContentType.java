/*
 * Enum for seven wire strings, from EMAIL to UNDEF. toString returns the string, and fromValue
 * maps it back using a HashMap that the static block builds from values().
 */
package de.talnolor.hci.model;

import app.talnolor.HciEnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageContentType {

    @HciEnumValue(value="EMAIL")
    EMAIL("EMAIL"),
    @HciEnumValue(value="I")
    I("I"),
    @HciEnumValue(value="SMS")
    SMS("SMS"),
    @HciEnumValue(value="T")
    T("T"),
    @HciEnumValue(value="TEL")
    TEL("TEL"),
    @HciEnumValue(value="U")
    U("U"),
    @HciEnumValue(value="UNDEF")
    UNDEF("UNDEF");
    private final String value;
    private static Map<String, HCIMessageContentType> constants = new HashMap<String, HCIMessageContentType>();

    static {
        for (HCIMessageContentType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMessageContentType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact: fromValue("TEL") gives TEL, but "tel" or an unlisted string throws
     * IllegalArgumentException with that string as its message.
     */
    public static HCIMessageContentType fromValue(String value) {
        HCIMessageContentType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
