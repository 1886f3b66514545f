package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Value for value of a <b>URole</b> element.
 * 
 * 
 */
public enum HCIUserRole {

	/**
	 * Two-letter and one-letter wire values, each identical to its constant name. U is HCIUser's
	 * default.
	 */
	@EnumValue("DR") 
	DR("DR"),
	
    @EnumValue("SE") 
    SE("SE"),
	
    @EnumValue("ST") 
    ST("ST"),
    
    @EnumValue("TR") 
    TR("TR"),
    
    @EnumValue("U") 
    U("U");

    private final String value;

    /**
     * Built in the static block from values(). The keys are distinct.
     */
    private static Map<String, HCIUserRole> constants = new HashMap<>();

    static {
        for (HCIUserRole c : HCIUserRole.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIUserRole(String value) {
        this.value = value;
    }

    /**
     * Create a HCIUserRole from a String value.
     *
     * @param value String value to convert.
     * @return The HCIUserRole associated with the specified String value.
     * @throws IllegalArgumentException if no HCIUserRole can be created from the specified String value.
     */
    public static HCIUserRole fromValue(String value) {
        // Exact, case-sensitive lookup. "u" and "Dr" both throw.
        HCIUserRole constant = constants.get(value);
        if (constant == null) {
            // The unmatched input becomes the message.
            throw new IllegalArgumentException(value);
        }
        else {
            return constant;
        }
    }

    /**
     * Get the String representation for the value for {@link HCIUserRole}.
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Returns the wire text, which here equals the constant name.
        return this.value;
    }

}
