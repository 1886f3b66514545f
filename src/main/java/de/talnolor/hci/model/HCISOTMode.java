/*
 * Lists the twenty states the locMode field can hold and converts between each constant and its
 * wire string. The static block fills a string-to-constant map once when the enum class loads,
 * fromValue reads that map to parse text, and toString returns the stored string, so
 * fromValue(m.toString()) gives back m for every constant.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISOTMode {

    @ApiValue("AT_CHANGE_STOP")
    AT_CHANGE_STOP("AT_CHANGE_STOP"),
    @ApiValue("AT_CORRECTION_POINT")
    AT_CORRECTION_POINT("AT_CORRECTION_POINT"),
    @ApiValue("AT_DESTINATION")
    AT_DESTINATION("AT_DESTINATION"),
    @ApiValue("AT_LAST_USABLE_STOP")
    AT_LAST_USABLE_STOP("AT_LAST_USABLE_STOP"),
    @ApiValue("AT_PASSED_STOP")
    AT_PASSED_STOP("AT_PASSED_STOP"),
    @ApiValue("BEFORE_PASSED_STOP")
    BEFORE_PASSED_STOP("BEFORE_PASSED_STOP"),
    @ApiValue("BEFORE_TRAVEL")
    BEFORE_TRAVEL("BEFORE_TRAVEL"),
    @ApiValue("CHECK_COMPLETE_TRAIN")
    CHECK_COMPLETE_TRAIN("CHECK_COMPLETE_TRAIN"),
    @ApiValue("ERROR")
    ERROR("ERROR"),
    @ApiValue("ERROR_ALL_TRAINS_FILTERED")
    ERROR_ALL_TRAINS_FILTERED("ERROR_ALL_TRAINS_FILTERED"),
    @ApiValue("ERROR_IN_RECONSTRUCTION")
    ERROR_IN_RECONSTRUCTION("ERROR_IN_RECONSTRUCTION"),
    @ApiValue("ERROR_SEARCH_FROM_TRAIN_AT_DESTINATION")
    ERROR_SEARCH_FROM_TRAIN_AT_DESTINATION("ERROR_SEARCH_FROM_TRAIN_AT_DESTINATION"),
    @ApiValue("ERROR_SEARCH_FROM_TRAIN_BEFORE_START")
    ERROR_SEARCH_FROM_TRAIN_BEFORE_START("ERROR_SEARCH_FROM_TRAIN_BEFORE_START"),
    @ApiValue("ERROR_SEARCH_FROM_TRAIN_NO_TIME_AT_ARRIVAL_STATION")
    ERROR_SEARCH_FROM_TRAIN_NO_TIME_AT_ARRIVAL_STATION("ERROR_SEARCH_FROM_TRAIN_NO_TIME_AT_ARRIVAL_STATION"),
    @ApiValue("ERROR_STAY_IN_CURRENT_CONNECTION")
    ERROR_STAY_IN_CURRENT_CONNECTION("ERROR_STAY_IN_CURRENT_CONNECTION"),
    @ApiValue("ERROR_TRAIN_CANCELLED")
    ERROR_TRAIN_CANCELLED("ERROR_TRAIN_CANCELLED"),
    @ApiValue("FROM_START")
    FROM_START("FROM_START"),
    @ApiValue("IN_TRAIN")
    IN_TRAIN("IN_TRAIN"),
    @ApiValue("TO_BE_DEFINED_IN_SERVER")
    TO_BE_DEFINED_IN_SERVER("TO_BE_DEFINED_IN_SERVER"),
    @ApiValue("UNKNOWN")
    UNKNOWN("UNKNOWN");

    private static Map<String, HCISOTMode> constants = new HashMap<>();

    static {
        // Filled here rather than in the constructor because an enum constructor may not read a
        // non-constant static field; by the time this block runs, every constant exists.
        HCISOTMode[] values = values();
        for (HCISOTMode c : values) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    HCISOTMode(String v) {
        value = v;
    }

    /**
     * Exact, case-sensitive lookup: fromValue("IN_TRAIN") returns IN_TRAIN, while "in_train", ""
     * or null find no entry and throw IllegalArgumentException with the given text as its message.
     */
    public static HCISOTMode fromValue(String value) {
        HCISOTMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return value;
    }

}
