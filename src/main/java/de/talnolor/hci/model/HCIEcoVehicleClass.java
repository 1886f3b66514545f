/*
 * Lists twenty-two vehicle-class strings: base classes "tiny", "small", "low", "medium", "high",
 * "super" and "offroad", numbered variants _1 to _3 of low, medium, high and offroad, and van
 * classes only in numbered form. A static table built from values() resolves a string in
 * fromValue, and toString returns it.
 */
package de.talnolor.hci.model;

import app.talnolor.SerialValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoVehicleClass {

    @SerialValue("high")
    HIGH("high"), 
    @SerialValue("high_1")
    HIGH_1("high_1"), 
    @SerialValue("high_2")
    HIGH_2("high_2"), 
    @SerialValue("high_3")
    HIGH_3("high_3"), 
    @SerialValue("low")
    LOW("low"), 
    @SerialValue("low_1")
    LOW_1("low_1"), 
    @SerialValue("low_2")
    LOW_2("low_2"), 
    @SerialValue("low_3")
    LOW_3("low_3"), 
    @SerialValue("medium")
    MEDIUM("medium"), 
    @SerialValue("medium_1")
    MEDIUM_1("medium_1"), 
    @SerialValue("medium_2")
    MEDIUM_2("medium_2"), 
    @SerialValue("medium_3")
    MEDIUM_3("medium_3"), 
    @SerialValue("offroad")
    OFFROAD("offroad"), 
    @SerialValue("offroad_1")
    OFFROAD_1("offroad_1"), 
    @SerialValue("offroad_2")
    OFFROAD_2("offroad_2"), 
    @SerialValue("offroad_3")
    OFFROAD_3("offroad_3"), 
    @SerialValue("small")
    SMALL("small"), 
    @SerialValue("super")
    SUPER("super"), 
    @SerialValue("tiny")
    TINY("tiny"), 
    @SerialValue("van_1")
    VAN_1("van_1"), 
    @SerialValue("van_2")
    VAN_2("van_2"), 
    @SerialValue("van_3")
    VAN_3("van_3");
    private final String value;
    private static Map<String, HCIEcoVehicleClass> constants = new HashMap<String, HCIEcoVehicleClass> ();

    static {
        // Iterates values() in declaration order; every string here is distinct, so each constant
        // gets its own key and none is overwritten.
        for (HCIEcoVehicleClass c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoVehicleClass(String value) {
        this.value = value;
    }

    /**
     * Example: "van_2" returns VAN_2, but "van" throws because only numbered van strings exist.
     */
    public static HCIEcoVehicleClass fromValue(String value) {
        HCIEcoVehicleClass constant = constants.get(value);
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
