/*
 * Declares a final subclass of BaseEmptyHolder that adds no members.
 */
package app.talnolor;

public final class DefaultConfig extends BaseEmptyHolder {
}
