package app.talnolor;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of an activity's web view: passes the loading progress and the page title on to the
 * activity's callback.
 */
public class ActivityWebChromeClient extends WebChromeClient {

    /** What the activity shows of the page. */
    public interface Callback {
        /** Loading progress, 0 to 100. */
        void onProgress(int progress);

        void onTitle(String title);
    }

    public final Activity activity;
    public final Callback callback;

    public ActivityWebChromeClient(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (!activity.isFinishing()) {
            callback.onProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!activity.isFinishing()) {
            callback.onTitle(title);
        }
    }
}
