/*
 * Marker interface with no methods, used only as a type.
 */
package app.talnolor;

public interface TileLayer {
}
