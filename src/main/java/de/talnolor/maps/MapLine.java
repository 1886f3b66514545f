/*
 * Holds a line shape for a map as a mutable object. It keeps a point list, background and
 * foreground colors, width, style, highlight flag and z-index, all read and written through the
 * MapShape getters and setters. The List and single-point constructors wrap their input in a
 * GeoPointList and pass it to the main constructor, which sets only the line and the two colors.
 */
package de.talnolor.maps;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;

import app.talnolor.GeoPointList;

import java.util.List;

/**
 * Implements a line element to be placed in a map component
 */
public class MapLine implements MapShape {
    public boolean highlight;
    public GeoPointList line;
    /**
     * No constructor sets this, so width starts at 0 until setWidth is called.
     */
    public float width;
    public int colorBg;
    public int colorFg;
    /**
     * Other defaults: the style is solid stroked, the z-index is 0, and highlight is false.
     */
    public ShapeStyle style = ShapeStyle.SOLID_STROKED;
    public int zIndex = 0;

    public MapLine(List<GeoPoint> line, int colorBg, int colorFg) {
        this(new GeoPointList(line), colorBg, colorFg);
    }
    
    public MapLine(GeoPoint point, int colorBg, int colorFg) {
        this(new GeoPointList(point), colorBg, colorFg);
    }
    
    public MapLine(GeoPointList line, int colorBg, int colorFg) {
        this.line = line;

        this.colorBg = colorBg;
        this.colorFg = colorFg;
    }

    public GeoPointList getLine() {
        return this.line;
    }
    
    /**
     * Returns the points field of the held GeoPointList itself, so changes through this list show
     * through getLine too.
     */
    public List<GeoPoint> getLineAsList() { return this.line.points; }

    @Override
    public int getColorBg() {
        return this.colorBg;
    }

    @Override
    public int getColorFg() {
        return this.colorFg;
    }

    @Override
    public boolean getHighlight() {
        return this.highlight;
    }

    @Override
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @NonNull
    @Override
    public ShapeStyle getStyle() {
        return style;
    }

    @Override
    public void setStyle(@NonNull ShapeStyle style) {
        this.style = style;
    }

    @Override
    public int getZIndex() {
        return this.zIndex;
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
