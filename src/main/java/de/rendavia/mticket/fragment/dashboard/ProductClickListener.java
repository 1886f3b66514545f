/*
 * Handles a click on one product shown on the dashboard. The node's base product, the host
 * activity and a tracking label go to ProductClickedHandler, which does the rest. The two nulls
 * are passed through to that handler unchanged.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.view.View;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.buyticket.product.ProductClickedHandler;
import de.rendavia.mticket.model.product.category_tree.ProductNode;
import de.tickeos.mobile.android.R;

class ProductClickListener implements View.OnClickListener {

    public final DashboardFragment dashboardFragment;
    public final ProductNode productNode;

    public ProductClickListener(DashboardFragment dashboardFragment, ProductNode productNode) {
        this.dashboardFragment = dashboardFragment;
        this.productNode = productNode;
    }

    @Override
    public void onClick(View v) {
        TickeosActivity activity = (TickeosActivity) dashboardFragment.getActivity();
        // A null activity means the fragment is no longer attached, so the click is dropped before
        // getString would need a context.
        if (activity != null) {
            ProductClickedHandler.handleProductClick(productNode.getBaseProduct(), null, null, activity, dashboardFragment.getString(R.string.tickeos_tracking_dashboard_listitem_product));
        }
    }
}
