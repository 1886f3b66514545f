/*
 * Builds the map marker bitmap for a section of the given location type from the product
 * resources, and returns null when the provider has no drawable.
 */
package app.talnolor

import android.content.Context
import android.graphics.Bitmap
import de.talnolor.mapcore.R
import de.talnolor.maps.LocationParamsType
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.ProductResourceProvider

/**
 * Class responsible for generating section icons for map markers
 */
class SectionIconGenerator(
    private val context: Context,
    private val type: LocationParamsType,
    private val provider: ProductResourceProvider,
    private val isSelected: Boolean
) {

    /**
     * Generates section icon for current section and marker type
     */
    suspend fun sectionIcon(): Bitmap? {
        // An id of 0 counts as no drawable, so this also skips STOPOVER and DESTINATION, which use
        // only the color.
        if (provider.mapDrawableResourceId == 0) {
            return null
        }
        // START uses the drawable and is the only type that uses isSelected; STOPOVER and
        // DESTINATION draw from the background color alone; every other type scales the drawable
        // to the change diameter.
        return when (type) {
            LocationParamsType.START -> MapDataBitmapGenerator.startBitmap(context, provider.mapDrawableResourceId, isSelected)
            LocationParamsType.STOPOVER -> MapDataBitmapGenerator.stopoverBitmap(context, provider.backgroundColor)
            LocationParamsType.DESTINATION -> MapDataBitmapGenerator.dotBitmap(
                context,
                context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_target_dot_diameter),
                provider.backgroundColor
            )
            else -> GraphicUtils.getScaledBitmapOrNull(
                context,
                provider.mapDrawableResourceId,
                context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_change_diameter)
            )
        }
    }
}
