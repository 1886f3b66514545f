/*
 * Shows a URL's content inside a flyout using a WebView with JavaScript, DOM storage and multiple
 * windows enabled. The view starts on about:blank; reload loads contentUrl and clear returns to
 * about:blank. The WebView client shows the progress view only while a real page loads. Pages can
 * call WebViewInterface.changeWebviewHeight to resize the WebView.
 */
package app.talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import de.talnolor.android.map.R
import de.talnolor.utils.AppUtils

/**
 * A flyout to display the contents of a URL.
 */
class WebViewFlyout(@JvmField val context: Context, @JvmField val contentUrl: String) : BaseFlyout(View.inflate(context, R.layout.haf_flyout_webview, null)) {

    @SuppressLint("SetJavaScriptEnabled")
    @JvmField
    val webView = view.findViewById<WebView>(R.id.flyout_webview)
    @JvmField
    val progressView = view.findViewById<View>(R.id.flyout_progress_webview)

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.supportMultipleWindows = true
        webView.webViewClient = FlyoutWebViewClient()
        webView.webChromeClient = FlyoutChromeClient()
        // Nothing is fetched at construction; the content loads only when reload is called.
        webView.loadUrl("about:blank")
        webView.addJavascriptInterface(FlyoutJsInterface(), "WebViewInterface")
    }

    override fun clear() {
        webView?.loadUrl("about:blank")
    }

    override fun reload() {
        webView?.loadUrl(contentUrl)
    }

    inner class FlyoutWebViewClient : BaseWebViewClient(context, true, contentUrl, null) {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // The blank page used by init and clear never changes the progress view.
            if (url != "about:blank") {
                progressView?.visibility = View.VISIBLE
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            if (url != "about:blank") {
                progressView?.visibility = View.GONE
            }
        }
    }

    inner class FlyoutJsInterface : BaseJsInterface() {
        @Suppress("unused")
        @JavascriptInterface
        override fun changeWebviewHeight(size: Int) {
            // The requested size is in dp and is compared with the current height in pixels, so an
            // unchanged height posts nothing.
            val currentHeight = webView.layoutParams.height
            val newHeight = AppUtils.dpToPx(context, size)
            if (currentHeight != newHeight) {
                // JavaScript interface methods run on a WebView background thread, so the layout
                // change is posted to the UI thread.
                AppUtils.runOnUiThread(ViewUpdateRunnable(newHeight, 1, this@WebViewFlyout))
            }
        }
    }

    class FlyoutChromeClient : WebChromeClient() {
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            return WebViewUtils.handleCreateWindow(view, isUserGesture, resultMsg)
        }
    }
}
