/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * a line through geo points, drawn as a path over its (wider) outline with the projection of the map view.
 */
package app.talnolor;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.ShapeStyle;

public final class LineShape extends MapShape {
    public final List<GeoPoint> points;
    public int color;
    public float width;
    public int outlineColor;
    public float outlineWidth;
    public ShapeStyle style = ShapeStyle.SOLID_STROKED;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineShape(List<GeoPoint> points) {
        this.points = new ArrayList<>(points);
        linePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    public void applyStyle(ShapeStyle style) {
        this.style = style;
        update();
    }

    /** Takes over a changed look. */
    public void update() {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(width);
        outlinePaint.setColor(outlineColor);
        outlinePaint.setStrokeWidth(outlineWidth);
        linePaint.setPathEffect(style != null && style.name().contains("DASH") ? new DashPathEffect(new float[]{width * 2, width * 2}, 0) : null);
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull MapView mapView) {
        if (points.size() < 2) {
            return;
        }
        Path path = new Path();
        Point pixel = new Point();
        for (int i = 0; i < points.size(); i++) {
            mapView.projection.toPixels(points.get(i), pixel);
            if (i == 0) {
                path.moveTo(pixel.x, pixel.y);
            } else {
                path.lineTo(pixel.x, pixel.y);
            }
        }
        if (outlineWidth > 0) {
            canvas.drawPath(path, outlinePaint);
        }
        canvas.drawPath(path, linePaint);
    }
}
