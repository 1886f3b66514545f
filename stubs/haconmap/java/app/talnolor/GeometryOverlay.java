/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * a map geometry (an area or line of the server's map layers) on the map, kept with its z-index; it is not drawn.
 */
package app.talnolor;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import de.talnolor.data.MapGeometry;
import de.talnolor.haconmap.view.MapView;

public final class GeometryOverlay extends MapCallback {
    public final MapGeometry geometry;
    public float zIndex;

    public GeometryOverlay(MapGeometry geometry) {
        this.geometry = geometry;
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull MapView mapView) {
    }
}
