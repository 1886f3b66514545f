/*
 * Empty final class with no members.
 */
package app.talnolor;

public final class Placeholder3 {
}
