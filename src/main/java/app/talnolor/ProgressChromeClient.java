/*
 * Forwards each WebView progress change to a listener, but drops the updates that arrive once the
 * screen is no longer added to its activity.
 */
package app.talnolor;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.function.IntConsumer;

/**
 * Reports the loading progress (0 to 100) of a screen's page while the screen is added.
 */
public final class ProgressChromeClient extends WebChromeClient {

    public final TalnolorDialogFragment screen;
    public final IntConsumer progressListener;

    public ProgressChromeClient(TalnolorDialogFragment screen, IntConsumer progressListener) {
        this.screen = screen;
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The superclass still sees every change; only the listener is skipped after removal.
        if (screen.isAdded()) {
            progressListener.accept(newProgress);
        }
    }
}
