package app.talnolor;

/**
 * The kinds of {@link LocationItemBase}.
 */
public enum LocationItemType {
    /** Sends the location by SMS. */
    SMS
}
