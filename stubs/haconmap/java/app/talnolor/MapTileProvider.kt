/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * the tile provider of a map view, which keeps the tile source (a TileBitmapLoader) and the kinds of sources
 * its tiles may come from (file system, zip file, download), with its cache. The network map viewer (NetworkMapViewerFragment) names it TileProvider, which in this tree is a
 * copy of Play services' UrlTileProvider (out of the build).
 */
package app.talnolor

import android.content.Context
import de.talnolor.haconmap.view.MapView

class MapTileProvider(val context: Context, val tileCache: TileCache, val mapView: MapView) {
    val providerTypes: MutableList<TileSourceType.Source> = ArrayList()
    var tileSource: TileBitmapLoader? = null

    fun addProviderType(type: TileSourceType.Source) {
        if (!providerTypes.contains(type)) {
            providerTypes.add(type)
        }
    }
}
