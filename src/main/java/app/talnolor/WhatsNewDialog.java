/*
 * Builds an AlertDialog whose content is a WebView showing the configured what's-new page. The
 * WebView gets dark-mode setup, a client holding this dialog, the activity and an asset loader,
 * JavaScript and multiple-window support, and a custom chrome client; loading starts before the
 * dialog is created.
 */
package app.talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.webkit.WebViewAssetLoader;

import de.talnolor.android.R;
import de.talnolor.utils.extension.WebViewExtensionsKt;

public final class WhatsNewDialog {
    public final AlertDialog dialog;

    public WhatsNewDialog(@NonNull FragmentActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.ThemeOverlay);

        // No parent is given because setView later places the layout inside the dialog.
        View container = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.haf_dialog_whats_new, null);

        WebView webview = (WebView) container.findViewById(de.talnolor.spf.R.id.webview_whats_new);
        WebViewExtensionsKt.setupDarkmode(webview);
        // The loader serves request paths under /assets/ from the app's bundled assets and is
        // handed to the web view client.
        WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
                .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(activity))
                .build();

        webview.setWebViewClient(new WhatsNewWebViewClient(this, activity, assetLoader));
        WebSettings settings = webview.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        webview.setWebChromeClient(new WhatsNewChromeClient());
        webview.loadUrl(AppMainConfig.instance.getWhatsNewUrl());

        builder.setView(container);
        dialog = builder.create();
    }
}
