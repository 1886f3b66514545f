/*
 * Builds a table once, when the class loads. It is indexed by each HCIConnectionScoringType
 * ordinal and gives a fixed case number from 1 to 10 for switch statements over that enum.
 */
package app.talnolor;

import de.talnolor.hci.model.HCIConnectionScoringType;

/**
 * Switch table for {@link HCIConnectionScoringType} constants.
 */
public final class HciConnectionScoringTypeMap {
    public static final int[] $SwitchMap$de$talnolor$hci$model$HCIConnectionScoringType;

    static {
        // Sized from values(), so every constant present at run time has a slot; a slot not
        // assigned below stays 0, which matches no case.
        int[] table = new int[HCIConnectionScoringType.values().length];
        // Each assignment sits in its own try, so a constant missing at run time throws
        // NoSuchFieldError, is skipped, and the rest still fill in.
        try {
            table[HCIConnectionScoringType.AT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[HCIConnectionScoringType.CF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[HCIConnectionScoringType.CO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            table[HCIConnectionScoringType.DT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            table[HCIConnectionScoringType.TI.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            table[HCIConnectionScoringType.UT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            table[HCIConnectionScoringType.PT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            table[HCIConnectionScoringType.CO_2.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            table[HCIConnectionScoringType.OC.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            table[HCIConnectionScoringType.CAL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$talnolor$hci$model$HCIConnectionScoringType = table;
    }
}
