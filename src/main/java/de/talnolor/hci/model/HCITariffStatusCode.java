/*
 * Names the four status codes a tariff result can report, each mapped to an identical wire string.
 * fromValue reads a static table filled once from values() and throws IllegalArgumentException for
 * any other string.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffStatusCode {

    @ApiValue("NA")
    NA("NA"),
    @ApiValue("OFF")
    OFF("OFF"),
    @ApiValue("OK")
    OK("OK"),
    @ApiValue("RELOAD")
    RELOAD("RELOAD");
    private final String value;
    /**
     * This field must be declared before the static block, because static initialisers run in
     * source order and the block writes into this map.
     */
    private static Map<String, HCITariffStatusCode> constants = new HashMap<String, HCITariffStatusCode>();

    static {
        for (HCITariffStatusCode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffStatusCode(String value) {
        this.value = value;
    }

    public static HCITariffStatusCode fromValue(String value) {
        HCITariffStatusCode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
