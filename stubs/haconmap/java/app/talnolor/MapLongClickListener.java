/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * hears a long press on the map; true consumes it.
 */
package app.talnolor;

import de.talnolor.data.GeoPoint;

public interface MapLongClickListener {
    boolean onLongClick(Projection projection, GeoPoint point);
}
