/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * hears a tap on a marker overlay.
 */
package app.talnolor;

public interface MarkerTapCallback {
    void onTap(OverlayMarker marker);
}
