/*
 * Web client for the web fragments. It tracks whether the current page has finished loading,
 * passes load errors to an optional HttpStatusCallback, answers HTTP auth challenges with
 * credentials from the local htaccess table, and cancels every SSL error while showing a dialog
 * for the first one. Navigation is blocked while the active network is not connected; mailto links
 * go to a send chooser, tel links are swallowed, and PDF links open through the Google Docs
 * viewer. createPrintJob prints the page, isPageLoaded tells callers when that is possible, and
 * WebCallback learns when the SSL dialog closes.
 */
package de.rendavia.mticket.fragment.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.log.GelfLogMessage;
import de.rendavia.mticket.model.log.LogEntry;
import de.rendavia.mticket.model.manifest.ProtocolPort;
import de.rendavia.mticket.peer.LogMessagePeer;
import de.rendavia.mticket.peer.manifest.HtaccessTable;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import app.talnolor.HttpStatusCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EosWebViewClient extends WebViewClient implements HttpStatusCallback {
    private final Context context;
    private String printJobName;
    /**
     * Optional; while it is null, onReceivedError does nothing.
     */
    private HttpStatusCallback errorListener;
    private WebCallback callback;
    /**
     * False from onPageStarted until onPageFinished, and read by isPageLoaded.
     */
    private boolean pageLoaded;
    /**
     * Never reset, so each client instance shows at most one SSL dialog and cancels later errors
     * without a dialog.
     */
    private boolean sslErrorShown = false;

    public EosWebViewClient(Context context, WebCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setErrorListener(HttpStatusCallback errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageLoaded = true;
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        CookieManager.getInstance().getCookie(url);
        // Does not call super; clearing the flag makes printing wait for the new page.
        pageLoaded = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (errorListener != null) {
            // Stops the failed load and wraps the raw error code in HttpResponseStatus for the
            // listener's onStatus.
            view.stopLoading();
            errorListener.onStatus(new HttpResponseStatus(errorCode));
        }
    }

    /**
     * Statuses sent to this client itself are ignored.
     */
    @Override
    public void onStatus(HttpResponseStatus status) {
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        try {
            URI anyURI = new URI("my://" + host);
            DatabaseProvider databaseProvider = DatabaseProvider.getInstance(context);
            HtaccessTable accessTable = new HtaccessTable(databaseProvider);
            ArrayList<ProtocolPort> entries = (ArrayList<ProtocolPort>) accessTable.findByHostAndRealm(anyURI.getHost(), realm);
            // With several matching entries only the first one is used.
            if (entries.size() >= 1) {
                ProtocolPort entry = entries.get(0);
                handler.proceed(entry.getUsername(), entry.getPassword());
            } else {
                // When nothing matches, the miss is written to logcat and saved as a warning
                // through LogMessagePeer before the challenge is cancelled.
                LogCat.w("EosWebViewClient", "onReceivedHttpAuthRequest: No HtaccesStorageEntry found for host " + host + " with realm \"" + realm + "\"");
                LogEntry logEntry = new GelfLogMessage(GelfLogMessage.Level.LEVEL_WARNING, "Found no HtaccessStorageEntries", context);
                logEntry.setMessage("Found no HtaccessStorageEntries for host " + host + " with realm \"" + realm + "\"");
                LogMessagePeer logMessagePeer = new LogMessagePeer(DatabaseProvider.getInstance(context));
                logMessagePeer.save(logEntry);
                handler.cancel();
            }
        } catch (URISyntaxException e) {
            LogCat.e("EosWebViewClient", "onReceivedHttpAuthRequest: URISyntaxException" + e.getMessage());
            handler.cancel();
        }
    }

    @Override
    public void onReceivedSslError(WebView wv, SslErrorHandler handler, SslError e) {
        // Cancelled first, so the load stops whether or not the dialog appears.
        handler.cancel();

        if (!sslErrorShown) {
            showSslErrorDialog(e);
            sslErrorShown = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Navigation is blocked only when an active network exists but is not connected. With no
        // manager or no active network info, the checks below still run.
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                // do we have a network connection?
                if (info.getState() != NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }

        if (url.startsWith("mailto:")) {
            Map<String, String> parameter = new HashMap<>();
            // Trace: "mailto:x?subject=Hi&cc=y" becomes "receiver=x;subject=Hi;cc=y;", giving the
            // pairs receiver=x, subject=Hi and cc=y. Only receiver and subject are used, and parts
            // without exactly one "=" are dropped.
            String sParameter = "receiver=" + url.substring(7).replaceFirst("\\?", ";").replace('&', ';') + ";";

            for (String param : sParameter.split(";")) {
                String[] tmp = param.split("=");
                if (tmp.length == 2) {
                    parameter.put(tmp[0], tmp[1]);
                }
            }
            String receiver = "", subject = "";
            if (parameter.containsKey("receiver")) {
                receiver = parameter.get("receiver");
            }
            if (parameter.containsKey("subject")) {
                subject = parameter.get("subject");
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            context.startActivity(Intent.createChooser(intent, "Send mail..."));
            return true;
        } else if (url.startsWith("tel:")) {
            // tel links are consumed without starting anything.
            return true;
        } else if (url.endsWith("pdf")) {
            // Load unsupported urls (like documents) via google docs
            if ( ! url.contains("docs.google.com")) {
                // don't wrap urls that already point to google docs
                url = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
                // Loads the wrapped URL, with the original encoded as a query parameter, and
                // returns true so the original is skipped. URLs already on docs.google.com fall
                // through to false.
                view.loadUrl(url);
                return true;
            }
        }

        // false lets the WebView load the URL itself.
        return false;
    }

    /**
     * Names the job from the app name and page title, then prints A4 at 600 by 600 dpi with no
     * minimum margins. BaseWebFragment calls it only after isPageLoaded is true.
     */
    public void createPrintJob(WebView webView) {
        LogCat.i("EosWebViewClient", "createWebPrintJob");
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        printJobName = context.getString(R.string.tickeos_app_name) + " " + webView.getTitle();
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(printJobName);
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        printManager.print(printJobName, printAdapter, attributes);
    }

    /**
     * The message is the ssl_error_msg_pre line followed by one reason for the primary error, and
     * an unknown code is inserted as a number into ssl_error_msg_unknown. The only button has no
     * listener, so it just closes the dialog, and closing it calls onSslErrorDialogDismissed.
     */
    private void showSslErrorDialog(SslError sslError) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        String message;

        StringBuilder messageBuilder = new StringBuilder().append(context.getString(R.string.ssl_error_msg_pre)).append("\n");

        switch (sslError.getPrimaryError()) {
            case SslError.SSL_EXPIRED:
                messageBuilder.append(context.getString(R.string.ssl_error_msg_expired));
                break;
            case SslError.SSL_IDMISMATCH:
                messageBuilder.append(context.getString(R.string.ssl_error_msg_id_mismatch));
                break;
            case SslError.SSL_NOTYETVALID:
                messageBuilder.append(context.getString(R.string.ssl_error_msg_not_yet_valid));
                break;
            case SslError.SSL_UNTRUSTED:
                messageBuilder.append(context.getString(R.string.ssl_error_msg_untrusted));
                break;
            default:
                messageBuilder.append(context.getString(R.string.ssl_error_msg_unknown, String.valueOf(sslError.getPrimaryError())));
                break;
        }

        message = messageBuilder.toString();

        alertDialogBuilder.setTitle(R.string.ssl_error_title)
                .setMessage(message)
                .setPositiveButton(R.string.ssl_error_btn_negative, null)
                .setOnDismissListener(this::onSslErrorDialogDismissed).show();

        // Tracks the same text the dialog shows.
        TrackerRegistry.getTracker().trackErrorEvent("global", message);
    }

    /**
     * Runs on every way of dismissing the dialog, and passes the event on to the callback given to
     * the constructor.
     */
    private void onSslErrorDialogDismissed(DialogInterface dialog) {
        callback.onSslErrorDismissed();
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }
}
