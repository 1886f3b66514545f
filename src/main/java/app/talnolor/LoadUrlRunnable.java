package app.talnolor;

import java.nio.charset.StandardCharsets;

/**
 * Loads a WebViewScreen's URL into its web view: posted with postData when given, otherwise
 * fetched; with reload set, a page that is already shown is loaded anew.
 */
public final class LoadUrlRunnable implements Runnable {

    public final WebViewScreen screen;
    public final String postData;
    public final int taskId;
    public final boolean reload;

    public LoadUrlRunnable(WebViewScreen screen, String postData, int taskId, boolean reload) {
        this.screen = screen;
        this.postData = postData;
        this.taskId = taskId;
        this.reload = reload;
    }

    @Override
    public void run() {
        if (screen.webView == null || screen.url == null) {
            return;
        }
        if (postData != null) {
            screen.webView.postUrl(screen.url, postData.getBytes(StandardCharsets.UTF_8));
        } else if (reload && screen.url.equals(screen.webView.getUrl())) {
            screen.webView.reload();
        } else {
            screen.webView.loadUrl(screen.url);
        }
    }
}
