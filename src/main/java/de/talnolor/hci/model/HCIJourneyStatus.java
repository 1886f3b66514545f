/*
 * Converts between single-letter strings and the four constants. toString returns the string a
 * constant was built with. fromValue looks a string up in a static map and throws
 * IllegalArgumentException for anything else, including null or lowercase input.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyStatus {

        @WireValue("A")
        A("A"),

        @WireValue("P")
        P("P"),

        @WireValue("R")
        R("R"),

        @WireValue("S")
        S("S");

        private static Map<String, HCIJourneyStatus> constants = new HashMap<String, HCIJourneyStatus>();

        private final String value;

        private HCIJourneyStatus(String value) {
            this.value = value;
        }

        public static HCIJourneyStatus fromValue(String value) {
            HCIJourneyStatus constant = HCIJourneyStatus.constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }

        public String toString() {
            return this.value;
        }

        static {
            // Filling the map here, and not in the constructor, is required: an enum constructor
            // may not refer to this non-constant static field. By the time this block runs, every
            // constant already exists.
            for (HCIJourneyStatus c: values()) {
                HCIJourneyStatus.constants.put(c.value, c);
            }
        }

}
