/*
 * Lists the client identifiers that can appear on the wire and converts them both ways. Each
 * constant keeps its exact wire string, a static map keyed by that string is filled once after all
 * constants exist, fromValue reads that map, and toString returns the stored string. Wire strings
 * that contain a hyphen cannot be Java identifiers, so those constants use an underscore in their
 * name while the string keeps the hyphen.
 */
package de.talnolor.hci.model;

import app.talnolor.WireValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIClientId {

    @WireValue("ARRIVA")
    ARRIVA("ARRIVA"),

    @WireValue("AVV_AACHEN")
    AVV_AACHEN("AVV_AACHEN"),

    @WireValue("BART")
    BART("BART"),

    @WireValue("BLS")
    BLS("BLS"),

    @WireValue("BVG")
    BVG("BVG"),

    @WireValue("CDT")
    CDT("CDT"),

    @WireValue("CFL")
    CFL("CFL"),

    @WireValue("CMTA")
    CMTA("CMTA"),

    @WireValue("DART")
    DART("DART"),

    @WireValue("DB")
    DB("DB"),

    /**
     * From here on, hyphenated wire strings have constant names with underscores; valueOf expects
     * the Java name and would reject the hyphenated form, so fromValue is the way to parse wire
     * input.
     */
    @WireValue("DB-REGIO")
    DB_REGIO("DB-REGIO"),

    @WireValue("DB-REGIO-AVV")
    DB_REGIO_AVV("DB-REGIO-AVV"),

    @WireValue("DB-REGIO-BNAV")
    DB_REGIO_BNAV("DB-REGIO-BNAV"),

    @WireValue("DB-REGIO-MVV")
    DB_REGIO_MVV("DB-REGIO-MVV"),

    @WireValue("DB-REGIO-NRW")
    DB_REGIO_NRW("DB-REGIO-NRW"),

    @WireValue("DB-REGIO-VGN")
    DB_REGIO_VGN("DB-REGIO-VGN"),

    @WireValue("DB-REGIO-VRN")
    DB_REGIO_VRN("DB-REGIO-VRN"),

    @WireValue("DB-REGIO-VRS")
    DB_REGIO_VRS("DB-REGIO-VRS"),

    @WireValue("DB-REGIO-VVO")
    DB_REGIO_VVO("DB-REGIO-VVO"),

    @WireValue("DB-REGIO-VVS")
    DB_REGIO_VVS("DB-REGIO-VVS"),

    @WireValue("DB-UK-WEBTIS")
    DB_UK_WEBTIS("DB-UK-WEBTIS"),

    @WireValue("DB-VENDO")
    DB_VENDO("DB-VENDO"),

    @WireValue("DBZUGRADARNETZ")
    DBZUGRADARNETZ("DBZUGRADARNETZ"),

    @WireValue("DELFIPLUS")
    DELFIPLUS("DELFIPLUS"),

    @WireValue("DK")
    DK("DK"),

    @WireValue("DSB")
    DSB("DSB"),

    @WireValue("DTAG")
    DTAG("DTAG"),

    @WireValue("DUBAI")
    DUBAI("DUBAI"),

    @WireValue("ECONNECT")
    ECONNECT("ECONNECT"),

    @WireValue("EMMA")
    EMMA("EMMA"),

    @WireValue("FEDA")
    FEDA("FEDA"),

    @WireValue("TALNOLOR")
    TALNOLOR("TALNOLOR"),

    @WireValue("HAPP")
    HAPP("HAPP"),

    @WireValue("HVV")
    HVV("HVV"),

    @WireValue("INVG")
    INVG("INVG"),

    @WireValue("IRISHRAIL")
    IRISHRAIL("IRISHRAIL"),

    @WireValue("JTMT")
    JTMT("JTMT"),

    @WireValue("KVB")
    KVB("KVB"),

    @WireValue("LOROL")
    LOROL("LOROL"),

    @WireValue("MMILUX")
    MMILUX("MMILUX"),

    @WireValue("MOOBILPLUS")
    MOOBILPLUS("MOOBILPLUS"),

    @WireValue("NAHSH")
    NAHSH("NAHSH"),

    @WireValue("NASA")
    NASA("NASA"),

    @WireValue("NOKIA")
    NOKIA("NOKIA"),

    @WireValue("NRI")
    NRI("NRI"),

    @WireValue("NSB")
    NSB("NSB"),

    @WireValue("NVV")
    NVV("NVV"),

    @WireValue("NYC_HB")
    NYC_HB("NYC_HB"),

    @WireValue("NYC_WW")
    NYC_WW("NYC_WW"),

    @WireValue("OEBB")
    OEBB("OEBB"),

    @WireValue("POSTAUTO")
    POSTAUTO("POSTAUTO"),

    @WireValue("PRESTO")
    PRESTO("PRESTO"),

    @WireValue("RENFE")
    RENFE("RENFE"),

    @WireValue("RMV")
    RMV("RMV"),

    @WireValue("RMV-NAMO")
    RMV_NAMO("RMV-NAMO"),

    @WireValue("RSAG")
    RSAG("RSAG"),

    @WireValue("SAMTRAFIKEN")
    SAMTRAFIKEN("SAMTRAFIKEN"),

    @WireValue("SBB")
    SBB("SBB"),

    @WireValue("SBB-HAP")
    SBB_HAP("SBB-HAP"),

    @WireValue("SBB-ZPS")
    SBB_ZPS("SBB-ZPS"),

    @WireValue("SITKOL")
    SITKOL("SITKOL"),

    @WireValue("SL")
    SL("SL"),

    @WireValue("SNCB")
    SNCB("SNCB"),

    @WireValue("SNCF")
    SNCF("SNCF"),

    @WireValue("SNCF_LIVEMAP")
    SNCF_LIVEMAP("SNCF_LIVEMAP"),

    @WireValue("STA")
    STA("STA"),

    @WireValue("SWO")
    SWO("SWO"),

    /**
     * Some wire strings contain underscores themselves, so the wire form cannot be rebuilt from
     * name() by swapping characters; use toString, which returns the stored string.
     */
    @WireValue("S_BAHN_BERLIN")
    S_BAHN_BERLIN("S_BAHN_BERLIN"),

    @WireValue("TRAFIKEN")
    TRAFIKEN("TRAFIKEN"),

    @WireValue("TURKU")
    TURKU("TURKU"),

    @WireValue("TWMETRO")
    TWMETRO("TWMETRO"),

    @WireValue("VAO")
    VAO("VAO"),

    @WireValue("VASTTRAFIK")
    VASTTRAFIK("VASTTRAFIK"),

    @WireValue("VBB")
    VBB("VBB"),

    @WireValue("VBN")
    VBN("VBN"),

    @WireValue("VBN_TARIFF")
    VBN_TARIFF("VBN_TARIFF"),

    @WireValue("VBZ")
    VBZ("VBZ"),

    @WireValue("VEJ")
    VEJ("VEJ"),

    @WireValue("VGB")
    VGB("VGB"),

    @WireValue("VMT")
    VMT("VMT"),

    @WireValue("VOR")
    VOR("VOR"),

    @WireValue("VSN")
    VSN("VSN"),

    @WireValue("VVW")
    VVW("VVW"),

    @WireValue("ZPS-SAAR")
    ZPS_SAAR("ZPS-SAAR"),

    @WireValue("ZVV")
    ZVV("ZVV");

    private final String value;
    /**
     * Filled by the static block below and only read after that. A HashMap accepts a null key, so
     * fromValue(null) is a lookup that finds nothing and does not throw NullPointerException.
     */
    private static Map<String, HCIClientId> constants =
            new HashMap<String, HCIClientId>();

    private HCIClientId(String value) {
        this.value = value;
    }

    static {
        // Runs once when the class is initialized and after all constants have been constructed.
        // Every wire string is distinct, so each put adds a new entry and none hides another
        // constant.
        for (HCIClientId constant : values()) {
            constants.put(constant.value, constant);
        }
    }

    /**
     * Matches exactly and is case-sensitive: the hyphenated wire form resolves to its
     * underscore-named constant, while the underscore spelling of a hyphenated id, lowercase text,
     * unknown ids or null throw IllegalArgumentException with the input as the message.
     */
    public static HCIClientId fromValue(String value) {
        HCIClientId constant = constants.get(value);
        if (constant != null) {
            return constant;
        } else {
            throw new IllegalArgumentException(value);
        }
    }

    @Override
    public String toString() {
        // Returns the wire string and not name(), so a constant named with underscores prints with
        // the hyphens of its wire form.
        return this.value;
    }
}
