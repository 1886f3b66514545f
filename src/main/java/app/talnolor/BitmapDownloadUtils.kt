/*
 * Downloads an image over HTTP and decodes it into a Bitmap, optionally subsampled and scaled down
 * to fit a target size. The byte download runs in the caller's coroutine context, while decoding
 * runs on the IO dispatcher. Any thrown error ends up as a failed Result, except cancellation. A
 * null success value means the bytes could not be decoded as an image.
 */
package app.talnolor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import de.talnolor.utils.GraphicUtils
import io.ktor.client.call.body
import io.ktor.client.request.get
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadBitmap(
    url: String,
    config: HttpClientFactory.Config,
    width: Int,
    height: Int
): Result<Bitmap?> = runCatching {
    val bytes = HttpClientFactory.createClient(config = config).get(url).body<ByteArray>()

    withContext(Dispatchers.IO) {
        val options = BitmapFactory.Options()

        // A zero or negative width or height skips both subsampling and the final scaling, so the
        // image decodes at full size.
        if (width > 0 && height > 0) {
            // The bounds-only pass fills in the source dimensions without allocating pixels, so
            // the sample size can be computed before the real decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            options.inSampleSize = GraphicUtils.calculateInSampleSize(options, width, height)
            options.inJustDecodeBounds = false
        }

        val result = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)

        when {
            result == null -> {
                Log.e("ImageDownloadTask", "Error decoding image!")
                null
            }
            width > 0 && height > 0 -> {
                GraphicUtils.scaleDownKeepingRatio(result, width, height)
            }
            else -> result
        }
    }
}.onFailure {
    // Cancellation must propagate instead of being wrapped in the result
    if (it is CancellationException) throw it
}
