package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps five wire names to constants named the same. For example, fromValue("FIND_MY_RIDE") returns
 * FIND_MY_RIDE, and toString returns that same text.
 */
public enum HCIJourneyTrackMatchAlgorithm {

        @WireValue("AUTO")
        AUTO("AUTO"),

        @WireValue("BOTH")
        BOTH("BOTH"),

        @WireValue("FIND_MY_RIDE")
        FIND_MY_RIDE("FIND_MY_RIDE"),

        @WireValue("INVERSE")
        INVERSE("INVERSE"),

        @WireValue("RTCM")
        RTCM("RTCM");

        private static Map<String, HCIJourneyTrackMatchAlgorithm> constants = new HashMap<String, HCIJourneyTrackMatchAlgorithm>();

        /**
         * toString returns this field rather than name(). The two agree only because each constant
         * is named after its string; a renamed constant would keep its wire text.
         */
        private final String value;

        private HCIJourneyTrackMatchAlgorithm(String value) {
            this.value = value;
        }

        /**
         * Throws IllegalArgumentException for any text outside the five, such as "auto", rather
         * than returning null, so callers get an exception, not a missing value.
         */
        public static HCIJourneyTrackMatchAlgorithm fromValue(String value) {
            HCIJourneyTrackMatchAlgorithm constant = HCIJourneyTrackMatchAlgorithm.constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }

        public String toString() {
            return this.value;
        }

        static {
            for (HCIJourneyTrackMatchAlgorithm c: values()) {
                HCIJourneyTrackMatchAlgorithm.constants.put(c.value, c);
            }
        }

}
