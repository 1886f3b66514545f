package app.talnolor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the app's own pages: web pages (http, https) load in the web view, other
 * links (phone numbers, mail addresses, app links) go to the app of the device that handles them.
 */
public class AppWebViewClient extends WebViewClient {

    public final Context context;

    public AppWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleExternally(request.getUrl());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleExternally(Uri.parse(url));
    }

    /**
     * @return true if the link went to another app (or was dropped because none handles it), false
     * if the web view loads it
     */
    public boolean handleExternally(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            context.startActivity(viewIntent(uri));
        } catch (ActivityNotFoundException e) {
            // no app for this kind of link: stay on the page
        }
        return true;
    }

    /** The intent that hands a link to another app; started from any context, so in a new task. */
    protected Intent viewIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
