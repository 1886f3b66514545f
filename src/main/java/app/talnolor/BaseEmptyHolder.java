/*
 * Abstract class with no members, usable only as a supertype or declared type.
 */
package app.talnolor;

public abstract class BaseEmptyHolder {
}
