/*
 * Enum of three node types, each bound to a same-named wire string; a static map filled at class
 * load lets fromValue turn strings back into constants.
 */
package de.talnolor.hci.model;

import app.talnolor.SerializedValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIStructGraphNodeType {

    @SerializedValue("INTERMEDIATE")
    INTERMEDIATE("INTERMEDIATE"),
    @SerializedValue("STATION")
    STATION("STATION"),
    @SerializedValue("UNDEF")
    UNDEF("UNDEF");
    private final String value;
    private static Map<String, HCIStructGraphNodeType> constants = new HashMap<String, HCIStructGraphNodeType>();

    static {
        for (HCIStructGraphNodeType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStructGraphNodeType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * UNDEF is an ordinary constant here, so strings that match nothing, such as "undef" or null,
     * throw IllegalArgumentException instead of mapping to it.
     */
    public static HCIStructGraphNodeType fromValue(String value) {
        HCIStructGraphNodeType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
