/*
 * Web view client for the What's New dialog. Local assets are served through a WebViewAssetLoader,
 * a special skip URL closes the dialog, and page load errors are dropped without calling the
 * parent client.
 */
package app.talnolor;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewAssetLoader;

public final class WhatsNewWebViewClient extends AppWebViewClient {
    public final WebViewAssetLoader assetLoader;
    public final WhatsNewDialog whatsNewDialog;

    public WhatsNewWebViewClient(WhatsNewDialog whatsNewDialog, Context context, WebViewAssetLoader webViewAssetLoader) {
        super(context);
        this.whatsNewDialog = whatsNewDialog;
        this.assetLoader = webViewAssetLoader;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The asset loader returns null for URLs that none of its handlers match, and only then
        // does the parent client get the request.
        WebResourceResponse webResourceResponseShouldInterceptRequest = this.assetLoader.shouldInterceptRequest(webResourceRequest.getUrl());
        return webResourceResponseShouldInterceptRequest == null ? super.shouldInterceptRequest(webView, webResourceRequest) : webResourceResponseShouldInterceptRequest;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if ("whatsnew://skip".equals(url)) {
            this.whatsNewDialog.dialog.dismiss();
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
    }

    /**
     * Android calls this request-based overload on newer API levels and the string overload on
     * older ones, so both check for the skip URL.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String string = webResourceRequest.getUrl().toString();
        if ("whatsnew://skip".equals(string)) {
            this.whatsNewDialog.dialog.dismiss();
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}
