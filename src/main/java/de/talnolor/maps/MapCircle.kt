/*
 * Map circle whose centre, radius, outline colour and fill are fixed at construction. Its width,
 * style, z-index and highlight can change later through the MapShape setters. The interface's
 * background colour comes from fill, which defaults to 0, and its foreground colour comes from
 * stroke.
 */
package de.talnolor.maps

import de.talnolor.data.GeoPoint

/**
 * A circle on the map: centre, radius in meters, outline colour, width and style.
 */
class MapCircle(
    val center: GeoPoint,
    val radius: Int,
    val stroke: Int,
    var strokeWidth: Float,
    var shapeStyle: ShapeStyle = ShapeStyle.SOLID_STROKED,
    zIndex: Int = 0,
    val fill: Int = 0,
    private var highlighted: Boolean = false,
) : MapShape {
    /**
     * Copies the constructor's zIndex into a mutable field, because that parameter is not a
     * property and setZIndex must be able to change the value.
     */
    private var z: Int = zIndex

    override fun getColorBg(): Int = fill
    override fun getColorFg(): Int = stroke
    override fun getHighlight(): Boolean = highlighted
    override fun setHighlight(highlight: Boolean) { highlighted = highlight }
    override fun getWidth(): Float = strokeWidth
    override fun setWidth(width: Float) { strokeWidth = width }
    override fun getStyle(): ShapeStyle = shapeStyle
    override fun setStyle(style: ShapeStyle) { shapeStyle = style }
    override fun getZIndex(): Int = z
    override fun setZIndex(zIndex: Int) { z = zIndex }
}
