/*
 * Base for fragments that show one web page in a WebView, configured from the argument bundle:
 * redirect_url (required), headline, print, share, zoom_enabled and zoom_density. onCreateView
 * sets up the WebView with the client from the subclass's createWebViewClient and a
 * ProgressChromeClient that drives the shared progress bar, then restores saved state or loads the
 * URL with getAdditionalHeaders. While started, the fragment is the activity's local back
 * listener, so back first walks the page history. As an HttpStatusCallback, onStatus turns certain
 * failure codes into a blocking retry-or-cancel dialog, and the print action needs the client to
 * be an EosWebViewClient.
 */
package de.rendavia.mticket.fragment.web;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import app.talnolor.HttpStatusCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * a generic web view fragment
 * <p/>
 * loads the url given in the arguments; the headline and the
 * print and share options may be provided as well.
 */
public abstract class BaseWebFragment extends BaseFragment implements View.OnTouchListener, TickeosActivity.OnBackPressedListener, HttpStatusCallback {
    /**
     * Assigned in onCreateView; the menu, save, back and status handlers use it directly
     * afterwards.
     */
    private WebView webView;

    /**
     * Kept so the print action can ask the same client instance that the WebView uses whether the
     * page has finished.
     */
    private WebViewClient webViewClient;

    public BaseWebFragment() {
    }

    public BaseWebFragment(String url) {
        this(url, "", false, false);
    }

    public BaseWebFragment(String url, String headline) {
        this(url, headline, false, false);
    }

