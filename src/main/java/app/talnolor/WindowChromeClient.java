/*
 * Passes WebView requests to open a new window to WebViewUtils without the dialog flag; the
 * returned boolean tells WebView whether a window will be provided.
 */
package app.talnolor;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WindowChromeClient extends WebChromeClient {
    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return WebViewUtils.handleCreateWindow(view, userGesture, resultMsg);
    }
}
