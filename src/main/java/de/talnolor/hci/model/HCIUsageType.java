package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Value for value of a <b>UsageType</b> element.
 * 
 * 
 */
public enum HCIUsageType {

	/**
	 * Six single-letter values, each identical to its constant name.
	 */
	@EnumValue("O") 
	O("O"),
	
    @EnumValue("P") 
    P("P"),
	
    @EnumValue("R") 
    R("R"),
    
    @EnumValue("S") 
    S("S"),
    
    @EnumValue("T") 
    T("T"),
    
    @EnumValue("U") 
    U("U");

    private final String value;

    /**
     * Filled from values() in the static block. Each key is unique.
     */
    private static Map<String, HCIUsageType> constants = new HashMap<>();

    static {
        for (HCIUsageType c : HCIUsageType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIUsageType(String value) {
        this.value = value;
    }

    /**
     * Create a HCIUsageType from a String value.
     *
     * @param value String value to convert.
     * @return The HCIUsageType associated with the specified String value.
     * @throws IllegalArgumentException if no HCIUsageType can be created from the specified String value.
     */
    public static HCIUsageType fromValue(String value) {
        // Exact match only. Letters outside O, P, R, S, T and U throw.
        HCIUsageType constant = constants.get(value);
        if (constant == null) {
            // Null input also ends here, with the message "null".
            throw new IllegalArgumentException(value);
        }
        else {
            return constant;
        }
    }

    /**
     * Get the String representation for the value for {@link HCIUsageType}.
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Returns the single wire letter.
        return this.value;
    }

}
