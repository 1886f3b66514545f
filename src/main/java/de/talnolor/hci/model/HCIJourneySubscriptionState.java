/*
 * Round-trips three one-letter wire strings. toString returns the string a constant was built
 * with, so fromValue("N").toString() gives back "N".
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneySubscriptionState {

        @WireValue("F")
        F("F"),

        @WireValue("N")
        N("N"),

        @WireValue("U")
        U("U");

        private static Map<String, HCIJourneySubscriptionState> constants = new HashMap<String, HCIJourneySubscriptionState>();

        private final String value;

        private HCIJourneySubscriptionState(String value) {
            this.value = value;
        }

        /**
         * Lookup is exact HashMap matching, so fromValue("n") or fromValue(null) finds nothing and
         * throws IllegalArgumentException with the rejected input as its message.
         */
        public static HCIJourneySubscriptionState fromValue(String value) {
            HCIJourneySubscriptionState constant = HCIJourneySubscriptionState.constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }

        public String toString() {
            return this.value;
        }

        static {
            for (HCIJourneySubscriptionState c: values()) {
                HCIJourneySubscriptionState.constants.put(c.value, c);
            }
        }

}
