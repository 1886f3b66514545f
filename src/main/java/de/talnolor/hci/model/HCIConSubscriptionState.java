/*
 * Enumerates the four subscription states F, N, P and U, each mapped to its one-letter string. A
 * static map filled from values() lets fromValue turn that string back into the constant, with
 * toString giving it again. Any other string, including lowercase or null, makes fromValue throw
 * IllegalArgumentException.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIConSubscriptionState {

    @ApiValue("F")
    F("F"),
    @ApiValue("N")
    N("N"),
    @ApiValue("P")
    P("P"),
    @ApiValue("U")
    U("U");
    private final String value;
    private static Map<String, HCIConSubscriptionState> constants = new HashMap<String, HCIConSubscriptionState>();

    static {
        for (HCIConSubscriptionState c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConSubscriptionState(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * A two-letter or lowercase input such as "f" misses the map and throws rather than falling
     * back to U.
     */
    public static HCIConSubscriptionState fromValue(String value) {
        HCIConSubscriptionState constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
