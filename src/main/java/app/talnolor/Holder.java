/*
 * Empty final class with no fields or methods.
 */
package app.talnolor;

public final class Holder {}
