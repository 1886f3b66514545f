/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * an overlay that draws a marker: its icon with the other overlays, its bubble above them all; a tap within
 * it hits the marker.
 */
package app.talnolor;

import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import de.talnolor.haconmap.view.MapView;

public abstract class MarkerOverlay extends MapCallback {
    public float rotation;
    public float zIndex;

    public abstract void drawIcon(@NonNull Canvas canvas, @NonNull MapView mapView);

    public abstract void drawBubble(@NonNull Canvas canvas, @NonNull MapView mapView);

    public abstract boolean isHit(MotionEvent event, MapView mapView);

    public abstract void setSelected(boolean selected);

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull MapView mapView) {
        drawIcon(canvas, mapView);
    }

    @Override
    public void drawOverlay(@NonNull Canvas canvas, @NonNull MapView mapView) {
        drawBubble(canvas, mapView);
    }
}
