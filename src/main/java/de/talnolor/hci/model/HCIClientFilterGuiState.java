package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIClientFilterGuiState {

    @WireValue("A")
    A("A"),

    @WireValue("H")
    H("H"),

    @WireValue("I")
    I("I");

    private final String value;
    private static Map<String, HCIClientFilterGuiState> constants =
            new HashMap<String, HCIClientFilterGuiState>();

    private HCIClientFilterGuiState(String value) {
        this.value = value;
    }

    static {
        // The lookup table is filled only after all three constants exist, which is why this
        // happens in the static block.
        for (HCIClientFilterGuiState constant : values()) {
            constants.put(constant.value, constant);
        }
    }

    /**
     * "H" gives H; any string outside the three letters, including a lowercase letter or null,
     * ends in an IllegalArgumentException.
     */
    public static HCIClientFilterGuiState fromValue(String value) {
        HCIClientFilterGuiState constant = constants.get(value);
        if (constant != null) {
            return constant;
        } else {
            throw new IllegalArgumentException(value);
        }
    }

    @Override
    public String toString() {
        // Returns the wire string, which equals name() for each constant here.
        return this.value;
    }
}