    /**
     * Values go into the bundle from initArguments, so they come back with a recreated fragment.
     * The one- and two-argument forms pass an empty headline and turn print and share off.
     */
    public BaseWebFragment(String url, String headline, boolean print, boolean share) {
        BaseBundle args = initArguments();
        args.putString("redirect_url", url);
        args.putString("headline", headline);
        args.putBoolean("print", print);
        args.putBoolean("share", share);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);

        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_view_web, container, false);

        webView = (WebView) rootView.findViewById(R.id.tickeos_webview);
        mProgressbarHorizontal = (RelativeLayout) rootView.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = (TextView) rootView.findViewById(R.id.progressbar_text);

        // Debug mode
        if (0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Read before the view setup, so a missing redirect_url throws here.
        final String url = getRedirectUrl();

        if (webView != null) {
            webViewClient = createWebViewClient();
            webView.setWebViewClient(webViewClient);

            final int uiMode = getResources().getConfiguration().uiMode;

            webView.setWebChromeClient(new ProgressChromeClient());
            // Lets onTouch move focus into the WebView before the page handles the touch.
            webView.setOnTouchListener(this);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            // no application cache
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            // enable or disable zooming
            webView.getSettings().setBuiltInZoomControls(isZoomEnabled());
            webView.getSettings().setSupportZoom(isZoomEnabled());
            webView.getSettings().setUseWideViewPort(isZoomEnabled());

            // set default zoom density
            WebSettings.ZoomDensity zoomDensity;
            // Any bad or missing zoom_density falls back to MEDIUM, because valueOf throws for
            // unknown names and for null. For example "FAR" is used as given, while "far" gives
            // MEDIUM.
            try {
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                if (hasArguments() && getArguments().containsKey("zoom_density")) {
                    zoomDensity = WebSettings.ZoomDensity.valueOf(getArguments().getString("zoom_density"));
                }
            } catch (Exception e) {
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            }

            webView.getSettings().setDefaultZoom(zoomDensity);

            // no more auto input of in the past typed data
            webView.getSettings().setSaveFormData(false);

            // allow third-party cookies and this on all web views
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // A saved bundle means the view is being recreated, so the history and page saved in
        // onSaveInstanceState come back and the URL is not loaded again.
        if (bundle != null) {
            webView.restoreState(bundle);
        } else {
            webView.loadUrl(url, getAdditionalHeaders());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // remove stored form data and http auth credentials
        WebViewDatabase database = WebViewDatabase.getInstance(getActivity());
        if (database != null) {
            if (database.hasFormData()) {
                database.clearFormData();
            }
            if (database.hasHttpAuthUsernamePassword()) {
                database.clearHttpAuthUsernamePassword();
            }
        }
        if (webView != null) {
            webView.stopLoading();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            if (v != null && !v.hasFocus()) {
                v.requestFocus();
            }
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the customer_consent menu: its info item is always removed, and share and print
        // stay only when the matching argument is true.
        inflater.inflate(R.menu.customer_consent, menu);
        menu.removeItem(R.id.tickeos_main_menu_info);
        if (!hasArguments() || !getArguments().getBoolean("share", false)) {
            menu.removeItem(R.id.action_customer_consent_share);
        }
        if (!hasArguments() || !getArguments().getBoolean("print", false)) {
            menu.removeItem(R.id.action_customer_consent_print);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Called in onCreateView and by the share action; without redirect_url it throws a
     * RuntimeException.
     */
    public String getRedirectUrl() {
        if (hasArguments() && getArguments().containsKey("redirect_url")) {
            return getArguments().getString("redirect_url");
        } else {
            throw new RuntimeException("No Argument 'URL' found! You have to provide this argument here.");
        }
    }

    /**
     * Passed only to the initial loadUrl in onCreateView. This base returns an empty map, and
     * subclasses can override it to add headers.
     */
    public Map<String, String> getAdditionalHeaders() {
        return new HashMap<String, String>();
    }

    /**
     * Returns true when zoom_enabled is absent. The one value controls built-in zoom controls,
     * zoom support and the wide viewport together.
     */
    public boolean isZoomEnabled() {
        if (hasArguments() && getArguments().containsKey("zoom_enabled")) {
            return getArguments().getBoolean("zoom_enabled", true);
        }

        return true;
    }

    /**
     * Returns "" when the headline argument is missing or null, so the navigation title is never
     * set to null.
     */
    public String getHeadline() {
        if (hasArguments() && getArguments().containsKey("headline") && getArguments().getString("headline") != null) {
            return getArguments().getString("headline");
        } else {
            return "";
        }
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle((CharSequence) getHeadline());
        getNavigationController().refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Shares the redirect URL, not the page currently shown, and puts the app name and the
        // current page title in the subject.
        if (itemId == R.id.action_customer_consent_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tickeos_app_name) + " " + webView.getTitle());
            sendIntent.putExtra(Intent.EXTRA_TEXT, getRedirectUrl());
            startActivity(Intent.createChooser(sendIntent, "Share URL"));
            return true;
        }
        // Printing runs only after onPageFinished for the current page. Before that, the item
        // falls through to the superclass handler, and a client of another type makes the cast
        // throw ClassCastException.
        if (itemId == R.id.action_customer_consent_print) {
            // Uses the client attached to the WebView, so isPageLoaded reads that instance's flag.
            if (((EosWebViewClient) webViewClient).isPageLoaded()) {
                ((EosWebViewClient) webViewClient).createPrintJob(webView);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogCat.v("BaseWebFragment", "onSaveInstanceState");
        // The state saved here is what onCreateView restores, and the flush writes the cookies to
        // storage.
        webView.saveState(outState);
        CookieManager.getInstance().flush();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered while started and removed in onStop, so a stopped fragment no longer takes
        // back presses.
        mActivity.setLocalOnBackPressedListener(this);
    }

    @Override
    public void onStop() {
        mActivity.unsetLocalOnBackPressedListener(this);
        super.onStop();
    }

    /**
     * Called once per onCreateView; the print action requires the result to be an
     * EosWebViewClient.
     */
    public abstract WebViewClient createWebViewClient();

    @Override
    public boolean onBackPressed() {
        // back to last visited page?
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            // otherweise default fragment back behaviour
            return false;
        }
    }

    /**
     * Same check as onBackPressed, for callers outside the back listener.
     */
    public boolean goBackIfPossible() {
        // back to last visited page?
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            // otherweise return default back behaviour
            return false;
        }
    }

    @Override
    public void onStatus(HttpResponseStatus status) {
        // Only codes -2, -6 and -8 react, and every other status returns at once. For those codes
        // the page is hidden behind a non-cancelable dialog built for HttpResponseStatus(2): retry
        // reloads and shows the page again, and cancel shows it and pops this fragment.
        switch (status.getStatusCode()) {
            default:
                return;
            case -2:
            case -6:
            case -8:
                webView.setVisibility(View.INVISIBLE);
                AlertDialog.Builder currentDialog = ErrorDialogs.buildErrorDialog(getContext(), new HttpResponseStatus(2));
                DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        webView.reload();
                        webView.setVisibility(View.VISIBLE);
                    }
                };
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        webView.setVisibility(View.VISIBLE);
                        getEosFragmentManager().popBackStack();
                    }
                };
                currentDialog.setPositiveButton(R.string.error_network_buy_timeout_retry, retryListener);
                currentDialog.setNegativeButton(R.string.error_network_buy_timeout_cancel, cancelListener);
                // Clears any neutral button the builder may carry, so only retry and cancel
                // remain.
                currentDialog.setNeutralButton(null, null);
                currentDialog.setCancelable(false);

                // show (retryDialog) replacing a showing timeout dialog
                currentDialog.create().show();

                // Tracks the message for the same status the dialog is built from.
                TrackerRegistry.getTracker().trackErrorEvent("global", ErrorDialogs.getErrorMessage(getActivity(), new HttpResponseStatus(2), null).toString());
        }
    }

    /**
     * Shows the progress bar once when a load starts and hides it at 100 percent. The loading flag
     * stops the bar from being shown again on each progress step.
     */
    public class ProgressChromeClient extends WebChromeClient {
        private boolean loading = false;

        private ProgressChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Events that arrive while the fragment is not resumed change nothing, not even the
            // loading flag.
            if( !isResumed() ) {
                // we're perhaps not in the correct screen, so we should not
                // make any special changes
                return;
            }
            if (newProgress == 100) {
                updateProgressBar(false, "");
                System.currentTimeMillis();

                loading = false;
            } else if (!loading) {
                System.currentTimeMillis();
                updateProgressBar(true, "");
                loading = true;
            }
        }
    }
}
