package app.talnolor;

/**
 * Highlight of an item of the take-me-there dial: none, picked as start, picked as target, or in
 * edit mode.
 */
public enum HighlightState {
    HIGHLIGHTING_OFF,
    HIGHLIGHTING_START,
    HIGHLIGHTING_TARGET,
    HIGHLIGHTING_EDIT
}
