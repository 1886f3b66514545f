/*
 * Empty interface with no methods, usable only as a type.
 */
package app.talnolor;

public interface NavigationManager {}
