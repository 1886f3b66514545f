package app.talnolor

import android.graphics.Bitmap
import android.util.LruCache

/**
 * The images downloaded for online image views, kept in memory by URL and requested size.
 */
object ImageCache {

    /**
     * How an image view uses the cache (the view's XML attribute caching indexes these values).
     */
    enum class CacheBehaviour {
        /** Always downloads, asking the server again, and keeps nothing. */
        DISABLED,
        /** Always downloads, asking the server again, and keeps the new image. */
        REFRESH,
        /** Takes a kept image, else downloads and keeps it. */
        ENABLED
    }

    /** Up to an eighth of the app's memory, counted in kilobytes. */
    private val bitmaps = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    fun key(url: String, width: Int, height: Int): String = "$width:$height:$url"

    fun get(key: String): Bitmap? = bitmaps.get(key)

    fun put(key: String, bitmap: Bitmap) {
        bitmaps.put(key, bitmap)
    }
}

/**
 * Downloads the image of this URL, within width and height when both are positive, through the
 * cache as [cacheBehaviour] says. No URL gives no image.
 */
suspend fun String?.downloadBitmap(
    cacheBehaviour: ImageCache.CacheBehaviour,
    width: Int,
    height: Int
): Result<Bitmap?> {
    val url = this ?: return Result.success(null)
    val key = ImageCache.key(url, width, height)
    if (cacheBehaviour == ImageCache.CacheBehaviour.ENABLED) {
        ImageCache.get(key)?.let { return Result.success(it) }
    }
    val config = HttpClientFactory.Config(forceRevalidate = cacheBehaviour != ImageCache.CacheBehaviour.ENABLED)
    return downloadBitmap(url, config, width, height).onSuccess { bitmap ->
        if (bitmap != null && cacheBehaviour != ImageCache.CacheBehaviour.DISABLED) {
            ImageCache.put(key, bitmap)
        }
    }
}
