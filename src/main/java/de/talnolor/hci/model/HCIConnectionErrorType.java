/*
 * Maps the string codes for connection error kinds to enum constants and back. Each constant
 * stores its own code, which toString returns. fromValue resolves a code through a static map that
 * is filled once at class initialization, keyed by every constant's code.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionErrorType {

    @EnumValue(value = "EXP")
    EXP("EXP"),
    @EnumValue(value = "OK")
    OK("OK"),
    @EnumValue(value = "OK_LATE")
    OK_LATE("OK_LATE"),
    @EnumValue(value = "RCF")
    RCF("RCF"),
    @EnumValue(value = "REM")
    REM("REM"),
    @EnumValue(value = "WARN")
    WARN("WARN");
    private final String value;
    private static Map<String, HCIConnectionErrorType> CONSTANTS = new HashMap<String, HCIConnectionErrorType>();

    static {
        for (HCIConnectionErrorType c: values()) {
            CONSTANTS.put(c.value, c);
        }
    }

    private HCIConnectionErrorType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive: "OK_LATE" returns OK_LATE, but "ok" or null finds no
     * entry and throws IllegalArgumentException with the input as its message.
     */
    public static HCIConnectionErrorType fromValue(String value) {
        HCIConnectionErrorType constant = CONSTANTS.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
