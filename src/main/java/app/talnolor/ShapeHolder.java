package app.talnolor;

import de.talnolor.maps.ShapeStyle;

/**
 * A shape component that keeps the shape drawn for it on the map view.
 */
public interface ShapeHolder {
    String getId();

    MapShape getShape();

    ShapeStyle getStyle();
}
