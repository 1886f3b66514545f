package app.talnolor

import android.view.View

/**
 * Ends a screen's progress on the UI thread; [action] 0: the progress bar of a [WebViewScreen]
 * (after a failed call of its line push).
 */
class ProgressRunnable(val target: Any, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> (target as WebViewScreen).progressBar?.visibility = View.GONE
        }
    }
}
