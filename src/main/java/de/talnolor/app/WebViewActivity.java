/*
 * Shows the URL from the intent's data in a WebView with JavaScript and multiple windows enabled,
 * under a toolbar with a close icon and above a progress bar driven by the chrome client. A
 * non-empty "title" extra fixes the toolbar title; without one, page titles reported by the chrome
 * client are shown. A missing or invalid URL shows a toast and finishes the activity. A location
 * service binding taken in onCreate is released by its id in onDestroy.
 */
package de.talnolor.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.talnolor.common.R;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.UserAgentUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.WebContentUtils;

import app.talnolor.ActivityWebChromeClient;
import app.talnolor.ActivityWebViewClient;

public class WebViewActivity extends AppCompatActivity {
    public static final int DEFAULT_ID;
    public WebView webView;
    public ActivityWebChromeClient chromeClient;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public int locationServiceId;

    static {
        DEFAULT_ID = 0;
    }

    @Override
    public final void onBackPressed() {
        // Back first steps through the page history and leaves the activity only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haf_activity_webview);
        progressBar = findViewById(R.id.progress_webview);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.haf_action_clear);
        toolbar.setNavigationContentDescription(R.string.haf_descr_close_action);

        String title = null;
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title = getIntent().getStringExtra("title");
        }
        if (title != null) {
            // if title exists from intent, we set it once an stopped listening for title event.
            if (toolbar != null) {
                toolbar.setTitle(title);
            }
        }
        setSupportActionBar(toolbar);


        webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        WebSettings settings = webView.getSettings();


        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        // The custom user agent is set only when the config flag is on; otherwise the WebView
        // keeps its own.
        if (MainConfig.instance.getBoolean("WEBVIEW_SET_USER_AGENT", false)) {
            settings.setUserAgentString(UserAgentUtils.getUserAgent(this));
        }

        // Mixed content is handled by the WebView's compatibility mode.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // An invalid URI and a URI without a target URL give the same toast; finish does not
            // end onCreate, so the location service is still bound below and released in
            // onDestroy.
            if (WebContentUtils.isUriValid(this, uri)) {
                String url = WebContentUtils.getTargetUrl(uri);
                if (url != null) {
                    webView.loadUrl(url);
                } else {
                    UiUtils.showToast(this, R.string.haf_error_url_invalid);
                    finish();
                }
            } else {
                UiUtils.showToast(this, R.string.haf_error_url_invalid);
                finish();
            }
        } else {
            UiUtils.showToast(this, R.string.haf_error_url_missing);
            finish();
        }

        // The returned id is kept so that onDestroy releases this same binding.
        locationServiceId = LocationServiceFactory.getLocationService(this).bind();
        AppUtils.configureRotation(this);


        chromeClient = new ActivityWebChromeClient(this, new ActivityWebChromeClient.Callback() {
            @Override
            public void onProgress(int progress) {
                if (progressBar != null) {
                    // At 100 the bar is hidden, at 0 it spins as indeterminate, and at 40 it shows
                    // a fixed bar at 40.
                    ViewUtils.setVisible(progressBar, progress != 100);
                    progressBar.setIndeterminate(progress == 0);
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onTitle(String title) {
                // The extra is re-read on every title event, so a page title never replaces a
                // title given in the intent.
                String current = null;
                if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    current = getIntent().getStringExtra("title");
                }
                if (current == null) {
                    if (toolbar != null) {
                        toolbar.setTitle(title);
                    }
                }
            }
        });
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocationServiceFactory.getLocationService(this).release(locationServiceId);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        // The toolbar's home button (the close icon) ends the activity instead of navigating up.
        if (id == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so a change of dark mode while the activity is in the background
        // is applied when it returns.
        AppUtils.setDarkmodeIfAvailable(this);
    }
}
