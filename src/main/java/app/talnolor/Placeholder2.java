/*
 * Empty final class with no fields, methods or behaviour.
 */
package app.talnolor;

public final class Placeholder2 {}
