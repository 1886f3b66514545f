/*
 * Final class with no members, so it carries no behaviour.
 */
package app.talnolor;

public final class EmptyHelper {
}
