/*
 * Builds a CircleShape from a CircleComponent's current field values and adds it to the map view's
 * overlays. The component keeps the shape, so that its later setter calls reach the drawn circle.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.haconmap.view.MapView;

/**
 * A circle of the map component (HaconMapComponent), drawn as a CircleShape.
 */
public final class CircleWrapper extends MapObjectWrapper {
    public final CircleComponent circle;

    public CircleWrapper(CircleComponent circle) {
        super(circle);
        this.circle = circle;
    }

    @Override
    public void build(@NonNull Context context, @NonNull MapView mapView) {
        // Each call creates a new shape and replaces the component's reference to it.
        CircleShape shape = new CircleShape(circle.position, circle.radius);
        shape.color = circle.color;
        shape.fillColor = circle.fillColor;
        shape.width = circle.width;
        shape.zIndex = circle.zIndex;
        shape.visible = circle.visible;
        circle.shape = shape;
        mapView.overlays.add(shape);
    }

    @Override
    public MapCallback getShape() {
        return circle.shape;
    }
}
