package app.talnolor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.WebView

/**
 * New windows of the app's web views (links with target="_blank", window.open).
 */
object WebViewUtils {

    /**
     * Opens the link of a new window that the user asked for in the device's browser; the web view
     * stays on its page and no window is created (false). Windows that a page opens by itself are
     * dropped.
     */
    @JvmStatic
    fun handleCreateWindow(view: WebView, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        if (!isUserGesture) {
            return false
        }
        val url = view.hitTestResult.extra ?: return false
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // no browser: the link is dropped
        }
        return false
    }
}
