/*
 * Opens product purchase in a browser screen. The active backend supplies the product list URL for
 * this context, and a BrowserPurchaseFragment is built with it and the product headline. That
 * fragment is shown through the host activity.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.view.View;
import de.rendavia.mticket.TickeosActivity;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.fragment.web.purchase.BrowserPurchaseFragment;
import de.tickeos.mobile.android.R;

class PurchaseClickListener implements View.OnClickListener {
    public final DashboardFragment dashboardFragment;

    public PurchaseClickListener(DashboardFragment dashboardFragment) {
        this.dashboardFragment = dashboardFragment;
    }

    @Override
    public void onClick(View v) {
        // Detached fragments return early, since the URL lookup, string lookup and activity cast
        // below all need the host.
        if (dashboardFragment.getActivity() == null) {
            return;
        }
        String url = BackendRegistry.getActiveBackend().getProductListUrl(dashboardFragment.getContext());
        String title = dashboardFragment.getString(R.string.headline_product);
        BrowserPurchaseFragment fragment = new BrowserPurchaseFragment(url, title);
        // The dashboard fragment becomes the target with request code 7777, so any result the
        // browser fragment sends back can be recognised by that code.
        fragment.setTargetFragment(dashboardFragment, 7777);
        ((TickeosActivity) dashboardFragment.getActivity()).getEosFragmentManager().showFragment(fragment, null, 0, null, true, "BrowserPurchaseFragment", -1);
    }
}
