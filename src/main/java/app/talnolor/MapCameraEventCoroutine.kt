/*
 * Passes one camera change on to the map data cache. The view model's cache, its application, the
 * projection state, the camera's zoom as an integer and the given points all go into a single
 * update call.
 */
package app.talnolor

import android.app.Application
import de.talnolor.data.GeoPoint
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.events.CameraEvent

class MapCameraEventCoroutine(
    private val model: MapViewModel,
    private val mapProjection: MobilityMapState,
    private val cameraEvent: CameraEvent,
    private val geoPoints: List<GeoPoint>,
 ) {
    suspend fun run() {
        val dataCache = model.mapDataCache
        val application = model.getApplication<Application>()
        // toInt drops any fraction, so a zoom of 12.7 reaches the cache as 12.
        val zoomValue = cameraEvent.zoom?.toInt() ?: - 1
        // without a zoom level the cache receives -1
        dataCache.update(mapProjection, zoomValue, application, geoPoints)
    }
}
