/*
 * Two-constant enum used as a filter group's combineMode, mapping the strings INTERSECTION and
 * UNION to constants. The static block indexes each constant by its value at class load. fromValue
 * looks the string up case-sensitively and throws IllegalArgumentException carrying the string
 * when it is absent, including for null.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchFilterGroupCombineMode {

    @ApiValue("INTERSECTION")
    INTERSECTION("INTERSECTION"),
    @ApiValue("UNION")
    UNION("UNION");
    private static Map<String, HCIHimMatchFilterGroupCombineMode> constants = new HashMap<String, HCIHimMatchFilterGroupCombineMode>();

    static {
        for (HCIHimMatchFilterGroupCombineMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    private HCIHimMatchFilterGroupCombineMode(String value) {
        this.value = value;
    }

    public static HCIHimMatchFilterGroupCombineMode fromValue(String value) {
        HCIHimMatchFilterGroupCombineMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
