package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant's wire value is the same as its name. fromValue turns the text back into a
 * constant, and toString gives the text.
 */
public enum HCITrainCompositionDirection {

	@EnumValue("A")
    A("A"),

	@EnumValue("D")
    D("D");

    private final String value;

    /**
     * Filled once in the static block from values(). Each key is unique because each constant's
     * text is distinct.
     */
    private static Map<String, HCITrainCompositionDirection> constants = new HashMap<>();

    static {
        // This runs after the constants are built, so each c.value is set by the time it is put.
        for (HCITrainCompositionDirection c : HCITrainCompositionDirection.values()) {
            constants.put(c.value, c);
        }
    }

    private HCITrainCompositionDirection(String value) {
        this.value = value;
    }

    /**
     * Create a HCITrainCompositionDirection from a String value.
     *
     * @param value String value to convert.
     * @return The HCITrainCompositionDirection associated with the specified String value.
     * @throws IllegalArgumentException if no HCITrainCompositionDirection can be created from the specified String value.
     */
    public static HCITrainCompositionDirection fromValue(String value) {
        // Matches case exactly. "a" or null finds nothing and leads to the exception below.
        HCITrainCompositionDirection constant = constants.get(value);
        if (constant == null) {
            // The bad input becomes the exception message. Null gives the message "null".
            throw new IllegalArgumentException(value);
        }
        else {
            return constant;
        }
    }

    /**
     * Get the String representation for the value for {@link HCITrainCompositionDirection}.
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Returns the wire text instead of the constant name, so changing a constant's text
        // changes its serialized form.
        return this.value;
    }

}
