package de.talnolor.maps.pojo

import android.content.Context
import de.talnolor.maps.MapType
import kotlinx.serialization.Serializable

/**
 * One selectable map material: the base map type of the renderer, or custom tile layers, with
 * its own zoom limits and bounding boxes.
 */
@Serializable
data class MapMode(
    val id: String = "",
    val nameKey: String? = null,
    val previewImageKey: String? = null,
    val mapType: MapType = MapType.NORMAL,
    val systemModeMap: Boolean = false,
    val systemModeSatellite: Boolean = false,
    val layers: List<HaitiLayer> = emptyList(),
    val boundingBox: BoundingBox? = null,
    val boundingBoxMax: BoundingBox? = null,
    val minZoomlevel: Int? = null,
    val maxZoomlevel: Int? = null,
)

/**
 * The display name of the mode: the string resource named by nameKey, else the key itself, else
 * the id.
 */
fun MapMode.digForName(context: Context): String {
    val key = nameKey ?: return id
    val res = context.resources.getIdentifier(key, "string", context.packageName)
    return if (res != 0) context.getString(res) else key
}

/**
 * The drawable resource of the mode's preview image, 0 if it has none.
 */
fun MapMode.previewImage(context: Context): Int {
    val key = previewImageKey ?: return 0
    return context.resources.getIdentifier(key, "drawable", context.packageName)
}
