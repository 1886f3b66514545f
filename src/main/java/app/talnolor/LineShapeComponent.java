/*
 * Holds the drawing state of one map line and mirrors changes onto its drawn LineShape whenever
 * one is attached. The constructor takes the point list and foreground and background colours from
 * a MapLine and sets defaults: width 7, outline width 9, z-index 0, visible and outlined. The id
 * is the point list's hash code as text, so lines with equal point lists get the same id. While
 * mapShape is null the setters only store values; markInvalid and remove drop the shape, and later
 * changes stay local until a new shape is assigned.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.marker.MapShapeComponent;

import java.util.List;

public final class LineShapeComponent implements ShapeHolder, MapShapeComponent {
    @NonNull
    public final MapComponent mapComponent;

    /**
     * Defaults to 7, while outlineWidth defaults to 9; both can be changed through their setters.
     */
    public float width;

    public float outlineWidth;

    /**
     * Starts as the MapLine's foreground colour; outlineColor starts as its background colour.
     */
    public int color;

    public int outlineColor;

    public float zIndex;

    public boolean visible;

    public boolean hasOutline;

    public ShapeStyle style;

    public List<GeoPoint> points;

    /**
     * Drawn shape that setters push changes to; null at construction and again after markInvalid
     * or remove.
     */
    public LineShape mapShape;

    public String id;

    public LineShapeComponent(@NonNull MapLine line, @NonNull MapComponent mapComponent) {
        this.width = 7f;
        this.outlineWidth = 9f;
        this.zIndex = 0f;
        this.visible = true;
        this.hasOutline = true;

        this.mapComponent = mapComponent;
        this.mapShape = null;
        this.points = line.getLineAsList();

        this.color = line.getColorFg();
        this.outlineColor = line.getColorBg();

        // Example: a point list whose hashCode is -42 gets the id "-42".
        id = points.hashCode() + "";
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final int getColor() {
        return color;
    }

    @Override
    public final float getWidth() {
        return width;
    }

    @Override
    public final boolean getHasOutline() {
        return hasOutline;
    }

    @Override
    public final int getOutlineColor() {
        return outlineColor;
    }

    @Override
    public final float getOutlineWidth() {
        return outlineWidth;
    }

    @Override
    public final float getOutlineZIndex() {
        // The outline z-index is fixed at -1 regardless of zIndex, and setOutlineZIndex stores
        // nothing.
        return -1.0F;
    }

    @Override
    public final void setOutlineZIndex(float z) {}

    @Override
    public final float getZIndex() {
        return zIndex;
    }

    @Override
    public final MapShape getShape() {
        return mapShape;
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final void markInvalid() {
        if (this.mapShape != null) {
            this.mapShape.getClass();
        }
        // Once the reference is cleared, setters only update this component's own fields.
        this.mapShape = null;
    }

    @Override
    public final void remove() {
        if (mapShape != null) {
            mapShape.getClass();
        }
        // Same effect as markInvalid: the shape reference is dropped.
        mapShape = null;
    }

    @Override
    public final void setColor(int color) {
        this.color = color;
        // The field is written first and update() follows, so the shape redraws with the new
        // colour.
        if (mapShape != null) {
            LineShape shape = this.mapShape;
            shape.color = color;
            shape.update();
        }

    }

    @Override
    public final void setHasOutline(boolean hasOutline) {
        this.hasOutline = hasOutline;
    }

    @Override
    public final void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        if (mapShape != null) {
            LineShape shape = this.mapShape;
            shape.outlineColor = outlineColor;
            shape.update();
        }

    }

    @Override
    public final void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
        if (mapShape != null) {
            LineShape shape = this.mapShape;
            shape.outlineWidth = outlineWidth;
            shape.update();
        }

    }

    @Override
    public final ShapeStyle getStyle() {
        return style;
    }

    @Override
    public final void setStyle(ShapeStyle style) {
        this.style = style;
        if (this.mapShape != null) {
            LineShape shape = this.mapShape;
            // The shape takes the style through applyStyle rather than a field write followed by
            // update().
            shape.applyStyle(style);
        }

    }

    @Override
    public final void setVisible(boolean visible) {
        // Stored first, so the value survives even while no shape is attached.
        this.visible = visible;
        MapShape shape = this.mapShape;
        if (shape != null) {
            shape.visible = visible;
        }

    }

    @Override
    public final void setWidth(float width) {
        this.width = width;
        if (mapShape != null) {
            LineShape shape = this.mapShape;
            shape.width = width;
            shape.update();
        }

    }

    @Override
    public final void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        MapShape shape = this.mapShape;
        if (shape != null) {
            shape.zIndex = zIndex;
        }

    }
}
