package de.rendavia.mticket.beacon;

import android.util.SparseArray;

import de.rendavia.mticket.common.GraphicUtils;

/**
 * Class with handy utility functions used to convert beacon minors to colors
 * and color values.
 *
 */
public class BeaconColors {
    /** The colors list. */
    private static final SparseArray<String> COLORS = new SparseArray<String>(5);

    /*
     * Static initializer block creating the color mapping table.
     */
    static {
        // Keys 1 to 5 are the only minors with an entry; any other minor yields null from the
        // lookup.
        COLORS.put(1, "#FF0000");
        COLORS.put(2, "#00FF00");
        COLORS.put(3, "#0000FF");
        COLORS.put(4, "#FFFF00");
        // Minor 5 maps to an empty string rather than a colour code, so callers parsing it get no
        // hex value.
        COLORS.put(5, "");
    }

    /**
     * Gets the color of a given minor (which can be mapped to the correct beacon color).
     *
     * @param minor the minor of the beacon device
     * @return the color as a string that can be parsed to a valid color value by helper functions.
     */
    public static String getColor(final int minor) {
        return COLORS.get(minor);
    }

    /**
     * Gets the color value of a given minor.
     *
     * @param minor the minor of the beacon device
     * @return the color as an integer
     */
    public static int getColorValue(final int minor) {
        // An unmapped minor passes null to the parser, so callers should only pass minors 1 to 5.
        return GraphicUtils.parseColor(COLORS.get(minor));
    }
}
