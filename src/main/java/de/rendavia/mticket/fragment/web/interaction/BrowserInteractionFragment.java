/*
 * Runs a web flow in which the page signals its outcome by loading a configured done, cancel or
 * registration-done URL. The constructors store those URLs and the login requirement in the
 * fragment arguments. createWebViewClient reads them back to build a
 * BrowserInteractionWebViewClient, which calls onDone, onCancel or onRegistrationDone on this
 * fragment. Each outcome pops the fragment off the back stack, and done and registration-done also
 * deliver RESULT_OK. onDone can also store the registered username.
 */
package de.rendavia.mticket.fragment.web.interaction;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import java.net.MalformedURLException;
import java.net.URI;

public class BrowserInteractionFragment extends BaseWebFragment implements BrowserInteractionWebViewClient.InteractionListener {

    /**
     * While this is empty, onResume tracks no page view. Only the longest constructor sets it, and
     * it is not kept in the arguments.
     */
    private String mAnalyticsPage = "";
    private boolean mAuthRequired = true;
    private BrowserInteractionWebViewClient mWebClient;

    public BrowserInteractionFragment() {
    }

    public BrowserInteractionFragment(String url, String doneUrl, String cancelUrl, String headline, boolean authRequired) {
        super(url, headline);
        // url and doneUrl are mandatory, while cancelUrl may be null and is stored as given.
        if (url == null) {
            throw new NullPointerException("url");
        }
        if (doneUrl == null) {
            throw new NullPointerException("doneUrl");
        }
        initArguments().putString("done_url", doneUrl);
        initArguments().putString("cancel_url", cancelUrl);
        initArguments().putBoolean("auth_required", authRequired);
    }

    public BrowserInteractionFragment(String url, String doneUrl, String cancelUrl, String headline, boolean authRequired, boolean zoomEnabled, String analyticsPage) {
        this(url, doneUrl, cancelUrl, headline, authRequired);
        mAnalyticsPage = analyticsPage;
        initArguments().putBoolean("zoom_enabled", zoomEnabled);
    }

    /**
     * Closes the given fragment.
     *
     * @param webviewFragment Fragment that wants to be closed
     */
    public static void requestClose(final BrowserInteractionFragment webviewFragment) {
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
            String doneUrl = getArguments().getString("done_url");
            String cancelUrl = getArguments().getString("cancel_url");
            String registrationDoneUrl = getArguments().getString("registration_done_url");
            mWebClient = new BrowserInteractionWebViewClient(getActivity(), doneUrl, cancelUrl, registrationDoneUrl, this, () -> requestClose(this));
            mWebClient.setErrorListener(this);
        }
        return mWebClient;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return mAuthRequired;
    }

    @Override
    public void onCancel(URI uri) {
        getEosFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to true when the key is missing, as with the no-argument constructor, so the
        // page then requires login.
        mAuthRequired = getArguments().getBoolean("auth_required", true);
    }

    @Override
    public void onDestroy() {
        // Marking the client handled stops it from firing done or cancel callbacks into a fragment
        // that is being destroyed.
        if (mWebClient != null) {
            mWebClient.setHandled(true);
        }
        super.onDestroy();
    }

    @Override
    public void onDone(URI uri) {

        try {
            Backend backend = BackendRegistry.getActiveBackend();

            // The username is only extracted when the done URL begins with the backend's
            // registration-done address. That address is built from the registration URL's scheme
            // and host plus the registration-done path; any other done URL goes straight to
            // closing.
            if (backend.hasRegistrationUrl() && uri
                    .toString()
                    .startsWith(RegistrationDoneUrlParser.buildAbsoluteUrl(backend.getRegistrationUrl(), backend.getRegistrationDoneUrl()))) {

                RegistrationDoneUrlParser parser = new RegistrationDoneUrlParser(uri.toString());

                String username = parser.getUsername();

                // An empty name, from an empty query value or a failed decode, is still saved
                // below; the warning is the only trace.
                if ("".equals(username)) {
                    LogCat.w("BrowserInteractionFragment",
                            "onBrowserInteractionDone: username not found in doneUri=" + uri);
                }

                saveUsername(username);
            }
        } catch (MalformedURLException e) {
            LogCat.stackTrace("BrowserInteractionFragment",e);
        } catch (RegistrationDoneUrlParser.RegistrationUrlMismatchException e) {
            LogCat.stackTrace("BrowserInteractionFragment",e);
        } catch (RegistrationDoneUrlParser.MissingUsernameException e) {
            LogCat.stackTrace("BrowserInteractionFragment",e);
        }

        getEosFragmentManager().popBackStack();
        deliverResult(Activity.RESULT_OK, null);
    }

    @Override
    public void onRegistrationDone(URI uri) {
        getEosFragmentManager().popBackStack();
        // Provide the callback that registration has been done
        deliverResult(Activity.RESULT_OK, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mAnalyticsPage.equals("")) {
            TrackerRegistry.getTracker().trackPageEvent((Activity) getContext(), mAnalyticsPage);
        }
    }

    /**
     * Stores the name encrypted under the customer username key and tracks the registration-done
     * button event.
     */
    private void saveUsername(final String username) {
        MobileShopPrefs.saveEncryptedString(mActivity, MobileShopPrefKey.CUSTOMER_USERNAME, username);
        TrackerRegistry.getTracker().trackButtonEvent(getString(R.string.tickeos_tracking_browser_register_button_done));
    }
}
