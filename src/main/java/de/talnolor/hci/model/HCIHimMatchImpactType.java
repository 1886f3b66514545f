/*
 * Enum of three wire strings, AFFECTED_SECTION, END_OF_ROUTE and NONE, each constant carrying the
 * same string as its value. A static map from value to constant is built once when the class
 * loads. fromValue returns the match or throws IllegalArgumentException naming the input, and
 * toString gives back the value, so fromValue(x.toString()) returns x.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchImpactType {

    @ApiValue("AFFECTED_SECTION")
    AFFECTED_SECTION("AFFECTED_SECTION"),
    @ApiValue("END_OF_ROUTE")
    END_OF_ROUTE("END_OF_ROUTE"),
    @ApiValue("NONE")
    NONE("NONE");
    private static Map<String, HCIHimMatchImpactType> constants = new HashMap<String, HCIHimMatchImpactType>();

    static {
        for (HCIHimMatchImpactType c: values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    private HCIHimMatchImpactType(String value) {
        this.value = value;
    }

    public static HCIHimMatchImpactType fromValue(String value) {
        HCIHimMatchImpactType constant = constants.get(value);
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
