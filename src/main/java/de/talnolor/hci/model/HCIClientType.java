package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps client type strings to enum constants and back. One constant, _EMPTY_, carries an empty
 * wire string, because an empty string cannot serve as a Java identifier.
 */
public enum HCIClientType {

    @WireValue("")
    _EMPTY_(""),

    @WireValue("AND")
    AND("AND"),

    @WireValue("API")
    API("API"),

    @WireValue("HIM")
    HIM("HIM"),

    @WireValue("IPH")
    IPH("IPH"),

    @WireValue("MCT")
    MCT("MCT"),

    @WireValue("SALES")
    SALES("SALES"),

    @WireValue("WEB")
    WEB("WEB");

    private final String value;
    private static Map<String, HCIClientType> constants =
            new HashMap<String, HCIClientType>();

    private HCIClientType(String value) {
        this.value = value;
    }

    static {
        // Adds one map entry for each constant, including the entry for the empty string, so all
        // eight wire values resolve.
        for (HCIClientType constant : values()) {
            constants.put(constant.value, constant);
        }
    }

    /**
     * fromValue("") returns _EMPTY_ and does not throw, while null, unknown text or a lowercase
     * spelling such as "web" throw IllegalArgumentException with that input.
     */
    public static HCIClientType fromValue(String value) {
        HCIClientType constant = constants.get(value);
        if (constant != null) {
            return constant;
        } else {
            throw new IllegalArgumentException(value);
        }
    }

    @Override
    public String toString() {
        // For _EMPTY_ this prints an empty string rather than the constant's name.
        return this.value;
    }
}
