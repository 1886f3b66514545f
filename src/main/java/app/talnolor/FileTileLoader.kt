package app.talnolor

import android.content.Context
import de.talnolor.app.MainConfig

/**
 * The tiles of a network map that is no archive: files below the map's address [path] (zoom/x/y.png),
 * cached under the map's [name] (NetworkMapViewerFragment).
 */
class FileTileLoader(context: Context, name: String, val path: String) :
    TileBitmapLoader(MainConfig.instance.getInt("TILES_MINIMUM_ZOOMLEVEL", 0), MainConfig.instance.getInt("TILES_MAXIMUM_ZOOMLEVEL", 22), 256, context, name) {

    override fun getFileName(tileInfos: CacheKey): String =
        path + "/" + tileInfos.zoom + "/" + tileInfos.x + "/" + tileInfos.y + extension
}
