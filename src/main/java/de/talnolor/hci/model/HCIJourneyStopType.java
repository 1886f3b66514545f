/*
 * Maps the strings H, N, S and V to constants of the same names and back. fromValue("V") returns
 * V, while an unknown or differently cased string makes it throw IllegalArgumentException.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyStopType {

        @WireValue("H")
        H("H"),

        @WireValue("N")
        N("N"),

        @WireValue("S")
        S("S"),

        @WireValue("V")
        V("V");

        private static Map<String, HCIJourneyStopType> constants = new HashMap<String, HCIJourneyStopType>();

        private final String value;

        private HCIJourneyStopType(String value) {
            this.value = value;
        }

        public static HCIJourneyStopType fromValue(String value) {
            HCIJourneyStopType constant = HCIJourneyStopType.constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }

        public String toString() {
            return this.value;
        }

        static {
            // Registers each constant under its value. Two constants with the same value would
            // leave only the later one reachable through fromValue, since put overwrites.
            for (HCIJourneyStopType c: values()) {
                HCIJourneyStopType.constants.put(c.value, c);
            }
        }

}
