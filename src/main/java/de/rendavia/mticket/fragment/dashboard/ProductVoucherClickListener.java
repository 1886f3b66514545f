/*
 * Opens the product voucher screen. It creates a ProductVoucherFragment whose arguments set
 * "origin" to "direct", then shows it through the host activity's fragment manager under its class
 * name as tag.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.view.View;
import de.rendavia.mticket.TickeosActivity;

import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;

class ProductVoucherClickListener implements View.OnClickListener {

    public final DashboardFragment dashboardFragment;

    public ProductVoucherClickListener(DashboardFragment dashboardFragment) {
        this.dashboardFragment = dashboardFragment;
    }

    @Override
    public void onClick(final View v) {
        ProductVoucherFragment productVoucherFragment = new ProductVoucherFragment();
        // The arguments are filled before the fragment is shown, so the origin value is present
        // when the fragment reads them.
        productVoucherFragment.initArguments().putString("origin", "direct");
        TickeosActivity activity = (TickeosActivity) dashboardFragment.getActivity();
        // Without an attached activity the freshly built fragment is simply discarded.
        if (activity == null) {
            return;
        }
        activity
                .getEosFragmentManager()
                .showFragment(productVoucherFragment, null, 0, null, true, "ProductVoucherFragment", -1);
    }
}
