package de.talnolor.maps

import android.graphics.Bitmap
import android.graphics.PointF
import de.talnolor.data.Location

/**
 * A marker for a location: its icon (bitmap or drawable resource, optionally an arrow icon for
 * the heading), anchor, z-index, and whether it can be clicked or dragged.
 */
class LocationParams @JvmOverloads constructor(
    val location: Location,
    val zIndex: Int = 0,
    locationParamsType: LocationParamsType = LocationParamsType.NORMAL,
    val bitmap: Bitmap? = null,
    val resource: Int = 0,
    val draggable: Boolean = false,
    val clickable: Boolean = true,
    val anchor: PointF = PointF(0.5f, 1.0f),
    val bitmapArrow: Bitmap? = null,
    val resourceArrow: Int = 0,
    val title: String? = null,
) {
    val type: LocationParamsType = locationParamsType

    /** Of the params stacked on one marker, the one of the highest priority gives the marker its look. */
    var iconPriority: Int = 0
}
