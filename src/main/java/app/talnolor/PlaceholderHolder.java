/*
 * Final class with no members beyond the default constructor.
 */
package app.talnolor;

public final class PlaceholderHolder {
}
