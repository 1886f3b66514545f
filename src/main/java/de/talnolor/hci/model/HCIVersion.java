/*
 * Enumerates the version strings "1.00" through "1.66" as constants and converts between each
 * constant and its string. The static block fills a lookup map keyed by each constant's string,
 * fromValue reads that map to turn a string into a constant, and toString returns the string, so
 * the two round-trip for every listed value. Each constant also carries a ConstantAlias annotation
 * holding the same string.
 */
package de.talnolor.hci.model;

import app.talnolor.ConstantAlias;

import java.util.HashMap;
import java.util.Map;

public enum HCIVersion {

    /**
     * Names begin with an underscore because a Java identifier cannot start with a digit, and the
     * dot becomes an underscore, so "1.05" is _1_05. The constants are listed in ascending order,
     * so ordinal() and compareTo follow version order.
     */
    @ConstantAlias("1.00") _1_00("1.00"),
    @ConstantAlias("1.01") _1_01("1.01"),
    @ConstantAlias("1.02") _1_02("1.02"),
    @ConstantAlias("1.03") _1_03("1.03"),
    @ConstantAlias("1.04") _1_04("1.04"),
    @ConstantAlias("1.05") _1_05("1.05"),
    @ConstantAlias("1.06") _1_06("1.06"),
    @ConstantAlias("1.07") _1_07("1.07"),
    @ConstantAlias("1.08") _1_08("1.08"),
    @ConstantAlias("1.09") _1_09("1.09"),
    @ConstantAlias("1.10") _1_10("1.10"),
    @ConstantAlias("1.11") _1_11("1.11"),
    @ConstantAlias("1.12") _1_12("1.12"),
    @ConstantAlias("1.13") _1_13("1.13"),
    @ConstantAlias("1.14") _1_14("1.14"),
    @ConstantAlias("1.15") _1_15("1.15"),
    @ConstantAlias("1.16") _1_16("1.16"),
    @ConstantAlias("1.17") _1_17("1.17"),
    @ConstantAlias("1.18") _1_18("1.18"),
    @ConstantAlias("1.19") _1_19("1.19"),
    @ConstantAlias("1.20") _1_20("1.20"),
    @ConstantAlias("1.21") _1_21("1.21"),
    @ConstantAlias("1.22") _1_22("1.22"),
    @ConstantAlias("1.23") _1_23("1.23"),
    @ConstantAlias("1.24") _1_24("1.24"),
    @ConstantAlias("1.25") _1_25("1.25"),
    @ConstantAlias("1.26") _1_26("1.26"),
    @ConstantAlias("1.27") _1_27("1.27"),
    @ConstantAlias("1.28") _1_28("1.28"),
    @ConstantAlias("1.29") _1_29("1.29"),
    @ConstantAlias("1.30") _1_30("1.30"),
    @ConstantAlias("1.31") _1_31("1.31"),
    @ConstantAlias("1.32") _1_32("1.32"),
    @ConstantAlias("1.33") _1_33("1.33"),
    @ConstantAlias("1.34") _1_34("1.34"),
    @ConstantAlias("1.35") _1_35("1.35"),
    @ConstantAlias("1.36") _1_36("1.36"),
    @ConstantAlias("1.37") _1_37("1.37"),
    @ConstantAlias("1.38") _1_38("1.38"),
    @ConstantAlias("1.39") _1_39("1.39"),
    @ConstantAlias("1.40") _1_40("1.40"),
    @ConstantAlias("1.41") _1_41("1.41"),
    @ConstantAlias("1.42") _1_42("1.42"),
    @ConstantAlias("1.43") _1_43("1.43"),
    @ConstantAlias("1.44") _1_44("1.44"),
    @ConstantAlias("1.45") _1_45("1.45"),
    @ConstantAlias("1.46") _1_46("1.46"),
    @ConstantAlias("1.47") _1_47("1.47"),
    @ConstantAlias("1.48") _1_48("1.48"),
    @ConstantAlias("1.49") _1_49("1.49"),
    @ConstantAlias("1.50") _1_50("1.50"),
    @ConstantAlias("1.51") _1_51("1.51"),
    @ConstantAlias("1.52") _1_52("1.52"),
    @ConstantAlias("1.53") _1_53("1.53"),
    @ConstantAlias("1.54") _1_54("1.54"),
    @ConstantAlias("1.55") _1_55("1.55"),
    @ConstantAlias("1.56") _1_56("1.56"),
    @ConstantAlias("1.57") _1_57("1.57"),
    @ConstantAlias("1.58") _1_58("1.58"),
    @ConstantAlias("1.59") _1_59("1.59"),
    @ConstantAlias("1.60") _1_60("1.60"),
    @ConstantAlias("1.61") _1_61("1.61"),
    @ConstantAlias("1.62") _1_62("1.62"),
    @ConstantAlias("1.63") _1_63("1.63"),
    @ConstantAlias("1.64") _1_64("1.64"),
    @ConstantAlias("1.65") _1_65("1.65"),
    @ConstantAlias("1.66") _1_66("1.66"),
    /**
     * The lone semicolon ends the constant list; the trailing comma before it is legal in an enum.
     */
    ;
    private final String value;
    /**
     * Private, and written only by the static block below, so after class initialization it holds
     * exactly one entry per constant.
     */
    private static Map<String, HCIVersion> constants = new HashMap<>();

    static {
        // Enum constants are created before this block runs, so values() is complete here. A
        // repeated string would let a later constant overwrite an earlier one, but every listed
        // string is distinct.
        for (HCIVersion c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIVersion(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive lookup: "1.05" gives _1_05, while "1.5" or " 1.05" throw
     * IllegalArgumentException with the input as message. For null, HashMap.get returns null
     * because no null key was stored, so it also throws, with message "null".
     */
    public static HCIVersion fromValue(String value) {
        HCIVersion constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * Returns the version string rather than the constant name, so _1_05 prints as "1.05", the
     * same form fromValue accepts.
     */
    @Override
    public String toString() {
        return this.value;
    }

}
