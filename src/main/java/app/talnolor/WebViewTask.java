/*
 * Runnable that, for type 0, reloads the owner screen's web view; for any other type it calls the
 * screen's reloadOrRetry.
 */
package app.talnolor;

import android.webkit.WebView;

public final class WebViewTask implements Runnable {

    public final int type;
    public final WebViewScreen owner;

    public WebViewTask(final WebViewScreen screen, final int type) {

        this.type = type;
        this.owner = screen;
    }

    @Override
    public final void run() {

        switch (this.type) {
            case 0: {
                final WebView webView;

                webView = this.owner.webView;
                // With no web view present, type 0 does nothing at all.
                if (webView != null) {
                    webView.reload();
                }
                break;
            }
            default:
                this.owner.reloadOrRetry();
                break;
        }
    }
}
