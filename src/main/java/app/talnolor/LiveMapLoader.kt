/*
 * Builds a JourneyQuery for the visible map bounds from the map view model's filters, zoom and
 * product settings, posts a loading or offline hint, and runs the request through the requester
 * for the context. The calling coroutine's Job is kept in requestHolder, so clearRequest can
 * cancel a running load and, on request, empty the shown journeys.
 */
package app.talnolor

import android.content.Context
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.utils.AppUtils
import de.talnolor.utils.TalnolorProductsUtils
import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext

/**
 * Loads the live map data for the area shown on the map.
 */
class LiveMapLoader(val context: Context, val mapViewModel: MapViewModel) {
    val requestHolder: RequestHolder = RequestHolder()

    /**
     * @return the loaded live map entries, or an empty list if there is no visible area,
     * the job is no longer active or the request failed
     */
    suspend fun loadLiveMap(): List<*> {
        val params = JourneyQuery()
        // Without known bounds the load returns before any job is registered or message posted.
        val visibleArea = mapViewModel.mapBounds.value ?: return emptyList<Any>()
        requestHolder.job = coroutineContext[Job]
        params.boundingBox = visibleArea
        params.maxJourneys = 256
        params.setDateTime(null, true)
        params.perSize = 30000
        params.perStep = 5000
        val enabledTypesState = mapViewModel.liveMapFilter.value
        // Products are only restricted when neither a journey nor a line filter is set.
        if (enabledTypesState != null && !enabledTypesState.hasJourneyFilter() && !enabledTypesState.hasLineFilter()) {
            val liveMapProducts: Iterable<LiveMapProduct> = mapViewModel.productsLive.value?.products ?: emptyList()
            var enabledProducts = 0
            for (product in liveMapProducts.filter { it.enabled }) {
                enabledProducts = enabledProducts or product.prodBitsDecimal
            }
            val zoomProducts: Iterable<LiveMapProduct> = mapViewModel.productsLive.value?.products ?: emptyList()
            var visibleCategories = 0
            // A missing zoom level is treated as Float.MAX_VALUE, so every category passes.
            for (category in zoomProducts.filter { it.minZoomlevel <= (mapViewModel.zoomLevelLive.value ?: Float.MAX_VALUE) }) {
                visibleCategories = visibleCategories or category.prodBitsDecimal
            }
            // Only products both enabled and visible at this zoom remain, e.g. enabled 0b0101 and
            // visible 0b0011 give 0b0001.
            val productFilter = enabledProducts and visibleCategories
            // A zero set still goes into the query; the user only gets a hint to check the filter.
            if (productFilter == 0) {
                mapViewModel.postMessage(R.string.haf_error_livemap_check_filter)
            }
            params.setProducts(TalnolorProductsUtils.getProductSetAsString(productFilter))
        }
        params.lineFilter = mapViewModel.liveMapFilter.value?.lineFilter
        params.journey = mapViewModel.liveMapFilter.value?.journeyFilter
        // A station number is sent only when station filtering is on, is either not offered as a
        // button or the booking flag is set, and the zoom source is a location of type 1.
        params.stations = if (liveMap()?.stationFilter == true && (liveMap()?.stationFilterAsButton == false || mapViewModel.bookingFlagLive.value == true))
            mapViewModel.zoomSourceLive.value?.location?.takeIf { it.type == 1 }?.stationNumber?.toString()
        else
            null
        liveMap()?.uicFilter?.let {
            params.attributeFilter = it
        }
        if (AppUtils.isDeviceOnline(context)) {
            mapViewModel.postMessage(R.string.haf_map_notification_livemap, TalnolorDataTypes.MapHintType.LOADING_INDICATOR)
        } else {
            // The offline message is posted only when MAP_OFFLINE_INDICATOR is configured false;
            // the default true suppresses it.
            if (!MainConfig.instance.getBoolean("MAP_OFFLINE_INDICATOR", true)) {
                mapViewModel.postMessage(R.string.haf_error_code_DEVICE_OFFLINE)
            }
        }
        // Checked again after the setup, so a load cancelled in the meantime skips the network
        // request.
        if (coroutineContext[Job]?.isActive != true) {
            return emptyList<Any>()
        }
        val result = RequestUtils.getRequester(context).request(params)
        // A failed request yields an empty list, the same as a cancelled one.
        return result.getOrDefault(emptyList<Any>())
    }

    /**
     * @return the live map configuration of the current map configuration, if any
     */
    fun liveMap(): LiveMap? {
        val config = mapViewModel.mapConfiguration.value
        return config?.liveMapConfiguration
    }

    /**
     * Resets the request holder and, if requested, clears the journeys shown on the map.
     */
    fun clearRequest(resetJourney: Boolean) {
        requestHolder.cancel()
        if (resetJourney) {
            val mapViewModel = mapViewModel
            mapViewModel.setLiveMapJourneys(emptyList())
        }
    }
}
