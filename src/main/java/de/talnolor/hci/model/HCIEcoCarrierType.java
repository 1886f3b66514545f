/*
 * Holds six carrier-type codes whose string form is a three-letter uppercase code; fromValue turns
 * a code into its constant through a static table filled from values(), and toString gives the
 * code back, so fromValue(c.toString()) returns c.
 */
package de.talnolor.hci.model;

import app.talnolor.SerialValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoCarrierType {

    @SerialValue("BEE")
    BEE("BEE"), 
    @SerialValue("IMT")
    IMT("IMT"), 
    @SerialValue("PFT")
    PFT("PFT"), 
    @SerialValue("PRT")
    PRT("PRT"), 
    @SerialValue("PTM")
    PTM("PTM"), 
    @SerialValue("PUT")
    PUT("PUT");
    private final String value;
    private static Map<String, HCIEcoCarrierType> constants = new HashMap<String, HCIEcoCarrierType> ();

    static {
        for (HCIEcoCarrierType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoCarrierType(String value) {
        this.value = value;
    }

    /**
     * Unknown, lowercase or null codes throw IllegalArgumentException carrying the input as its
     * message.
     */
    public static HCIEcoCarrierType fromValue(String value) {
        HCIEcoCarrierType constant = constants.get(value);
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
