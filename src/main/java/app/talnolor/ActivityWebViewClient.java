package app.talnolor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of an activity: web pages (http, https) open in the web view itself, other links
 * (phone numbers, mail addresses, app links) are handed to the app that handles them.
 */
public class ActivityWebViewClient extends WebViewClient {

    public final Activity activity;

    public ActivityWebViewClient(Activity activity) {
        this.activity = activity;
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
     * @return true if the link was handed to another app (or dropped because none handles it), false
     * if the web view loads it
     */
    public boolean handleExternally(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no app for this kind of link: stay on the page
        }
        return true;
    }
}
