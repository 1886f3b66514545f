/*
 * Enumerates nineteen journey reference kinds as constants whose names equal their wire strings:
 * DEFAULT, DEFAULT_R, UNDEF, and eight suffixes that each appear once with a HAT_ prefix and once
 * with an IST_ prefix. A static map filled from values() backs fromValue, and toString returns the
 * same string, so converting a constant out and back yields the same constant.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIReferencedJourneyType {

    @WireValue("DEFAULT")
    DEFAULT("DEFAULT"),
    @WireValue("DEFAULT_R")
    DEFAULT_R("DEFAULT_R"),
    @WireValue("HAT_ENTLASTUNG")
    HAT_ENTLASTUNG("HAT_ENTLASTUNG"),
    @WireValue("HAT_ERSATZFAHRT")
    HAT_ERSATZFAHRT("HAT_ERSATZFAHRT"),
    @WireValue("HAT_FORTFUEHRUNG")
    HAT_FORTFUEHRUNG("HAT_FORTFUEHRUNG"),
    @WireValue("HAT_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG")
    HAT_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG("HAT_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG"),
    @WireValue("HAT_FORTFUEHRUNG_VON_TRENNUNG")
    HAT_FORTFUEHRUNG_VON_TRENNUNG("HAT_FORTFUEHRUNG_VON_TRENNUNG"),
    @WireValue("HAT_TRENNUNG")
    HAT_TRENNUNG("HAT_TRENNUNG"),
    @WireValue("HAT_VERSTAERKERFAHRT")
    HAT_VERSTAERKERFAHRT("HAT_VERSTAERKERFAHRT"),
    @WireValue("HAT_ZUSAMMENFUEHRUNG")
    HAT_ZUSAMMENFUEHRUNG("HAT_ZUSAMMENFUEHRUNG"),
    @WireValue("IST_ENTLASTUNG")
    IST_ENTLASTUNG("IST_ENTLASTUNG"),
    @WireValue("IST_ERSATZFAHRT")
    IST_ERSATZFAHRT("IST_ERSATZFAHRT"),
    @WireValue("IST_FORTFUEHRUNG")
    IST_FORTFUEHRUNG("IST_FORTFUEHRUNG"),
    @WireValue("IST_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG")
    IST_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG("IST_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG"),
    @WireValue("IST_FORTFUEHRUNG_VON_TRENNUNG")
    IST_FORTFUEHRUNG_VON_TRENNUNG("IST_FORTFUEHRUNG_VON_TRENNUNG"),
    @WireValue("IST_TRENNUNG")
    IST_TRENNUNG("IST_TRENNUNG"),
    @WireValue("IST_VERSTAERKERFAHRT")
    IST_VERSTAERKERFAHRT("IST_VERSTAERKERFAHRT"),
    @WireValue("IST_ZUSAMMENFUEHRUNG")
    IST_ZUSAMMENFUEHRUNG("IST_ZUSAMMENFUEHRUNG"),
    @WireValue("UNDEF")
    UNDEF("UNDEF");
    /**
     * The static block fills this before any caller can reach fromValue; its keys are the value
     * strings, which are all distinct here, so no entry overwrites another.
     */
    private static Map<String, HCIReferencedJourneyType> constants = new HashMap<String, HCIReferencedJourneyType>();

    static {
        for (HCIReferencedJourneyType c : values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    HCIReferencedJourneyType(String value) {
        this.value = value;
    }

    public static HCIReferencedJourneyType fromValue(String value) {
        HCIReferencedJourneyType constant = constants.get(value);
        // There is no fallback to UNDEF: an unknown, lower-case or null input raises
        // IllegalArgumentException with that input as its message. For example,
        // fromValue("HAT_Trennung") throws, while fromValue("HAT_TRENNUNG") returns HAT_TRENNUNG.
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
