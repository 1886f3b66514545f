package de.talnolor.maps;

import androidx.annotation.NonNull;

/**
 * A shape drawn on the map (line, circle) with its colours, width, stroke style and z-index.
 */
public interface MapShape {
    int getColorBg();

    int getColorFg();

    boolean getHighlight();

    void setHighlight(boolean highlight);

    float getWidth();

    void setWidth(float width);

    @NonNull
    ShapeStyle getStyle();

    void setStyle(@NonNull ShapeStyle style);

    int getZIndex();

    void setZIndex(int zIndex);
}
