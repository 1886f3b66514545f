/*
 * Binds the three customer-type codes to constants of the same names. fromValue resolves a code
 * through a map built once at class load, and toString returns it.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffCustomerType {

    @EnumValue(value = "GK")
    GK("GK"),
    @EnumValue(value = "KMU")
    KMU("KMU"),
    @EnumValue(value = "PK")
    PK("PK");

    private final String value;
    private static Map<String, HCITariffCustomerType> constants = new HashMap<>();

    static {
        for (HCITariffCustomerType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffCustomerType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCITariffCustomerType fromValue(String value) {
        // The lookup is case-sensitive: KMU returns KMU, while kmu throws IllegalArgumentException
        // with kmu as its message.
        HCITariffCustomerType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
