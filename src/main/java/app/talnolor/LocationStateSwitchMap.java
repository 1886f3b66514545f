/*
 * Builds a lookup table from each HCIRevitalizedLocationState ordinal to a small case number so
 * that a switch can branch on it.
 */
package app.talnolor;

import de.talnolor.hci.model.HCIRevitalizedLocationState;

// Maps each revitalized location state to its case index in switch statements.
public final class LocationStateSwitchMap {
    public static final int[] $SwitchMap$de$talnolor$hci$model$HCIRevitalizedLocationState;

    static {
        // The array is sized from values(), so every ordinal has a slot, and states not listed
        // below keep 0, which matches no case.
        int[] map = new int[HCIRevitalizedLocationState.values().length];
        try {
            // Each assignment has its own try, so a constant missing at run time leaves only its
            // own slot at 0 while the others are still filled.
            map[HCIRevitalizedLocationState.UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[HCIRevitalizedLocationState.BR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[HCIRevitalizedLocationState.VA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$de$talnolor$hci$model$HCIRevitalizedLocationState = map;
    }
}
