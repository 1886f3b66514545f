/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * a shape drawn on the map view, with its z-index (visibility is the overlay's).
 */
package app.talnolor;

public abstract class MapShape extends MapCallback {
    public float zIndex;
}
