package de.rendavia.mticket.fragment.web.information;

import android.webkit.WebViewClient;

import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.fragment.web.EosWebViewClient;

/**
 * Plain information page with optional print and share, open without a login.
 */
public class ViewInformationFragment extends BaseWebFragment {
    private EosWebViewClient webClient;

    public ViewInformationFragment(String redirectUrl, String headline) {
        super(redirectUrl, headline);
    }

    /**
     * The shop's web view client, which prints (a dismissed SSL error closes the page, as on the other
     * information page). Created lazily and cached, so the print handling in the base class acts on the same client
     * the WebView uses.
     */
    @Override
    public WebViewClient createWebViewClient() {
        if (this.webClient == null) {
            this.webClient = new EosWebViewClient(getActivity(), () -> getEosFragmentManager().popBackStack());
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
