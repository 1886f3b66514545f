/*
 * Draws the device position on the map view. The constructor sizes the dot by screen density and
 * sets up both paints. drawLocation projects each fix to pixels and paints the accuracy circle
 * under the dot.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

/**
 * The current position on the map component's map view (HaconMapComponent): a dot at the last fix of the
 * location service, with a circle of its accuracy.
 */
public final class AndroidLocationOverlay extends LocationOverlay {
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint accuracy = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public AndroidLocationOverlay(@NonNull Context context, @NonNull MapView mapView) {
        super(context, mapView);
        // The dot radius is six density-independent pixels, for example 12 px on a screen of
        // density 2.
        radius = 6 * context.getResources().getDisplayMetrics().density;
        dot.setColor(Color.BLUE);
        accuracy.setColor(Color.argb(40, 0, 0, 255));
    }

    @Override
    public void drawLocation(@NonNull Canvas canvas, @NonNull MapView mapView, @NonNull Location location, @NonNull GeoPoint point) {
        Point center = mapView.projection.toPixels(point, null);
        if (location.hasAccuracy()) {
            // Moves north by the accuracy in metres at about 111320 metres per degree of latitude,
            // so 50 m is about 0.00045 degrees; the vertical pixel gap to the centre becomes the
            // circle radius.
            GeoPoint edge = new GeoPoint(point.getLatitude() + location.getAccuracy() / 111320.0, point.getLongitude());
            float pixels = Math.abs(center.y - mapView.projection.toPixels(edge, null).y);
            canvas.drawCircle(center.x, center.y, pixels, accuracy);
        }
        canvas.drawCircle(center.x, center.y, radius, dot);
    }
}
