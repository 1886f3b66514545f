/*
 * Maps the feeder choices "both", "car" and "train" to constants; fromValue looks a string up in a
 * static table built from values(), and toString returns the string the constant was built with.
 */
package de.talnolor.hci.model;

import app.talnolor.SerialValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoFlightFeeder {

    @SerialValue("both")
    BOTH("both"), 
    @SerialValue("car")
    CAR("car"), 
    @SerialValue("train")
    TRAIN("train");
    private final String value;
    private static Map<String, HCIEcoFlightFeeder> constants = new HashMap<String, HCIEcoFlightFeeder> ();

    static {
        for (HCIEcoFlightFeeder c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoFlightFeeder(String value) {
        this.value = value;
    }

    /**
     * Returns the single shared constant; a miss throws IllegalArgumentException instead of
     * returning null.
     */
    public static HCIEcoFlightFeeder fromValue(String value) {
        HCIEcoFlightFeeder constant = constants.get(value);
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
