/*
 * Lists the states a subscription can report, each tied to a wire string by EnumValue and its
 * constructor. A map filled once at class load lets fromValue turn a received string back into a
 * constant, and toString returns that string.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrStatus {

    @EnumValue(value = "ACTIVE")
    ACTIVE("ACTIVE"),
    @EnumValue(value = "DEACTIVATED_BY_USER")
    DEACTIVATED_BY_USER("DEACTIVATED_BY_USER"),
    @EnumValue(value = "END_OF_MONITORING")
    END_OF_MONITORING("END_OF_MONITORING"),
    @EnumValue(value = "EXPIRED")
    EXPIRED("EXPIRED"),
    @EnumValue(value = "INCOMP")
    INCOMP("INCOMP"),
    @EnumValue(value = "INVALID")
    INVALID("INVALID"),
    @EnumValue(value = "MONITORING")
    MONITORING("MONITORING"),
    @EnumValue(value = "NONE")
    NONE("NONE"),
    @EnumValue(value = "NOT_MATCHING")
    NOT_MATCHING("NOT_MATCHING"),
    @EnumValue(value = "SNOOZED_TODAY")
    SNOOZED_TODAY("SNOOZED_TODAY"),
    @EnumValue(value = "TODAY_NOT_OBSERVED")
    TODAY_NOT_OBSERVED("TODAY_NOT_OBSERVED");

    private final String value;
    private static Map<String, HCISubscrStatus> constants = new HashMap<>();

    static {
        // Filled in a static block because enum constants are built before other static fields, so
        // the map does not exist yet inside the constructor.
        for (HCISubscrStatus c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubscrStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCISubscrStatus fromValue(String value) {
        // Lookup is exact and case-sensitive: ACTIVE maps to ACTIVE, while active or null finds
        // nothing and throws IllegalArgumentException with that value as its message.
        HCISubscrStatus constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
