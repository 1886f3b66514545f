/*
 * Detects a long press on a map by posting a delayed runnable on touch-down. The runnable is
 * cancelled when the map center moves, when a second pointer appears, or when the gesture ends.
 * lastPoint holds the center seen at the previous event, so movement is detected by comparing the
 * two.
 */
package app.talnolor;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public final class MapLongPressDetector {

    public Handler handler = new Handler(Looper.getMainLooper());
    public GeoPoint lastPoint;
    public MapView mapView;

    public MapLongPressDetector(@NonNull MapView mapView) {
        this.mapView = mapView;
    }

    public final void onTouch(@NonNull MotionEvent event, MapLongClickListener listener) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The runnable fires after the system long-press timeout unless it is removed first.
            // It receives the down event and the listener.
            handler.postDelayed(new LongPressRunnable(this, event, listener, 0), ViewConfiguration.getLongPressTimeout());
            lastPoint = mapView.getCenter();
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            GeoPoint point = mapView.getCenter();
            // Only a change of the map center cancels the press, so touches that do not pan the
            // map keep it pending.
            if ((point != null) && !point.equals(lastPoint)) {
                handler.removeCallbacksAndMessages(null);
            }
            lastPoint = point;
        }
        else if ((event.getAction() != MotionEvent.ACTION_UP) && (event.getAction() != MotionEvent.ACTION_CANCEL)) {
            if (event.getPointerCount() > 1) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        else {
            // Up or cancel ends the gesture, so any pending press is dropped.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
