/*
 * Draws a LineShapeComponent on a MapView: build copies the component's points, colours, widths,
 * z-index, visibility and optional style into a new LineShape, adds it to the map's overlays and
 * stores it in the component, where getShape reads it back.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.haconmap.view.MapView;

/**
 * A line of the map component (HaconMapComponent), drawn as a LineShape with the line component's look.
 */
public final class LineWrapper extends MapObjectWrapper {
    public final LineShapeComponent line;

    public LineWrapper(LineShapeComponent line) {
        super(line);
        this.line = line;
    }

    @Override
    public void build(@NonNull Context context, @NonNull MapView mapView) {
        LineShape shape = new LineShape(line.points);
        shape.color = line.color;
        shape.width = line.width;
        shape.outlineColor = line.outlineColor;
        // A line without an outline gets outline width zero, whatever outlineWidth holds.
        shape.outlineWidth = line.hasOutline ? line.outlineWidth : 0f;
        shape.zIndex = line.zIndex;
        shape.visible = line.visible;
        if (line.style != null) {
            shape.applyStyle(line.style);
        }
        shape.update();
        // The component keeps the built shape so getShape can return it.
        line.mapShape = shape;
        mapView.overlays.add(shape);
    }

    @Override
    public MapCallback getShape() {
        return line.mapShape;
    }
}
