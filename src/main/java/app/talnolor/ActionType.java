package app.talnolor;

/**
 * The kind of an export action.
 */
public enum ActionType {
    CALENDAR
}
