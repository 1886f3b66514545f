/*
 * Shows a web page that needs no login, and closes itself by popping the fragment back stack when
 * its web client fires the redirect callback. The constructors pass the URL, headline, header and
 * zoom options to BaseWebFragment, and the headline later becomes the navigation title.
 */
package de.rendavia.mticket.fragment.web.information;

import android.webkit.WebViewClient;

import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.fragment.web.EosWebViewClient;

/**
 * The Class InformationWebFragment extends BaseWebFragment to display content in a webview.
 */
public class InformationWebFragment extends BaseWebFragment {

    private EosWebViewClient mWebClient;

    public InformationWebFragment() {
    }

    public InformationWebFragment(String url) {
        super(url);
    }

    public InformationWebFragment(String url, String headline) {
        super(url, headline);
    }

    public InformationWebFragment(String url, String headline, boolean useHeader, boolean enableZoom) {
        super(url, headline, useHeader, enableZoom);
    }

    /**
     * Closes the given fragment.
     *
     * @param webviewFragment Fragment that wants to be closed
     */
    public static void requestClose(final InformationWebFragment webviewFragment) {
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
            // The client is built once and cached, so repeated calls return the same instance. Its
            // redirect callback goes through requestClose, and this fragment receives its load
            // errors.
            mWebClient = new EosWebViewClient(getActivity(), () -> requestClose(this));
            mWebClient.setErrorListener(this);
        }
        return mWebClient;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void setupNavigation() {
        super.setupNavigation();
        // The headline is set after the base setup so that this title is the one shown.
        getNavigationController().setTitle((CharSequence) getHeadline());
    }
}
