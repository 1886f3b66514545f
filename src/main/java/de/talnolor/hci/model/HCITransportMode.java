package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Transportation modes definitions.
 * 
 * 
 */
public enum HCITransportMode {

	@EnumValue("BIKE") 
	BIKE("BIKE"),
	
    @EnumValue("CAR") 
    CAR("CAR"),
    
    @EnumValue("UNDEF")
    UNDEF("UNDEF"),
    
    @EnumValue("WALK") 
    WALK("WALK");

    private final String value;

    /**
     * Built in the static block once every constant exists.
     */
    private static Map<String, HCITransportMode> constants = new HashMap<>();

    static {
        for (HCITransportMode c : HCITransportMode.values()) {
            constants.put(c.value, c);
        }
    }

    private HCITransportMode(String value) {
        this.value = value;
    }

    /**
     * Create a HCITransportMode from a String value.
     *
     * @param value String value to convert.
     * @return The HCITransportMode associated with the specified String value.
     * @throws IllegalArgumentException if no HCITransportMode can be created from the specified String value.
     */
    public static HCITransportMode fromValue(String value) {
        // Lower-case text such as "walk" finds nothing and throws.
        HCITransportMode constant = constants.get(value);
        if (constant == null) {
            // Unknown or null input fails here instead of returning null.
            throw new IllegalArgumentException(value);
        }
        else {
            return constant;
        }
    }

    /**
     * Get the String representation for the value for {@link HCITransportMode}.
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Returns the wire text, not Enum.name(), although here they are equal.
        return this.value;
    }

}
