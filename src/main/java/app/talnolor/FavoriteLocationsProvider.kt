/*
 * Supplies favorite locations as map markers. A flow built from the map configuration becomes
 * LiveData, which is combined with currentBoundingBox; the combiner drops the box value, so only
 * the favorites list passes through to source. Each location is then turned into MapData with
 * favorite styling.
 */
package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import de.talnolor.android.map.R
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.utils.livedata.multiMapLiveData
import kotlinx.coroutines.flow.flow

class FavoriteLocationsProvider(
    context: Context, config: MapConfiguration, currentBoundingBox: MutableLiveData<Any?>
) : BaseDataSource<SmartLocation, MapData>() {

    private val favorites: LiveData<List<SmartLocation>>
    /**
     * True when either favorites or take-me-there display is configured; it is read once, so
     * isEnabled ignores later configuration changes.
     */
    private val showFavorites = config.showFavorites || config.showTakeMeThere

    init {
        val favoriteMapFlow = FavoriteMapFlow(
            config,
            context
        )
        favorites = multiMapLiveData(
            flow(favoriteMapFlow).asLiveData(), currentBoundingBox
        ) { locations, _ -> locations }
    }

    override val source: LiveData<List<SmartLocation>> = favorites

    override val isEnabled: Boolean = showFavorites

    override suspend fun toMapData(location: SmartLocation, context: Context): MapData {
        val mapData = MapData.fromLocation(context, location, LocationParamsType.FAVORITE)

        // Each location param gets icon priority 2000 and a z-index offset of its own z-index plus
        // 0.001; for example, a z-index of 5.0 gives an offset of 5.001.
        mapData.locations.forEach { params: LocationParams ->
            params.setIconPriority(2000)
            params.setZIndexOffset(params.getLocation().getZIndex() + 0.001f)
            // The title is the favorite-marker string resource, filled with the location's name.
            params.setTitle(
                context.getString(
                    R.string.haf_map_favorite_marker_description, params.getLocation().getName()
                )
            )
        }

        return mapData
    }
}
