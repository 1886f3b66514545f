/*
 * Watches page loads in an interaction web flow and turns a visit to the done, cancel or
 * registration-done URL into a single listener call. Both onPageStarted and
 * shouldOverrideUrlLoading convert each URL to ASCII form and compare it with the stored targets
 * through UriHelper.isSameResource. The shared done flag lets only the first match notify the
 * listener, and setHandled lets the owner block further callbacks. Any other URL is passed on to
 * EosWebViewClient.
 */
package de.rendavia.mticket.fragment.web.interaction;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.fragment.web.EosWebViewClient;
import de.rendavia.mticket.fragment.web.WebCallback;

import java.net.URI;

public class BrowserInteractionWebViewClient extends EosWebViewClient {

    private final URI doneUri;
    private final URI cancelUri;
    private final URI registrationDoneUri;
    private InteractionListener listener;
    /**
     * Set by the first matched target or by setHandled. Once it is true, target URLs are still
     * stopped but no longer reported.
     */
    private boolean done = false;

    public BrowserInteractionWebViewClient(Context context, String doneUrl, String cancelUrl, String registrationUrl,
                                           InteractionListener listener, WebCallback redirectCallback) {
        super(context, redirectCallback);
        doneUri = UriHelper.toAsciiUri(doneUrl);
        cancelUri = UriHelper.toAsciiUri(cancelUrl);
        registrationDoneUri = UriHelper.toAsciiUri(registrationUrl);
        this.listener = listener;
    }

    public void setListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void setHandled(boolean done) {
        this.done = done;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogCat.v("BrowserInteractionWebViewClient", "onPageStarted current url= " + url);
        LogCat.v("BrowserInteractionWebViewClient", "onPageStarted done url=" + doneUri);
        LogCat.v("BrowserInteractionWebViewClient", "onPageStarted cancel url=" + cancelUri);
        LogCat.v("BrowserInteractionWebViewClient", "onPageStarted registration done url=" + registrationDoneUri);

        URI uri = UriHelper.toAsciiUri(url);

        // Targets are checked in a fixed order, done before cancel before registration-done, so a
        // URL matching several of them only triggers the first.
        if (UriHelper.isSameResource(doneUri, uri)) {
            // Loading is stopped on every match, even after the result has already been reported.
            view.stopLoading();
            if (!done) {
                done = true;
                listener.onDone(uri);
            }
        } else if (UriHelper.isSameResource(cancelUri, uri)) {
            view.stopLoading();
            if (!done) {
                done = true;
                listener.onCancel(uri);
            }
        } else if (UriHelper.isSameResource(registrationDoneUri, uri)) {
            view.stopLoading();
            if (!done) {
                done = true;

                // Handle registration URI
                listener.onRegistrationDone(uri);
            }
        } else {
            // Only URLs that match no target reach the base client's handling.
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogCat.v("BrowserInteractionWebViewClient",
                "shouldOverrideUrlLoading url=" + url);
        URI uri = UriHelper.toAsciiUri(url);

        // Only done and cancel are intercepted here. A registration-done URL falls through to the
        // base class and is caught when its page starts loading.
        if (UriHelper.isSameResource(doneUri, uri)) {
            view.stopLoading();
            if (!done) {
                done = true;
                listener.onDone(uri);
            }
            // Returning true tells the WebView that the app handled the URL, so the WebView does
            // not load it.
            return true;
        } else if (UriHelper.isSameResource(cancelUri, uri)) {
            view.stopLoading();
            if (!done) {
                done = true;
                listener.onCancel(uri);
            }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public interface InteractionListener {

        void onDone(URI uri);

        void onCancel(URI uri);

        void onRegistrationDone(URI uri);

    }

}
