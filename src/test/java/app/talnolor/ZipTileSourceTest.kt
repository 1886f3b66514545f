package app.talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.MainConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Offline map tiles from a downloaded archive (tiles/<name>.zip): its zoom range and where a tile lies in it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZipTileSourceTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun zoomRangeComesFromTheArchiveFoldersAndTilesLieAtShiftedPaths() {
        MainConfig(ConfigProperties(context))
        val archive = File(context.getExternalFilesDir("tiles"), "city.zip")
        ZipOutputStream(archive.outputStream()).use { zip ->
            for (folder in listOf("11/", "13/", "legend/", "13/1090/")) {
                zip.putNextEntry(ZipEntry(folder))
                zip.closeEntry()
            }
        }

        val source = ZipTileSource(context, "city")

        // Archive folders are zoom levels shifted by 3: the deepest, 13, is map zoom 10.
        assertEquals(0, source.tileWidth)
        assertEquals(10, source.tileHeight)
        assertEquals(archive.absolutePath, source.prefix)
        // Zoom 5, column 1, row 2 lies in folder 8, column 2^5*4+1, row 2^5*3+2.
        assertEquals("city/8/129/98.png", source.buildPath(CacheKey(1, 2, 5)))
        // Without a configured map server there is no online address for a tile.
        assertNull(source.getFileName(CacheKey(1, 2, 5)))
    }

    @Test
    fun tileProviderLoadsStoredTilesFromTheArchiveAndReportsMissingOnes() {
        MainConfig(ConfigProperties(context))
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        ZipOutputStream(File(context.getExternalFilesDir("tiles"), "town.zip").outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("8/"))
            zip.closeEntry()
            zip.putNextEntry(ZipEntry("8/129/98.png"))
            zip.write(png)
            zip.closeEntry()
        }

        val done = CountDownLatch(2)
        val loaded = HashMap<CacheKey, BitmapDrawable>()
        val failed = ArrayList<CacheKey>()
        val listener = object : ImageLoadListener {
            override fun onImageLoaded(cacheKey: CacheKey, drawable: BitmapDrawable) {
                synchronized(loaded) { loaded[cacheKey] = drawable }
                done.countDown()
            }

            override fun onImageLoadFailed(cacheKey: CacheKey, tileProviderModule: TileProviderModule) {
                synchronized(failed) { failed.add(cacheKey) }
                done.countDown()
            }
        }
        val provider = ZipTileProvider(context, ZipTileSource(context, "town"), listener)
        provider.requestTile(CacheKey(1, 2, 5))
        provider.requestTile(CacheKey(0, 0, 5))

        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertNotNull("loaded $loaded failed $failed", loaded[CacheKey(1, 2, 5)]?.bitmap)
        assertEquals(listOf(CacheKey(0, 0, 5)), failed)
    }

    @Test
    fun anOutdatedTileIsDeliveredAndLoadedAgainWhenAskedForAgain() {
        MainConfig(ConfigProperties(context))
        val loads = AtomicInteger()
        val failed = LinkedBlockingQueue<CacheKey>()
        val listener = object : ImageLoadListener {
            override fun onImageLoaded(cacheKey: CacheKey, drawable: BitmapDrawable) {}
            override fun onImageLoadFailed(cacheKey: CacheKey, tileProviderModule: TileProviderModule) {
                failed.add(cacheKey)
            }
        }
        val source = object : TileBitmapLoader(0, 10, 256, context, "old") {
            override fun getFileName(tileInfos: CacheKey): String? = null
        }
        val provider = OutdatedTiles(context, source, listener, loads)

        // an outdated tile is shown and reported as failed, so a fresher one is asked for ...
        provider.requestTile(CacheKey(1, 2, 5))
        assertEquals(CacheKey(1, 2, 5), failed.poll(10, TimeUnit.SECONDS))
        // ... and the tile is no longer held as loading: asked for again, it is loaded again
        provider.requestTile(CacheKey(1, 2, 5))
        assertEquals(CacheKey(1, 2, 5), failed.poll(2, TimeUnit.SECONDS))
        assertEquals(2, loads.get())
    }

    /** Tiles from a cache whose every tile is outdated (state -1), counting the loads. */
    private class OutdatedTiles(context: Context, source: TileBitmapLoader, listener: ImageLoadListener, val loads: AtomicInteger) :
        TileProviderModule(context, 1, listener, source) {
        override fun createTileLoader(): Runnable = Loader(context)

        inner class Loader(context: Context) : TileLoader(context) {
            override fun loadTile(key: CacheKey): BitmapDrawable {
                loads.incrementAndGet()
                return StateBitmapDrawable(context.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
                    .apply { states = intArrayOf(-1) }
            }
        }
    }
}
