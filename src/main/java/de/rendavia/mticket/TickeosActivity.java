package de.rendavia.mticket;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;

import de.rendavia.mticket.BrowserCallbackManager.PendingRequest;
import de.rendavia.mticket.BrowserCallbackManager.RedirectUris;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.RedirectInfo;
import de.rendavia.mticket.view.NavigationHelper;

import java.util.Map;

/**
 * Host activity of every shop screen (BaseFragment). It carries the fragment navigator and the
 * navigation buttons of TickeosFragmentActivity, shows the screen that the library action in its
 * intent asks for, and routes the return links of browser payments (browser_done/browser_cancel)
 * back to the fragment that opened the browser.
 */
public class TickeosActivity extends TickeosFragmentActivity {

    /** Intent extra (boolean): do not show the tab's enter screen below the requested action. */
    public static final String EXTRA_NO_TAB_ENTER_ACTION = "de.rendavia.mticket.TickeosActivity.NO_TAB_ENTER_ACTION";

    /** Result extra: the data that was registered together with a browser return link. */
    public static final String EXTRA_BROWSER_DATA = "de.rendavia.mticket.TickeosActivity.BROWSER_DATA";

    /** Result extra: the stored buy request bundle that a browser purchase returns to. */
    public static final String EXTRA_BUY_DATA = "de.rendavia.mticket.TickeosActivity.BUY_DATA";

    private static final String DATA_KEY = "de.rendavia.mticket.TickeosLibrary.DATA";

    /** A screen that wants the back key before the activity handles it. */
    public interface OnBackPressedListener {
        /** @return true if the listener consumed the back press */
        boolean onBackPressed();
    }

    private BrowserCallbackManager browserCallbackManager;

    private OnBackPressedListener localOnBackPressedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browserCallbackManager = new BrowserCallbackManager(this, fragmentNavigator);
        boolean restored = false;
        if (savedInstanceState != null) {
            restored = fragmentNavigator.restoreState(savedInstanceState);
            if (BrowserCallbackManager.hasSavedState(savedInstanceState)) {
                browserCallbackManager.restoreState(savedInstanceState);
            }
        }
        if (!restored) {
            handleIntent(getIntent(), !getIntent().getBooleanExtra(EXTRA_NO_TAB_ENTER_ACTION, false));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent, false);
    }

    private void handleIntent(Intent intent, boolean checkForTabEnterAction) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri != null && browserCallbackManager.getPending(uri) != null) {
            deliverBrowserResult(uri);
            return;
        }
        Bundle data = intent.getBundleExtra(DATA_KEY);
        if (data == null) {
            data = new Bundle();
        }
        TickeosLibraryInternal.forwardToActivity(this, data, checkForTabEnterAction);
    }

    /**
     * The browser came back through one of our return links: the fragment that registered it gets
     * its onActivityResult, OK for "browser_done" and CANCELED for "browser_cancel".
     */
    private void deliverBrowserResult(Uri uri) {
        PendingRequest pending = browserCallbackManager.getPending(uri);
        Fragment fragment = pending.fragmentRef.get();
        Intent result = new Intent();
        result.setData(uri);
        if (pending.data instanceof Bundle) {
            result.putExtra(EXTRA_BROWSER_DATA, pending.data);
            result.putExtra(EXTRA_BUY_DATA, (Bundle) pending.data);
        } else if (pending.data != null) {
            Bundle extras = new Bundle();
            extras.putParcelable(BaseFragment.EXTRA_EXTRAS, pending.data);
            result.putExtra(EXTRA_BROWSER_DATA, extras);
        }
        int resultCode = "browser_done".equals(uri.getHost()) ? RESULT_OK : RESULT_CANCELED;
        if (fragment != null) {
            fragment.onActivityResult(pending.requestCode, resultCode, result);
        }
    }

    public FragmentNavigator getEosFragmentManager() {
        return fragmentNavigator;
    }

    public NavigationHelper getNavigationController() {
        return navigationHelper;
    }

    /** A fresh pair of return links (done, cancel) for a browser step. */
    public RedirectUris generateUriPair() {
        return browserCallbackManager.createBrowserUris();
    }

    /**
     * Registers the fragment for the return link of an external browser; the data comes back in
     * the result intent under EXTRA_BROWSER_DATA.
     */
    public void putBrowserData(Uri doneUri, Fragment fragment, int requestCode, Parcelable data) {
        browserCallbackManager.register(doneUri, fragment, requestCode, data);
    }

    /**
     * The address of a payment page to open in the app: the redirect URL with the redirect
     * parameters as query; the fragment is registered for the page's done link.
     */
    public Uri generateRedirectUrl(RedirectInfo info, Fragment fragment, int requestCode, Parcelable data) {
        Uri.Builder builder = Uri.parse(info.getRedirectUrl()).buildUpon();
        if (info.getRedirectParameters() != null) {
            for (Map.Entry<String, JsonElement> entry : info.getRedirectParameters().entrySet()) {
                if (entry.getValue() != null && entry.getValue().isJsonPrimitive()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        if (info.getDoneUrl() != null) {
            putBrowserData(Uri.parse(info.getDoneUrl()), fragment, requestCode, data);
        }
        return builder.build();
    }

    /** Forgets the return link that a result intent came back with. */
    public void removeDoneUri(Intent intent) {
        browserCallbackManager.unregister(intent);
    }

    public void setLocalOnBackPressedListener(OnBackPressedListener listener) {
        this.localOnBackPressedListener = listener;
    }

    public void unsetLocalOnBackPressedListener(OnBackPressedListener listener) {
        if (this.localOnBackPressedListener == listener) {
            this.localOnBackPressedListener = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (!onDrawerBackPressed()) {
            return;
        }
        if (localOnBackPressedListener != null && localOnBackPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * A result for a request code of the shop's screens (below 0x10000, such as Google Pay's
     * REQUEST_GOOGLE_PAY, which AutoResolveHelper answers to this activity) goes to the screen shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = getSupportFragmentManager().findFragmentById(de.tickeos.mobile.android.R.id.tickeos_fragment_container);
        if (shown != null && (requestCode & 0xffff0000) == 0) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        fragmentNavigator.setStateSaved(false);
        fragmentNavigator.executePending();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentNavigator.saveState(outState);
        fragmentNavigator.setStateSaved(true);
        browserCallbackManager.saveState(outState);
    }
}
