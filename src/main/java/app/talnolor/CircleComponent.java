/*
 * Copies a circle's centre, radius and look from a MapCircle. While a drawn CircleShape is
 * attached through shape, colour, width, z-index and visibility changes are passed on to it.
 * CircleWrapper.build attaches the shape, and markInvalid and remove detach it. The outline
 * properties have fixed answers (false, 0, 0, -1) and their setters change nothing.
 */
package app.talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapCircle;
import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.marker.MapShapeComponent;

/**
 * A circle of the map component (HaconMapComponent): centre, radius in metres and look of a MapCircle,
 * kept for the circle drawn from it (shape, while it is on the map).
 */
public final class CircleComponent implements MapShapeComponent {
    public final GeoPoint position;
    public final int radius;
    public final int kind;
    public int color;
    public int fillColor;
    public float width;
    public float zIndex;
    public boolean visible = true;
    public ShapeStyle style;
    /**
     * Null until a wrapper builds the shape, and again after markInvalid or remove. While it is
     * null, setters only update the fields, which the next build reads.
     */
    public CircleShape shape;

    /**
     * Values are copied once here. Later changes to the MapCircle do not reach this component.
     */
    public CircleComponent(MapCircle circle, int kind) {
        this.position = circle.getCenter();
        this.radius = circle.getRadius();
        this.kind = kind;
        this.color = circle.getColorFg();
        this.fillColor = circle.getColorBg();
        this.width = circle.getWidth();
        this.zIndex = circle.getZIndex();
        this.style = circle.getStyle();
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // Keeps an attached shape in step, so the change shows without a rebuild.
        if (shape != null) {
            shape.color = color;
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
        if (shape != null) {
            shape.width = width;
        }
    }

    @Override
    public boolean getHasOutline() {
        return false;
    }

    @Override
    public void setHasOutline(boolean hasOutline) {
    }

    @Override
    public int getOutlineColor() {
        return 0;
    }

    @Override
    public void setOutlineColor(int outlineColor) {
    }

    @Override
    public float getOutlineWidth() {
        return 0;
    }

    @Override
    public void setOutlineWidth(float outlineWidth) {
    }

    @Override
    public float getOutlineZIndex() {
        return -1f;
    }

    @Override
    public void setOutlineZIndex(float outlineZIndex) {
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (shape != null) {
            shape.zIndex = zIndex;
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (shape != null) {
            shape.visible = visible;
        }
    }

    /**
     * The style is only stored. Unlike the other setters, it is not passed to an attached shape.
     */
    @Override
    public void setStyle(ShapeStyle style) {
        this.style = style;
    }

    /**
     * Drops the reference to the drawn shape, so setters stop touching it until the next build.
     */
    @Override
    public void markInvalid() {
        shape = null;
    }

    @Override
    public void remove() {
        shape = null;
    }
}
