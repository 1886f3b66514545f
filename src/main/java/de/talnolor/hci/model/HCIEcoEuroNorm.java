/*
 * Lists an average option and four emission norms, each tied to a string such as "euro5", with a
 * static table for string-to-constant lookup and toString for the reverse.
 */
package de.talnolor.hci.model;

import app.talnolor.SerialValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoEuroNorm {

    @SerialValue("avg")
    AVG("avg"), 
    /**
     * The constant name has an underscore but the string does not: fromValue accepts "euro3", not
     * "euro_3" or "EURO_3".
     */
    @SerialValue("euro3")
    EURO_3("euro3"), 
    @SerialValue("euro4")
    EURO_4("euro4"), 
    @SerialValue("euro5")
    EURO_5("euro5"), 
    @SerialValue("euro6")
    EURO_6("euro6");
    private final String value;
    private static Map<String, HCIEcoEuroNorm> constants = new HashMap<String, HCIEcoEuroNorm> ();

    static {
        for (HCIEcoEuroNorm c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoEuroNorm(String value) {
        this.value = value;
    }

    public static HCIEcoEuroNorm fromValue(String value) {
        HCIEcoEuroNorm constant = constants.get(value);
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
