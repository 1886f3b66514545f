/*
 * Maps the content-type wire strings, such as HTML or URL_EXT, to enum constants and back. A
 * static table keyed by each constant's string is filled once at class load. fromValue reads that
 * table, and toString returns the same string, so a value survives a round trip unchanged.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIContentType {
    @WireValue("APP_CTX")
    APP_CTX("APP_CTX"),

    @WireValue("CHILD_SHEET")
    CHILD_SHEET("CHILD_SHEET"),

    @WireValue("GEO_SVCAREA")
    GEO_SVCAREA("GEO_SVCAREA"),

    @WireValue("HTML")
    HTML("HTML"),

    @WireValue("LIB_TARIFF")
    LIB_TARIFF("LIB_TARIFF"),

    @WireValue("POST_REQUEST")
    POST_REQUEST("POST_REQUEST"),

    @WireValue("SHP_CTX")
    SHP_CTX("SHP_CTX"),

    @WireValue("TKTLIB_EOS_PRODDATA")
    TKTLIB_EOS_PRODDATA("TKTLIB_EOS_PRODDATA"),

    @WireValue("TKTLIB_EOS_RELDATA")
    TKTLIB_EOS_RELDATA("TKTLIB_EOS_RELDATA"),

    @WireValue("TKTLIB_EOS_SERIALDATA")
    TKTLIB_EOS_SERIALDATA("TKTLIB_EOS_SERIALDATA"),

    /**
     * UNDEF is an ordinary constant, and fromValue never falls back to it, so unknown strings
     * still throw.
     */
    @WireValue("UNDEF")
    UNDEF("UNDEF"),

    @WireValue("URL_APP")
    URL_APP("URL_APP"),

    @WireValue("URL_EXT")
    URL_EXT("URL_EXT"),

    @WireValue("URL_INT")
    URL_INT("URL_INT"),

    @WireValue("URL_INT_EMBEDDED")
    URL_INT_EMBEDDED("URL_INT_EMBEDDED"),

    @WireValue("URL_INT_OVERLAY")
    URL_INT_OVERLAY("URL_INT_OVERLAY"),

    @WireValue("URL_UNIVERSAL")
    URL_UNIVERSAL("URL_UNIVERSAL"),

    @WireValue("WEBVIEW_TARIFF")
    WEBVIEW_TARIFF("WEBVIEW_TARIFF"),

    @WireValue("XBOOK_CTX")
    XBOOK_CTX("XBOOK_CTX");

    private static Map<String, HCIContentType> constants;

    static {
        HCIContentType.constants = new HashMap<>();

        // Each constant's string is unique, so the table ends with nineteen entries, one per
        // constant.
        for (HCIContentType c : values()) {
            HCIContentType.constants.put(c.value, c);
        }
    }

    private final String value;

    HCIContentType(String v) {
        value = v;
    }

    /**
     * A miss in the table, for example fromValue("html") or fromValue(null), throws
     * IllegalArgumentException carrying the given value rather than returning null.
     */
    public static HCIContentType fromValue(String value) {
        HCIContentType constant = HCIContentType.constants.get(value);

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
