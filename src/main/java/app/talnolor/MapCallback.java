/*
 * Base for a drawable layer of a MapView. Subclasses must implement draw and may override the
 * overlay, lifecycle, touch and visibility hooks, which do nothing by default. priority starts at
 * Float.MAX_VALUE and visible starts at true.
 */
package app.talnolor;

import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import de.talnolor.haconmap.view.MapView;

public abstract class MapCallback {
    public float priority = Float.MAX_VALUE;
    public boolean visible = true;

    public abstract void draw(@NonNull Canvas canvas, @NonNull MapView mapView);

    public void drawOverlay(@NonNull Canvas canvas, @NonNull MapView mapView) {
    }

    public float getPriority() {
        return this.priority;
    }

    public void onAttached() {
    }

    public void onDestroyed() {
    }

    public void onDetached() {
    }

    public boolean onTouchEvent(MotionEvent motionEvent, MapView mapView) {
        return false;
    }

    public void onVisibilityChanged(boolean visible) {
    }
}
