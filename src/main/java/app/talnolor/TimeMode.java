package app.talnolor;

/**
 * The time mode of a date and time button (DateTimeFilterController.mode, its Builder's mode).
 * Nothing in the program sets or reads a mode, so no constant is known.
 */
public enum TimeMode {
}
