/*
 * Supplies traffic overlay tile URLs for the map. The constructor reads the traffic item from the
 * view model's source state once and chooses a URL template, resolution, alpha and an optional
 * host list. getTileUrl turns tile x/y/z into a spherical Mercator bounding box in meters, then
 * fills the template's bbox, time, resolution and host placeholders and resolves the result. No
 * tile URL is produced until setEnabled(true), and the host index advances on each call that gets
 * past the guard.
 */
package app.talnolor

import android.content.Context
import android.text.TextUtils
import android.widget.RelativeLayout
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.TileUrlProvider
import java.net.URL
import java.util.Locale

class TrafficTileProvider(private val context: Context, private val viewModel: MapViewModel) : TileUrlProvider {

    private var urlTemplate: String? = null
    private var useHighRes: Boolean = false
    private var enabled = false
    private var alphaValue = 0f
    private var hosts: Array<String>? = null
    private var hostIndex: Int = 0

    init {
        val state = viewModel.sourceState.value as MobilityMapState?
        val tm = state?.findTrafficItem()
        if (tm != null) {
            tm.haitiRef?.let { ref ->
                useHighRes = AppConstants.isHighResolutionEnabled(context)
                urlTemplate = AppConstants.getLayerUrl(ref, useHighRes)
                alphaValue = ref.alphaValue

                // If the high-resolution template is empty, the normal template is used instead.
                // High resolution stays on only when that normal template supports it.
                if (useHighRes && urlTemplate!!.isEmpty()) {
                    urlTemplate = AppConstants.getLayerUrl(ref, false)

                    if (!AppConstants.supportsHighResolution(urlTemplate!!)) {
                        useHighRes = false
                    }
                }

                // A non-empty comma-separated host string becomes the rotation array;
                // dropLastWhile removes the empty entry left by a trailing comma, so "a,b," gives
                // [a, b].
                ref.hosts?.takeIf { !TextUtils.isEmpty(it) }?.apply {
                    hosts = split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                }
            }
        }
    }

    /** Latitude in degrees of the upper edge of tile row [y] at [zoom]. */
    fun tileLatitude(y: Int, zoom: Int): Double =
        90.0 - Math.atan(Math.exp(-(0.5 - tileWidth * 1.0 * y / (tileWidth shl zoom)) * (2 * Math.PI))) * 360.0 / Math.PI

    override fun getID(): String = "TRAFFIC"

    /**
     * Tiles are 512 px in high resolution and 256 px otherwise. In the coordinate math the width
     * cancels out, because tileWidth * y / (tileWidth shl z) equals y / 2^z.
     */
    override fun getTileHeight(): Int = if (useHighRes) 512 else 256

    override fun getTileWidth(): Int = if (useHighRes) 512 else 256

    override fun getTileBaseUrl(): String? = null

    override fun getTileUrl(z: Int, x: Int, y: Int): URL? {

        val zoom = viewModel.zoomStateLive.value
        // By operator precedence, the request stops when the zoom state equals -1 or the provider
        // is disabled; a null zoom state alone does not stop it.
        if (zoom != null && zoom == -1 || !enabled) {
            return null
        }

        val left = tileLatitude(y, z)
        // For z = 0 and x = 0, right is (0 - 0.5) * 360 = -180 and bottom is (1 - 0.5) * 360 =
        // 180, so d1 and d3 span the full x range. For y = 0, tileLatitude gives about 85.05 for
        // left and -85.05 for top.
        val right = (x.toDouble() * tileWidth / (tileWidth shl z) - 0.5) * 360
        val top = tileLatitude(y + 1, z)
        val bottom = ((x + 1).toDouble() * tileWidth / (tileWidth shl z) - 0.5) * 360

        val d1: Double = Math.min(right, bottom) * 20037508.34 / 180
        val d3: Double = Math.max(right, bottom) * 20037508.34 / 180

        val y1 = toMercatorY(Math.min(left, top))
        val y2 = toMercatorY(Math.max(left, top))

        val epoch = CalendarDate()
        epoch.applyOffset(viewModel.zoomStateLive.value)

        var url = urlTemplate!!.replace("\$(bbox_minx)", "$d1")
            .replace("\$(bbox_miny)", "$y1")
            .replace("\$(bbox_maxx)", "$d3")
            .replace("\$(bbox_maxy)", "$y2")

        val epochTime = epoch.format("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
            .replace(":", "%3a")
            .replace("+", "%2b")

        url = AppConstants.replaceParameter(url, "time", epochTime)

        url = AppConstants.applyResolution(url, useHighRes)

        // optional replacement for hosts, used in turn
        hosts?.apply {
            // Hosts are used in turn: with three hosts, successive tiles get index 0, 1, 2, 0 and
            // so on.
            url = AppConstants.replaceParameter(url, "host", this[hostIndex])
            hostIndex = (hostIndex + 1) % size
        }

        // If resolving the URL or parsing it throws, the tile is skipped and null is returned.
        return try {
            URL(UrlResolver.resolveUrl(context, url))
        } catch (e: Exception) {
            null
        }
    }

    override fun provideAdditionalContent(content: RelativeLayout) {
    }

    override fun removeAdditionalContent(content: RelativeLayout) {
    }

    override fun isOnlyOnline(): Boolean = false

    /**
     * The flag starts false, so getTileUrl returns null until this is called with true.
     */
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun getZIndex(): Float = 2f

    override fun getAlpha(): Float = alphaValue

    override fun getMinZoomlevel(): Int = Int.MIN_VALUE
    override fun getMaxZoomlevel(): Int = Int.MAX_VALUE
    override fun getOfflineUrl(): String? = null

    companion object {
        /** Converts a latitude in degrees to a spherical Mercator y coordinate in meters. */
        @JvmStatic
        fun toMercatorY(latitude: Double): Double {
            val s = latitude + 90 // Shift latitude from -90..90 to 0..180
            val rad = s * Math.PI / 360
            // At the equator, latitude 0 gives s = 90, rad = π/4 and tan = 1, so the log is 0 and
            // y is 0.
            val y = Math.log(Math.tan(rad)) / 0.017453292519943295 * 20037508.34
            return y / 180
        }
    }
}
