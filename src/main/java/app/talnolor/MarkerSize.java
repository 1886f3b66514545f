package app.talnolor;

/**
 * Sizes of Markers.
 */
public enum MarkerSize {
    /**
     * Marker sizes, from a dot up to large, plus hidden.
     */
    DOT,
    SMALL,
    NORMAL,
    LARGE,
    HIDDEN
}
