package app.talnolor

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * An image of an RSS channel or item, stored embedded in its row (columns image_url,
 * image_externalUrl, image_data): [url] is where it is loaded from, [externalUrl] the page it
 * links to, [data] the loaded bytes once downloaded.
 */
class ChannelImage(
    @JvmField val url: String?,
    @JvmField val externalUrl: String?,
    @JvmField val data: ByteArray?
) {
    /** The downloaded image, or null while it is not loaded (or the bytes are no image). */
    val loadedImage: Bitmap? by lazy { data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }

    /** True when the image is to be loaded from the net. */
    fun isOnline(): Boolean = url != null && (url.startsWith("http://") || url.startsWith("https://"))

    /** True when the image can be shown: it is loaded, or there is a url to load it from. */
    fun isValid(): Boolean = loadedImage != null || isOnline()

    override fun equals(other: Any?): Boolean = other is ChannelImage && url == other.url &&
        externalUrl == other.externalUrl && (data?.contentEquals(other.data) ?: (other.data == null))

    override fun hashCode(): Int = (url.hashCode() * 31 + externalUrl.hashCode()) * 31 + (data?.contentHashCode() ?: 0)

    override fun toString(): String = "ChannelImage(url=$url, externalUrl=$externalUrl, data=${data?.size ?: 0} bytes)"
}
