/*
 * Loads a picture by address into an image view off the main thread, showing a placeholder
 * meanwhile. Each view's latest requested address is kept, so the answer to an older request is
 * dropped.
 */
package app.talnolor

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.annotation.DrawableRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL
import java.util.WeakHashMap

private val pendingUrls = WeakHashMap<ImageView, String?>()

/**
 * Shows [placeholder] until the picture at [url] is loaded (none without an address, or where it fails).
 */
fun ImageView.loadWithProgress(url: String?, @DrawableRes placeholder: Int) {
    setImageResource(placeholder)
    pendingUrls[this] = url
    if (url.isNullOrEmpty()) return
    GlobalScope.launch(Dispatchers.IO) {
        val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull() ?: return@launch
        // Checked on the main thread, so the most recent call's address for this view, even a null
        // one, decides whether the bitmap is shown.
        withContext(Dispatchers.Main) { if (pendingUrls[this@loadWithProgress] == url) setImageBitmap(bitmap) }
    }
}
