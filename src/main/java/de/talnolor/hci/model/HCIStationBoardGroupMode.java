/*
 * Maps five station-board group-mode wire strings to constants; toString returns the string, and
 * fromValue reverses it through a static map built at class load.
 */
package de.talnolor.hci.model;

import app.talnolor.SerializedValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIStationBoardGroupMode {

    @SerializedValue("NONE")
    NONE("NONE"),
    @SerializedValue("PLTF")
    PLTF("PLTF"),
    @SerializedValue("PROD")
    PROD("PROD"),
    @SerializedValue("STOP")
    STOP("STOP"),
    @SerializedValue("TIME")
    TIME("TIME");
    private final String value;
    private static Map<String, HCIStationBoardGroupMode> constants = new HashMap<String, HCIStationBoardGroupMode>();

    static {
        for (HCIStationBoardGroupMode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStationBoardGroupMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIStationBoardGroupMode fromValue(String value) {
        HCIStationBoardGroupMode constant = constants.get(value);
        if (constant == null) {
            // Unknown, differently cased or null input throws here, with the rejected value as the
            // message.
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
