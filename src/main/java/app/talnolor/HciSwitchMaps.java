/*
 * Builds lookup tables that map the ordinals of three enum types to small case numbers starting at
 * 1, so switch statements over those enums can index an int array. Each table is sized by
 * values().length, and any ordinal that is not assigned keeps the value 0.
 */
package app.talnolor;

import de.talnolor.hci.model.HCIIconSize;
import de.talnolor.hci.model.HCIMapClusterMode;
import de.talnolor.hci.model.HCIMapOverlayType;

public final class HciSwitchMaps {
    /**
     * Indexed by HCIIconSize ordinal: H maps to 1, D to 2, S to 3, N to 4 and L to 5.
     */
    public static final int[] $SwitchMap$de$talnolor$hci$model$HCIIconSize;
    public static final int[] $SwitchMap$de$talnolor$hci$model$HCIMapOverlayType;
    public static final int[] $SwitchMap$de$talnolor$hci$model$HCIMapClusterMode;

    static {
        // Each assignment has its own try. If a constant is missing from the enum at run time, the
        // NoSuchFieldError is swallowed, that slot stays 0 and the other slots are still filled.
        int[] iconSizes = new int[HCIIconSize.values().length];
        try {
            iconSizes[HCIIconSize.H.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iconSizes[HCIIconSize.D.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iconSizes[HCIIconSize.S.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iconSizes[HCIIconSize.N.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iconSizes[HCIIconSize.L.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$talnolor$hci$model$HCIIconSize = iconSizes;
        // NONE maps to 1 and PROD maps to 2.
        int[] overlayTypes = new int[HCIMapOverlayType.values().length];
        try {
            overlayTypes[HCIMapOverlayType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            overlayTypes[HCIMapOverlayType.PROD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$talnolor$hci$model$HCIMapOverlayType = overlayTypes;
        // ALL maps to 1, KEY to 2 and OFF to 3.
        int[] clusterModes = new int[HCIMapClusterMode.values().length];
        try {
            clusterModes[HCIMapClusterMode.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            clusterModes[HCIMapClusterMode.KEY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            clusterModes[HCIMapClusterMode.OFF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$talnolor$hci$model$HCIMapClusterMode = clusterModes;
    }
}
