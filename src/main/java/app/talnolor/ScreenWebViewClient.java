package app.talnolor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

/**
 * Page navigation inside a WebViewScreen: the screen may take a link itself (shouldOverrideUrl);
 * links that are not http(s) go to the apps of the device, and with callExternalBrowser so do
 * pages outside the start page's host and the allowed domains. An error of the main page is noted
 * on the screen, so that reloading retries.
 */
public final class ScreenWebViewClient extends WebViewClient {

    public final WebViewScreen screen;
    public final Context context;
    public final boolean callExternalBrowser;
    @Nullable
    public final String startUrl;
    @Nullable
    public final String[] domainUrls;

    public ScreenWebViewClient(WebViewScreen screen, Context context, boolean callExternalBrowser,
                               @Nullable String startUrl, @Nullable String[] domainUrls) {
        this.screen = screen;
        this.context = context;
        this.callExternalBrowser = callExternalBrowser;
        this.startUrl = startUrl;
        this.domainUrls = domainUrls;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (screen.shouldOverrideUrl(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (!web || (callExternalBrowser && !isOwnPage(uri))) {
            openExternally(uri);
            return true;
        }
        return false;
    }

    /**
     * The start page's host, or one of the allowed domain URLs as prefix.
     */
    public boolean isOwnPage(Uri uri) {
        if (startUrl != null) {
            String host = Uri.parse(startUrl).getHost();
            if (host != null && host.equalsIgnoreCase(uri.getHost())) {
                return true;
            }
        }
        if (domainUrls != null) {
            String url = uri.toString();
            for (String domainUrl : domainUrls) {
                if (domainUrl != null && url.startsWith(domainUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void openExternally(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app for the link: it is not followed
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            screen.hasError = true;
        }
    }
}
