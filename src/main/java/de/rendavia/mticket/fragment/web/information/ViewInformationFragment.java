package de.rendavia.mticket.fragment.web.information;

import android.webkit.WebViewClient;

import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.fragment.web.PrintWebViewClient;

/**
 * Plain information page with optional print and share, open without a login.
 */
public class ViewInformationFragment extends BaseWebFragment {
    private PrintWebViewClient webClient;

    public ViewInformationFragment(String redirectUrl, String headline) {
        super(redirectUrl, headline);
    }

    /**
     * Created lazily and cached, so the print handling in the base class acts on the same client
     * the WebView uses.
     */
    @Override
    public WebViewClient createWebViewClient() {
        if (this.webClient == null) {
            this.webClient = new PrintWebViewClient(getActivity());
            this.webClient.setErrorListener(this);
        }
        return this.webClient;
    }

    @Override
    public void setupNavigation() {
        super.setupNavigation();
        getNavigationController().setTitle((CharSequence) getHeadline());
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    public ViewInformationFragment(String redirectUrl, String headline, boolean allowPrint, boolean allowShare) {
        super(redirectUrl, headline, allowPrint, allowShare);
    }
}
