/*
 * Maps the wire strings COL, EXP, HIDE and INT to enum constants through a table built once at
 * class load. toString returns the same string, so fromValue(c.toString()) gives back c for every
 * constant.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIContentStyleDisplayMode {
    @WireValue("COL")
    COL("COL"),

    @WireValue("EXP")
    EXP("EXP"),

    @WireValue("HIDE")
    HIDE("HIDE"),

    @WireValue("INT")
    INT("INT");

    private static Map<String, HCIContentStyleDisplayMode> constants;

    static {
        HCIContentStyleDisplayMode.constants = new HashMap<>();

        for (HCIContentStyleDisplayMode c : values()) {
            HCIContentStyleDisplayMode.constants.put(c.value, c);
        }
    }

    private final String value;

    HCIContentStyleDisplayMode(String v) {
        value = v;
    }

    /**
     * Any string outside the four, including null or a lowercase form such as "col", throws
     * IllegalArgumentException.
     */
    public static HCIContentStyleDisplayMode fromValue(String value) {
        HCIContentStyleDisplayMode constant = HCIContentStyleDisplayMode.constants.get(value);

        if (constant == null) {
            throw new IllegalArgumentException(value);
        }

        return constant;
    }

    @Override
    public String toString() {
        return this.value;
    }

}
