/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * the camera's bearing as the map component sets it, and whether it changed since the map last read it.
 */
package app.talnolor;

public final class MapHelper {
    public float bearing;
    public boolean isBearingChanged;
}
