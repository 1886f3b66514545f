package de.talnolor.maps.marker;

import de.talnolor.maps.ShapeStyle;

/**
 * A shape (line or circle) as a map component has placed it: its look, which the component's drawn shape follows.
 */
public interface MapShapeComponent {
    int getColor();

    void setColor(int color);

    float getWidth();

    void setWidth(float width);

    boolean getHasOutline();

    void setHasOutline(boolean hasOutline);

    int getOutlineColor();

    void setOutlineColor(int outlineColor);

    float getOutlineWidth();

    void setOutlineWidth(float outlineWidth);

    float getOutlineZIndex();

    void setOutlineZIndex(float outlineZIndex);

    float getZIndex();

    void setZIndex(float zIndex);

    boolean isVisible();

    void setVisible(boolean visible);

    void setStyle(ShapeStyle style);

    /** Forgets the drawn shape, which the map has dropped. */
    void markInvalid();

    void remove();
}
