/*
 * Empty marker interface; implementing it adds only the type.
 */
package app.talnolor;

public interface Marker4 { }
