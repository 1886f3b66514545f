package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Remark type codes, mostly single letters plus a few longer ones such as ED, FN, LNC, TAR and
 * TLN; U is the default used by the remark model.
 */
public enum HCIRemarkType {

    @WireValue("A")
    A("A"),
    @WireValue("B")
    B("B"),
    @WireValue("C")
    C("C"),
    @WireValue("D")
    D("D"),
    @WireValue("ED")
    ED("ED"),
    @WireValue("F")
    F("F"),
    @WireValue("FN")
    FN("FN"),
    @WireValue("G")
    G("G"),
    @WireValue("H")
    H("H"),
    @WireValue("I")
    I("I"),
    @WireValue("K")
    K("K"),
    @WireValue("L")
    L("L"),
    @WireValue("LNC")
    LNC("LNC"),
    @WireValue("M")
    M("M"),
    @WireValue("N")
    N("N"),
    @WireValue("O")
    O("O"),
    @WireValue("P")
    P("P"),
    @WireValue("Q")
    Q("Q"),
    @WireValue("R")
    R("R"),
    @WireValue("S")
    S("S"),
    @WireValue("TAR")
    TAR("TAR"),
    @WireValue("TLN")
    TLN("TLN"),
    @WireValue("U")
    U("U"),
    @WireValue("V")
    V("V"),
    @WireValue("W")
    W("W"),
    @WireValue("X")
    X("X"),
    @WireValue("Y")
    Y("Y"),
    @WireValue("Z")
    Z("Z");
    /**
     * Built once from values(), keyed by the exact wire string.
     */
    private static Map<String, HCIRemarkType> constants = new HashMap<String, HCIRemarkType>();

    static {
        for (HCIRemarkType c : values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    HCIRemarkType(String value) {
        this.value = value;
    }

    /**
     * Throws IllegalArgumentException for an unknown or null code instead of returning a default
     * type.
     */
    public static HCIRemarkType fromValue(String value) {
        HCIRemarkType constant = constants.get(value);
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
