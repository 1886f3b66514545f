package app.talnolor

import de.talnolor.ui.view.OnlineImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Body of the coroutine started by [OnlineImageView.loadUrl]. It loads the image and cancels any
 * load that is still running. The drawable is shown on the [view] unless the [scope] has been
 * cancelled in the meantime.
 */
internal class OnlineImageLoadUrl(private val scope: CoroutineScope, private val view: OnlineImageView){
    /**
     * The drawable is applied only while the scope is active, and the pending flag is cleared
     * afterwards.
     */
    suspend operator fun invoke(){
        val drawable = view.imageRunner.cancelPreviousThenRun {
            OnlineImageFetch.fetch(view)
        }
        if (drawable != null) {
            // This throws if the scope was cancelled, so the drawable is not set and loadPending
            // is not cleared.
            scope.ensureActive()
            view.setImageDrawable(drawable)
        }
        // This is also reached when neither source gave a drawable.
        view.loadPending = false
    }
}
