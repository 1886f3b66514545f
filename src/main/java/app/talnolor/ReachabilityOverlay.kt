/*
 * Shows a reachability tile layer on the map. requestReachability fills the configured calculation
 * URL with the start coordinates, max duration, time and date, then hands it to the view model as
 * a background task; parseBbox reads the bounding box from a result. The inner tile provider
 * builds tile URLs from the configured URL, layerName and ldParam. The disabled flag, set by
 * removeOverlay, stops tile loading. calculationPending blocks overlapping requests; within this
 * class it is cleared only when a request is refused.
 */
package app.talnolor

import android.content.Context
import android.text.TextUtils
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.annotation.UiThread
import de.talnolor.android.map.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReachabilityOverlay(context: ComponentActivity, mapViewModel: MapViewModel, mapComponent: MapComponent) {
    val context: Context
    val mapViewModel: MapViewModel
    val mapComponent: MapComponent
    /**
     * A snapshot of the view model's configuration, taken once at construction; later changes are
     * not seen.
     */
    val mapConfiguration: MapConfiguration?
    var tileProvider: ReachabilityTileProvider? = null
    /**
     * While null, getTileBaseUrl returns null, so no tiles load.
     */
    var layerName: String? = null
    /**
     * When not null, it is appended as &ld= to the tile base URL.
     */
    var ldParam: String? = null
    /**
     * Either null or the two corner points from parseBbox; see isBboxInvalid.
     */
    var bboxPoints: Array<GeoPoint?>? = null
    /**
     * Held weakly, so get() may return null if the callback was collected before the result
     * arrived.
     */
    var callbackRef: WeakReference<ReachabilityCallback?>? = null
    /**
     * Set by removeOverlay and cleared by each accepted requestReachability; while it is true,
     * getTileUrl returns null.
     */
    var disabled = false
    var calculationPending = false
    var tileSizeRetina = false

    /**
     * Reads the outer overlay's state on every call, so changes to layerName, ldParam or disabled
     * affect the next tile request.
     */
    inner class ReachabilityTileProvider : TileUrlProvider {
        private var enabled = false
        override fun getID(): String {
            return "REACHABILITY"
        }

        override fun getTileBaseUrl(): String? {
            if (layerName == null || !hasReachabilityConfig()) {
                return null
            }
            val reachability = mapConfiguration!!.reachability!!
            // retinaUrl is used only when retina tiles are wanted and the plain url cannot serve
            // high resolution itself.
            var url: String? = if (tileSizeRetina && !AppConstants.supportsHighResolution(
                    (reachability.url)
                )
            ) reachability.retinaUrl else reachability.url
            // The URL is resolved first, then the layer parameter is substituted, then resolution
            // is applied; ld is appended last, just before finalizing.
            url = AppConstants.replaceParameter(UrlResolver.resolveUrl(context, url), "layer", layerName)
            url = AppConstants.applyResolution(url, tileSizeRetina)
            return AppConstants.finalizeUrl(if (ldParam != null) url + "&ld=" + ldParam else url)
        }

        override fun getTileWidth(): Int {
            // Tiles are 512 px square in retina mode and 256 px otherwise.
            return if (tileSizeRetina) 512 else 256
        }

        override fun getTileHeight(): Int {
            return if (tileSizeRetina) 512 else 256
        }

        override fun getAlpha(): Float {
            return 1.0f
        }

        override fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        override fun getZIndex(): Float {
            return 29.0f
        }

        override fun getTileUrl(zoom: Int, x: Int, y: Int): URL? {
            // Tiles load only when the overlay-wide flag and this provider's own enabled flag both
            // allow it.
            if (disabled || !enabled) {
                return null
            }
            val baseUrl = getTileBaseUrl() ?: return null
            try {
                val urlString = AppConstants.fillTileUrl(baseUrl, zoom, x, y)
                return URL(urlString)
            } catch (e: MalformedURLException) {
                return null
            }
        }

        override fun isOnlyOnline(): Boolean {
            return false
        }

        override fun getOfflineUrl(): String? {
            return null
        }

        override fun getMinZoomlevel(): Int {
            // The minimum and maximum levels span the full Int range.
            return Int.MIN_VALUE
        }

        override fun getMaxZoomlevel(): Int {
            return Int.MAX_VALUE
        }

        override fun removeAdditionalContent(layout: RelativeLayout?) {
            // no additional content
        }

        override fun provideAdditionalContent(layout: RelativeLayout?) {
            // no additional content
        }
    }

    init {
        this.context = context
        this.mapViewModel = mapViewModel
        this.mapComponent = mapComponent
        mapConfiguration = mapViewModel.mapConfiguration.value
        if (hasReachabilityConfig()) {
            val reachability = mapConfiguration!!.reachability!!
            // Retina needs a density of at least 2.0, plus either a url that supports high
            // resolution or a separate retinaUrl; for example, density 3.0 with only retinaUrl set
            // gives true, while density 1.5 always gives false.
            tileSizeRetina = (context.resources.displayMetrics.density >= 2.0f && ((reachability.url != null) && AppConstants.supportsHighResolution(
                    (reachability.url)
                ) || reachability.retinaUrl != null))
        }
    }

    fun removeOverlay() {
        // disabled is set even without config, so tile requests stop in every case.
        disabled = true
        if (hasReachabilityConfig()) {
            val tileProvider = this.tileProvider
            if (tileProvider != null) {
                mapComponent.removeLayer(tileProvider)
            }
            this.tileProvider = null
            layerName = null
        }
    }

    fun hasReachabilityConfig(): Boolean {
        return (mapConfiguration != null
                && mapConfiguration.reachability != null)
    }

    fun isBboxInvalid(): Boolean {
        val bboxPoints = this.bboxPoints
        // Invalid when the box is missing, does not hold exactly two non-null points, or its
        // corners differ by exactly 180000000 in latitudeE6 and 360000000 in longitudeE6.
        return (bboxPoints == null
                || bboxPoints.size != 2
                || bboxPoints[0] == null || bboxPoints[1] == null
                || (abs(bboxPoints[0]!!.latitudeE6 - bboxPoints[1]!!.latitudeE6) == 180000000
                && abs(bboxPoints[0]!!.longitudeE6 - bboxPoints[1]!!.longitudeE6) == 360000000))
    }

    fun requestReachability(
        startLocation: Location?, callback: ReachabilityCallback
    ) {
        // A second call while one is pending is dropped, and its callback is never invoked.
        if (calculationPending) {
            return
        }
        calculationPending = true
        val reachability = if (mapConfiguration != null)
            mapConfiguration.reachability
        else
            null
        // hasReachabilityConfig is evaluated first and short-circuits, so reachability is non-null
        // by the time it is dereferenced.
        if (startLocation == null || !hasReachabilityConfig() || TextUtils.isEmpty(
                reachability!!.calculationUrl
            )
        ) {
            // On missing start or config the callback gets false at once, and calculationPending
            // is cleared.
            calculationPending = false
            callback.onResult(false)
            return
        }
        // Re-enables tile loading, which a previous removeOverlay switched off.
        callbackRef = WeakReference<ReachabilityCallback?>(callback)
        disabled = false

        val maxDuration = reachability!!.maxDuration
        val calculationUrl: String =
            reachability.calculationUrl!!.replace("\$(maxdur)", "" + maxDuration)
        // Coordinates are passed in E6 integer form from the start location's geo point.
        var fullCalculationUrl = AppConstants.replaceCoordinate(
            startLocation.requireGeoPoint().longitudeE6, calculationUrl, "longitude"
        )
        fullCalculationUrl = AppConstants.replaceCoordinate(
            startLocation.requireGeoPoint().latitudeE6, fullCalculationUrl, "latitude"
        )
        // Time and date come from the device clock, formatted as HH:mm and dd.MM.yy in the default
        // locale.
        fullCalculationUrl = AppConstants.replaceParameter(fullCalculationUrl, "time", SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()))
        fullCalculationUrl = AppConstants.replaceParameter(fullCalculationUrl, "date", SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(Date()))
        mapViewModel.runBackgroundTask(
            R.string.haf_map_notification_reachability,
            RunnableDispatcher(13, this, fullCalculationUrl)
        )
    }

    fun parseBbox(response: JSONObject) {
        // Reset first, so a parse failure or a wrong array length leaves no stale box behind.
        bboxPoints = null
        try {
            val bbox: JSONArray = response.getJSONArray("bbox")
            // Only a four-element array is used: the first point takes elements 2 and 0, the
            // second takes elements 3 and 1.
            if (bbox.length() == 4) {
                bboxPoints = arrayOf<GeoPoint?>(
                    GeoPoint(bbox.getDouble(2), bbox.getDouble(0)),
                    GeoPoint(bbox.getDouble(3), bbox.getDouble(1))
                )
            }
        } catch (e: JSONException) {
            // no bbox from calculation result
        }
    }

    fun interface ReachabilityCallback {
        @UiThread
        fun onResult(reachable: Boolean)
    }
}
