/*
 * Builds, once when the class loads, a table from HCIContentStyleDisplayMode ordinals to case
 * numbers 1 to 4 for COL, EXP, HIDE and INT, so a switch can branch on fixed small numbers; slots
 * for any other constant stay 0.
 */
package app.talnolor;

import de.talnolor.hci.model.HCIContentStyleDisplayMode;

public final class DisplayModeSwitchMap {
    public static final int[] $SwitchMap$de$talnolor$hci$model$HCIContentStyleDisplayMode;

    static {
        int[] map = new int[HCIContentStyleDisplayMode.values().length];
        // Each NoSuchFieldError is caught on its own, so a constant missing at run time leaves
        // only its slot at 0 and the others still fill.
        try {
            map[HCIContentStyleDisplayMode.COL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[HCIContentStyleDisplayMode.EXP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[HCIContentStyleDisplayMode.HIDE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[HCIContentStyleDisplayMode.INT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$talnolor$hci$model$HCIContentStyleDisplayMode = map;
    }
}
