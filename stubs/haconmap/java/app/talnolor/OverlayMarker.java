/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * a marker as the renderer knows it, by the overlay that draws it; an invalid marker has no overlay any more.
 */
package app.talnolor;

public interface OverlayMarker {
    MapCallback getOverlay();

    void markInvalid();
}
