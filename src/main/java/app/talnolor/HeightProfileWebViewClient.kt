package app.talnolor

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import de.talnolor.utils.ViewUtils

/**
 * Loads a section's height profile page in [view]'s web view and hides the view's progress bar once the page is
 * loaded.
 */
class HeightProfileWebViewClient(val view: View, val context: Context) : WebViewClient() {
    override fun onPageFinished(webView: WebView, url: String?) {
        super.onPageFinished(webView, url)
        ViewUtils.setVisible(view.findViewById(de.talnolor.spf.R.id.progress_height_profile), false)
    }
}
