package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIJourneyTrainPosMode {
    @ApiValue("CALC")
    CALC("CALC"),
    @ApiValue("CALC_FOR_REPORT")
    CALC_FOR_REPORT("CALC_FOR_REPORT"),
    @ApiValue("CALC_FOR_REPORT_START")
    CALC_FOR_REPORT_START("CALC_FOR_REPORT_START"),
    @ApiValue("CALC_ONLY")
    CALC_ONLY("CALC_ONLY"),
    @ApiValue("CALC_REPORT")
    CALC_REPORT("CALC_REPORT"),
    @ApiValue("REPORT_ONLY")
    REPORT_ONLY("REPORT_ONLY"),
    @ApiValue("REPORT_ONLY_WITH_STOPS")
    REPORT_ONLY_WITH_STOPS("REPORT_ONLY_WITH_STOPS");

    private final String value;
    private static Map<String, HCIJourneyTrainPosMode> constants = new HashMap<String, HCIJourneyTrainPosMode>();

    static {
        for (HCIJourneyTrainPosMode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyTrainPosMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive. An unknown or null value throws
     * IllegalArgumentException instead of returning null.
     */
    public static HCIJourneyTrainPosMode fromValue(String value) {
        HCIJourneyTrainPosMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
