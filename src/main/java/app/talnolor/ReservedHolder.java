package app.talnolor;

/**
 * Holder with no members.
 */
public final class ReservedHolder {
}
