package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Priority Enum
 * 
 * 
 */
public enum HCITrainCompositionPriority {

	/**
	 * Wire values are single letters identical to the constant names. N is the default used by the
	 * p fields in A and T.
	 */
	@EnumValue("G")
    G("G"),

	@EnumValue("I")
    I("I"),

	@EnumValue("N")
    N("N"),

	@EnumValue("T")
    T("T");

    private final String value;

    /**
     * Built once from values() in the static block and only read afterwards.
     */
    private static Map<String, HCITrainCompositionPriority> constants = new HashMap<>();

    static {
        // The four texts are distinct, so no put overwrites another.
        for (HCITrainCompositionPriority c : HCITrainCompositionPriority.values()) {
            constants.put(c.value, c);
        }
    }

    private HCITrainCompositionPriority(String value) {
        this.value = value;
    }

    /**
     * Create a HCITrainCompositionPriority from a String value.
     *
     * @param value String value to convert.
     * @return The HCITrainCompositionPriority associated with the specified String value.
     * @throws IllegalArgumentException if no HCITrainCompositionPriority can be created from the specified String value.
     */
    public static HCITrainCompositionPriority fromValue(String value) {
        // Exact, case-sensitive match. Lowercase or unknown letters throw below.
        HCITrainCompositionPriority constant = constants.get(value);
        if (constant == null) {
            // The unmatched input is the message. Null input gives "null".
            throw new IllegalArgumentException(value);
        }
        else {
            return constant;
        }
    }

    /**
     * Get the String representation for the value for {@link HCITrainCompositionPriority}.
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Returns the letter used on the wire, which here equals name().
        return this.value;
    }

}
