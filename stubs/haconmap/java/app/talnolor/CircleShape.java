/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * a circle of a radius in metres around a geo point, drawn with the projection of the map view.
 */
package app.talnolor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public final class CircleShape extends MapShape {
    public final GeoPoint center;
    public final int radius;
    public int color;
    public int fillColor;
    public float width;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleShape(GeoPoint center, int radius) {
        this.center = center;
        this.radius = radius;
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull MapView mapView) {
        Point middle = mapView.projection.toPixels(center, null);
        // the radius in metres as pixels: the point that far north of the centre
        GeoPoint north = new GeoPoint(center.getLatitude() + radius / 111320.0, center.getLongitude());
        float pixels = Math.abs(middle.y - mapView.projection.toPixels(north, null).y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(middle.x, middle.y, pixels, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawCircle(middle.x, middle.y, pixels, paint);
    }
}
