package de.talnolor.maps.utils

import android.content.Context
import android.graphics.Bitmap
import de.talnolor.data.GeoRect
import de.talnolor.maps.LocationParams
import de.talnolor.utils.GraphicUtils
import de.talnolor.maps.pojo.BoundingBox

/**
 * The rectangle of a configured bounding box; none for a missing box or one whose edges are unset
 * (-1, e.g. an id nobody shares).
 */
fun getGeoRect(boundingBox: BoundingBox?): GeoRect? {
    if (boundingBox == null) {
        return null
    }
    with(boundingBox) {
        if (minLatitude == -1 || maxLatitude == -1 || minLongitude == -1 || maxLongitude == -1) {
            return null
        }
        return GeoRect(minLatitude, minLongitude, maxLatitude, maxLongitude)
    }
}

/** How much larger a selected marker's icon is drawn. */
private const val SELECTED_ICON_SCALE = 1.5f

/** The icon of a selected location marker: the location's icon (bitmap, else its drawable), drawn larger. */
fun createSelectedBitmap(context: Context, params: LocationParams): Bitmap? {
    val icon = params.bitmap ?: GraphicUtils.getBitmapOrNull(context, params.resource) ?: return null
    return Bitmap.createScaledBitmap(icon, (icon.width * SELECTED_ICON_SCALE).toInt(), (icon.height * SELECTED_ICON_SCALE).toInt(), true)
}

/** The icon of a selected live map train: its (arrow) icon, drawn larger. */
fun createSelectedLivemapBitmap(context: Context, icon: Bitmap?): Bitmap? {
    if (icon == null) {
        return null
    }
    return Bitmap.createScaledBitmap(icon, (icon.width * SELECTED_ICON_SCALE).toInt(), (icon.height * SELECTED_ICON_SCALE).toInt(), true)
}
