/*
 * Maps the five single-letter strings C, N, O, P and U to enum constants and back. A static table
 * built once from values() serves fromValue, and toString returns the stored string, so
 * fromValue(x.toString()) gives x for every constant.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIReconstructionState {

    @WireValue("C")
    C("C"),
    @WireValue("N")
    N("N"),
    @WireValue("O")
    O("O"),
    @WireValue("P")
    P("P"),
    @WireValue("U")
    U("U");
    private static Map<String, HCIReconstructionState> constants = new HashMap<String, HCIReconstructionState>();

    static {
        for (HCIReconstructionState c : values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    HCIReconstructionState(String value) {
        this.value = value;
    }

    public static HCIReconstructionState fromValue(String value) {
        HCIReconstructionState constant = constants.get(value);
        // The lookup is exact and case-sensitive, so "c", an empty string or null all miss and
        // raise IllegalArgumentException carrying the input.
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
