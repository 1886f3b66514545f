package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Valid Enum
 * 
 * 
 */
public enum HCITrainCompositionValidity {

	/**
	 * Three single-letter values. B is the default used by HCITrainCompositionTC.v.
	 */
	@EnumValue("A")
    A("A"),

	@EnumValue("B")
    B("B"),

	@EnumValue("D")
    D("D");

    private final String value;

    /**
     * Filled once from values() and read only by fromValue.
     */
    private static Map<String, HCITrainCompositionValidity> constants = new HashMap<>();

    static {
        for (HCITrainCompositionValidity c : HCITrainCompositionValidity.values()) {
            constants.put(c.value, c);
        }
    }

    private HCITrainCompositionValidity(String value) {
        this.value = value;
    }

    /**
     * Create a HCITrainCompositionValidity from a String value.
     *
     * @param value String value to convert.
     * @return The HCITrainCompositionValidity associated with the specified String value.
     * @throws IllegalArgumentException if no HCITrainCompositionValidity can be created from the specified String value.
     */
    public static HCITrainCompositionValidity fromValue(String value) {
        // Case-sensitive lookup. Any text other than A, B or D throws.
        HCITrainCompositionValidity constant = constants.get(value);
        if (constant == null) {
            // Carries the rejected input as the message.
            throw new IllegalArgumentException(value);
        }
        else {
            return constant;
        }
    }

    /**
     * Get the String representation for the value for {@link HCITrainCompositionValidity}.
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Gives the wire letter, the same as the constant name.
        return this.value;
    }

}
