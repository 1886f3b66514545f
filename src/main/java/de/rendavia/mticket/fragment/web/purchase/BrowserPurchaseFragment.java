/*
 * Hosts the ticket shop in a web view and finishes or abandons a purchase. PurchaseWebViewClient
 * watches page loads and calls onPurchaseDone on success, or pops the fragment on cancel. The
 * options-menu cancel item offers another exit, and back presses go to goBackIfPossible.
 * getAdditionalHeaders supplies a Device-Identifier header, and both completion and cancel clear
 * the shop cookies.
 */
package de.rendavia.mticket.fragment.web.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.crypto.HashAlgorithms;
import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.helper.DeviceIdProvider;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.network.MaintenanceCookieStore;
import de.rendavia.mticket.network.ShopCookieManager;
import de.rendavia.mticket.secureticketing.SecureTicketingManager;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.tickeos.mobile.android.R;

import java.util.HashMap;
import java.util.Map;

public class BrowserPurchaseFragment extends BaseWebFragment implements PurchaseWebViewClient.PurchaseCallback {

    private PurchaseWebViewClient mWebClient;

    public BrowserPurchaseFragment() {
    }

    public BrowserPurchaseFragment(String url, String headline) {
        super(url, headline);

        if (url == null) {
            throw new NullPointerException("url");
        }

        // do not enable zoom functionality
        initArguments().putBoolean("zoom_enabled", false);
    }

    /**
     * Closes the given fragment.
     *
     * @param webviewFragment Fragment that wants to be closed
     */
    public static void requestClose(final BrowserPurchaseFragment webviewFragment) {
        webviewFragment.closeFragment();
    }

    /**
     * Closes the fragment
     */
    private void closeFragment() {
        getEosFragmentManager().popBackStack();
    }

    @Override
    public WebViewClient createWebViewClient() {
        if (mWebClient == null) {
            // Built once and reused. This fragment is both its purchase callback and its error
            // listener, and the redirect callback closes it through requestClose.
            mWebClient = new PurchaseWebViewClient(getActivity(), this, () -> requestClose(this));
            mWebClient.setErrorListener(this);
        }
        return mWebClient;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Map<String, String> getAdditionalHeaders() {

        Map<String, String> headers = new HashMap<>();

        // With secure ticketing the header carries the client ID, or null while the manager is not
        // yet initialized; otherwise it carries the SHA-1 hash of the device ID. A null value is
        // still put under the key, since HashMap accepts nulls.
        String id = null;
        if (BackendRegistry.getActiveBackend().isSecureTicketing()) {
            SecureTicketingManager secureTicketingManager = SecureTicketingManager.getInstance(getContext());
            if (secureTicketingManager.isInitialized()) {
                id = secureTicketingManager.getClientId();
            }
        } else {
            id = HashAlgorithms.sha1(DeviceIdProvider.getDeviceId(getContext()));
        }
        headers.put("Device-Identifier", id);
        LogCat.v("BrowserPurchaseFragment", "getAdditionalHttpHeaders() headers=" + headers);
        return headers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the cancel action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        if (mWebClient != null) {
            // Drops the client's references to this fragment and its context once the fragment is
            // destroyed.
            mWebClient.clearReferences();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.browser_purchase, menu);
        // remove irrelevant items from browser_purchase items
        menu.removeItem(R.id.tickeos_main_menu_info);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_cancel) {
            // Cancelling clears the shop cookies before leaving, just as the purchase-cancel page
            // does.
            ShopCookieManager.getInstance(MaintenanceCookieStore.getInstance()).clearAllCookies();
            getEosFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by PurchaseWebViewClient when the purchase-success page is reached, with an empty ID
     * when parsing fails. The fragment is popped only after the result, the cookie reset and the
     * library notification.
     */
    public void onPurchaseDone(String itn) {

        TicketSyncService.stop(mActivity);

        deliverResult(Activity.RESULT_OK, null);

        // remove cookies
        ShopCookieManager.getInstance(MaintenanceCookieStore.getInstance()).clearAllCookies();
        // inform the library implementation, that a purchase was successfully finished.
        TickeosLibraryInternal.notifyPurchaseFinished(true, false);

        getEosFragmentManager().popBackStack();
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are passed to goBackIfPossible, and its result is returned unchanged.
        return goBackIfPossible();
    }
}
