/*
 * Dialog fragment that shows a page in a WebView configured from its arguments bundle: URL, title,
 * POST data, allowed domains, dark mode, tracking key, JS interface and refresh button. onCreate
 * reads the bundle and builds the progress client. onCreateView builds the WebView once and reuses
 * it, and onResume loads the page only the first time. Back presses walk web history unless the
 * page failed, and reloadOrRetry repeats a failed load.
 */
package app.talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.spf.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UserAgentUtils;
import de.talnolor.utils.extension.WebViewExtensionsKt;

import java.io.Serializable;

public class WebViewScreen extends TalnolorDialogFragment {
    public ProgressChromeClient chromeClient;
    /**
     * While true, back presses leave the screen instead of walking web history, and reloadOrRetry
     * starts a fresh load.
     */
    public boolean hasError;
    public boolean reloadPending;
    public boolean callExternalBrowser;
    public boolean darkModeEnabled;
    public WebJsInterface jsInterface;
    public View rootView;
    public WebView webView;
    public ProgressBar progressBar;
    public String postData;
    /**
     * Cleared by the first onResume so that later resumes do not load the page again.
     */
    public boolean needsLoad = true;

    public String trackingKey = null;
    /**
     * Whether this screen shows a title in the app bar.
     */
    public boolean titleEnabled;

    public boolean cacheEnabled = false;

    public String url;
    public String[] domainUrls;

    @Override
    public boolean hasInternalBackStates() {
        return webView.canGoBack() && !hasError;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        addBackAction(new MultiCallback(this, 6));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = requireArguments();
        url = args.getString("de.talnolor.framework.WebViewScreen.URL");
        callExternalBrowser = args.getBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER");
        darkModeEnabled = args.getBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE");
        trackingKey = args.getString("de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY");
        domainUrls = args.getStringArray("de.talnolor.framework.WebViewScreen.DOMAIN_URLS");
        postData = args.getString("de.talnolor.framework.WebViewScreen.POST_DATA");
        Serializable jsInterface = args.getSerializable("de.talnolor.framework.WebViewScreen.EXTRA_JS_INTERFACE");
        // A missing or differently typed value leaves jsInterface null, so no bridge is added.
        if (jsInterface instanceof WebJsInterface) {
            this.jsInterface = (WebJsInterface) jsInterface;
        }
        setTitle(args.getString("de.talnolor.framework.WebViewScreen.TITLE"));

        this.titleEnabled = true;

        if (args.getBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON")) {
            addMenuAction(new RefreshMenuAction(0, this::reloadOrRetry));
        }

        // Progress runs from 0 to 100. At 40 the bar shows 40 percent, and at 100 it is hidden.
        chromeClient = new ProgressChromeClient(this, (progress -> {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(progress);
            progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
        }));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView and its page survive view re-creation. A reused root is detached from its
        // old parent first, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_webview, container, false);
            webView = rootView.findViewById(R.id.webview);
            progressBar = rootView.findViewById(R.id.progress_webview);
            if (AppUtils.isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            WebSettings settings = webView.getSettings();
            if (AppMainConfig.instance.getBoolean("WEBVIEW_SET_USER_AGENT", false)) {
                settings.setUserAgentString(UserAgentUtils.getUserAgent(getContext()));
            }
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setSupportMultipleWindows(true);

            if (darkModeEnabled) {
                WebViewExtensionsKt.setupDarkmode(webView);
            }
            if (AppMainConfig.instance.getBoolean("WEBVIEW_CLEAR_CACHE_NEW_SCREEN", false)) {
                webView.clearCache(true);
            }
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(new ScreenWebViewClient(this, requireContext(),
                    callExternalBrowser, url, domainUrls));

            if (jsInterface != null) {
                // Page scripts reach the interface under the name WebViewInterface.
                webView.addJavascriptInterface(jsInterface, "WebViewInterface");
            }
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (trackingKey != null) {
            // Tracking fires on every resume, before the one-time load check.
            Webbug.trackScreen(requireActivity(), trackingKey);
        }

        if (!needsLoad) {
            return;
        }

        needsLoad = false;
        // Uses the POST data and reload flag stored from the arguments or from an earlier loadUrl
        // call.
        loadUrl(postData, reloadPending);
    }

    public boolean handleBackPress() {
        if (webView.canGoBack() && !hasError) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Always false here, so shouldOverrideUrl returns false unless a subclass overrides this.
     */
    public boolean isExternalUrl(String url) {
        return false;
    }

    public void reloadOrRetry() {
        if (hasError) {
            hasError = false;
            loadUrl(postData, reloadPending);
        } else {
            webView.reload();
        }
    }

    public final void loadUrl(@Nullable final String postData, final boolean reloadPending) {
        // The values are stored before the view check, so a call made before onCreateView keeps
        // them for the first onResume load.
        this.postData = postData;
        this.reloadPending = reloadPending;
        if (rootView == null)
            return;
        // Blocks until the load has been started on the UI thread.
        AppUtils.runOnUiThreadAndWait(new LoadUrlRunnable(this, postData, 0, reloadPending));
    }

    public boolean shouldOverrideUrl(String url) {
        return isExternalUrl(url);
    }
}
