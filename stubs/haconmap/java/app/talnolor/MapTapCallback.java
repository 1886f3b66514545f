/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * hears a tap on the map that hit no marker.
 */
package app.talnolor;

import de.talnolor.data.GeoPoint;

public interface MapTapCallback {
    void onTap(Projection projection, GeoPoint point);
}
