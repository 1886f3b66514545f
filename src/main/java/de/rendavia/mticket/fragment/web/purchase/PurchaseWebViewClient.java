/*
 * Watches page loads in the shop web view and reacts to three addresses configured by the backend.
 * A login-success URL is parsed by LoginDoneUrlParser, and the result is stored through
 * SessionManager. A purchase-success URL is parsed by PurchaseDoneUrlParser and reported once to
 * the owning BrowserPurchaseFragment. A purchase-cancel URL clears the shop cookies and pops that
 * fragment. The listener must be a BrowserPurchaseFragment, since it is cast to one, and
 * clearReferences releases it along with the context.
 */
package de.rendavia.mticket.fragment.web.purchase;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.fragment.web.EosWebViewClient;
import de.rendavia.mticket.fragment.web.WebCallback;
import de.rendavia.mticket.model.login.Authorization;
import de.rendavia.mticket.network.MaintenanceCookieStore;
import de.rendavia.mticket.network.ShopCookieManager;
import de.rendavia.mticket.session.SessionManager;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class PurchaseWebViewClient extends EosWebViewClient {

    private Context context;
    private PurchaseCallback listener;
    /**
     * Set once the purchase-success URL parses as a URL, so later loads of that page do not report
     * the purchase again.
     */
    private boolean handled = false;

    public PurchaseWebViewClient(Context context, PurchaseCallback listener, WebCallback redirectCallback) {
        super(context, redirectCallback);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The base client runs first for every URL, including the three handled below.
        super.onPageStarted(view, url, favicon);

        URI uri = UriHelper.toAsciiUri(url);

        // The target URLs are read from the active backend on every page start, so a backend
        // switch takes effect on the next load.
        URI loginSuccessURI = UriHelper.toAsciiUri(BackendRegistry.getActiveBackend().getLoginSuccessUrl());
        URI purchaseSuccessUri = UriHelper.toAsciiUri(BackendRegistry.getActiveBackend().getPurchaseSuccessUrl());
        URI purchaseCancelUri = UriHelper.toAsciiUri(BackendRegistry.getActiveBackend().getPurchaseCancelUrl());

        if (UriHelper.isSameResource(uri, loginSuccessURI)) {
            LoginDoneUrlParser parser;
            try {
                parser = new LoginDoneUrlParser(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return;
            }
            List<Authorization> authorization = new ArrayList<>();
            // Without authorizations, or without a username below, the login is dropped and the
            // session is left untouched.
            authorization = parser.getAuthorizations();
            if(authorization == null){
                LogCat.e("PurchaseWebViewClient", "onPageStarted:auth_url authorization: null");
                return;
            }

            String username;
            try {
                username = parser.getUsername();
            } catch (LoginDoneUrlParser.MissingUsernameException e) {
                e.printStackTrace();
                return;
            }
            boolean rememberLogin = parser.isRememberLogin();
            SessionManager.loginAuthorization(context, username, authorization, rememberLogin);
            // Backends with confirmPurchaseOnLogin also mark the purchase as confirmed right after
            // the login is stored.
            if(BackendRegistry.getActiveBackend().confirmPurchaseOnLogin()) {
                SessionManager.setPurchaseConfirmed(context, true);
            }
        } else if (!handled && UriHelper.isSameResource(uri, purchaseSuccessUri)) {

            try {
                PurchaseDoneUrlParser parser = new PurchaseDoneUrlParser(url);
                handled = true;
                String purchaseId = parser.getPurchaseId();
                // The customer code is read only as a check: a missing code throws, and the catch
                // below then reports the purchase with an empty ID.
                parser.getCustomerCode();

                ((BrowserPurchaseFragment)listener).onPurchaseDone(purchaseId);
            } catch (Exception e) {
                // Any failure, including a malformed URL before handled is set, still ends the
                // purchase flow, only with an empty ID.
                LogCat.v("PurchaseWebViewClient", e.getMessage());
                ((BrowserPurchaseFragment)listener).onPurchaseDone("");
            }
        } else if (UriHelper.isSameResource(uri, purchaseCancelUri)) {
            BaseFragment fragment = (BrowserPurchaseFragment) listener;
            ShopCookieManager.getInstance(MaintenanceCookieStore.getInstance()).clearAllCookies();
            fragment.getEosFragmentManager().popBackStack();
        }
    }

    public void clearReferences() {
        listener = null;
        context = null;
    }

    public interface PurchaseCallback {
    }
}
