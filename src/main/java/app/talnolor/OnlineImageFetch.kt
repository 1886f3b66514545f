package app.talnolor

import android.graphics.drawable.Drawable
import de.talnolor.ui.view.OnlineImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the image from the view's url first. If there is no url, or the url gives no drawable,
 * the view's fallback loader runs on [Dispatchers.IO].
 * Returns null if neither gives a drawable.
 */
internal object OnlineImageFetch{
    suspend fun fetch(view: OnlineImageView): Drawable? {
        view.imageUrl?.let { url ->
            with(OnlineImageView) { view.loadDrawable(url) }?.let { return it }
        }
        // The fallback runs only when there is no url or the url gave no drawable.
        val targetRef = view.targetRef.get()
            ?: return null
        // The fallback loader runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            targetRef()
        }
    }
}
