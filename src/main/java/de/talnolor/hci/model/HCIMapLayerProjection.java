/*
 * Translates the one-letter wire codes B, E, S, U, V and Z to enum constants and back. A static
 * map built when the class loads serves fromValue, and toString returns the code.
 */
package de.talnolor.hci.model;

import app.talnolor.HciEnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMapLayerProjection {

    @HciEnumValue(value="B")
    B("B"),
    @HciEnumValue(value="E")
    E("E"),
    @HciEnumValue(value="S")
    S("S"),
    @HciEnumValue(value="U")
    U("U"),
    @HciEnumValue(value="V")
    V("V"),
    @HciEnumValue(value="Z")
    Z("Z");
    private final String value;
    /**
     * Filled by the static block below, which must run after this initializer. The six codes are
     * distinct, so no entry overwrites another.
     */
    private static Map<String, HCIMapLayerProjection> constants = new HashMap<String, HCIMapLayerProjection>();

    static {
        for (HCIMapLayerProjection c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMapLayerProjection(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIMapLayerProjection fromValue(String value) {
        HCIMapLayerProjection constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
