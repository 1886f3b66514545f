/*
 * Shows a network map inside a dialog fragment. The map comes from a JSON parcel in the arguments,
 * and its title, if any, becomes the dialog title. A map that is stored as one image file is shown
 * in a plain ImageView. Any other map gets a MapView that loads tiles from a zip or from files and
 * downloads. That MapView is kept in a field and reused by later onCreateView calls, and its zoom
 * is fitted to the window once it has been laid out.
 */
package app.talnolor

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.window.layout.WindowMetricsCalculator
import de.talnolor.haconmap.view.MapView
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.JsonParcel
import kotlin.math.ln
import kotlinx.serialization.json.Json as JsonFormat
import kotlin.math.max
import java.io.File

class NetworkMapViewerFragment : TalnolorDialogFragment() {

    /**
     * Built once on the first onCreateView and returned again after that, so tile setup does not
     * run twice.
     */
    var mapView: MapView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hasDefaultActions = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing parcel, or a bundle payload without JSON, leaves map null, and the fragment
        // then shows an empty file-tile map with no title.
        val parcel = requireArguments().getParcelable<JsonParcel>("EXTRA_NETWORK_MAP")
        val map: NetworkMap? = if (parcel != null) {
            // The parcel carries the map in one of three forms: two hold the object directly, and
            // the bundle form holds a JSON string that is decoded with the NetworkMap serializer.
            when (val content = parcel.content) {
                is JsonParcel.Payload.FromGsonable -> content.data as NetworkMap?
                is JsonParcel.Payload.FromSerializableX<*> -> content.data as NetworkMap?
                is JsonParcel.Payload.FromBundle -> content.json?.let {
                    JsonFormat.Default.decodeFromString(NetworkMap.serializer(), it)
                }
            }
        } else {
            null
        }

        map?.let {
            it.title?.let(::setTitle)
        }

        // A map that is one image is kept as that image (NetworkMapService) and shown as it; the file tile loader
        // below would ask for tiles below the map's address, which such a map has not.
        val image = map?.takeUnless { it.isZipFile() }?.let { File(requireContext().getExternalFilesDir("tiles"), NetworkMapService.NetworkMapSource(it).fileName) }
        // This image branch applies only to maps that are not zip files and whose file already
        // exists in the external "tiles" folder; otherwise the tiled view is built.
        if (image != null && image.exists()) {
            Webbug.trackScreen(requireActivity(), "networkmap")
            return ImageView(requireContext()).apply { setImageBitmap(image.inputStream().use(BitmapFactory::decodeStream)) }
        }

        // The local val below shadows the field until it is stored at the end of this block.
        if (mapView == null) {
            val context = requireContext()
            val mapView = MapView(context)

            val tileCache = TileCache(context)
            val tileProvider = MapTileProvider(context, tileCache, mapView)

            // Zip maps are read by map id from one zip source; all other maps use the file loader
            // with both filesystem and download provider types.
            val tileLoader = when {
                map != null && map.isZipFile() -> {
                    ZipTileSource(context, map.id).also {
                        tileProvider.addProviderType(TileSourceType.Source.ZIPFILE)
                    }
                }
                else -> {
                    val name = map?.fileName() ?: ""
                    // the tiles' base path is the map URL without its last path segment
                    val path = map?.takeIf { !map.url.isNullOrEmpty() }?.run {
                        try {
                            val uri = Uri.parse(map.url)
                            val lastPathSegment = uri.lastPathSegment
                            // Removes only the last occurrence of "/" plus the last segment and
                            // everything after it.
                            uri.toString().substringBeforeLast("/${lastPathSegment}")
                        } catch (e: Exception) {
                            null
                        }
                    } ?: ""
                    FileTileLoader(context, name, path).also {
                        tileProvider.addProviderType(TileSourceType.Source.FILESYSTEM)
                        tileProvider.addProviderType(TileSourceType.Source.DOWNLOAD)
                    }
                }
            }

            mapView.setTileProvider(tileProvider)
            mapView.setTileSource(tileLoader)
            mapView.setRotationEnabled(false)
            mapView.setBackgroundColor(ContextCompat.getColor(context, R.color.haf_background))

            // If the view is already laid out, the zoom is set now; otherwise a one-shot listener
            // sets it after the first layout and then removes itself.
            if (ViewCompat.isLaidOut(mapView) && !mapView.isLayoutRequested) {
                updateZoomToWindow()
            } else {
                mapView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        updateZoomToWindow()
                    }
                })
            }

            this.mapView = mapView
        }

        Webbug.trackScreen(requireActivity(), "networkmap")

        // This is the field, which is set above when it was null.
        return mapView
    }

    private fun updateZoomToWindow() {
        val bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity()).bounds
        val windowSize = max(bounds.height(), bounds.width()).toFloat()
        mapView?.tileGrid?.also {
            // The zoom is the whole part of log2(longer window side / tile size), so 2048 px with
            // 256 px tiles gives 3, and 1920 px gives 2.
            val zoom = (ln((windowSize / it.tileSize).toDouble()) / ln(2.0)).toInt()
            mapView?.setZoom(zoom, true)
        }
    }
}
