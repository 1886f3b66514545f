/*
 * Handles a click on one dashboard category. It logs a list-item tracking event, then builds a
 * library action bundle that names the product list screen and carries the category as JSON. The
 * bundle is forwarded to the host activity. Each instance is bound to one fragment and one
 * category.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.os.Bundle;
import android.view.View;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.product.category_tree.app_models.AppCategory;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

class CategoryClickListener implements View.OnClickListener {

    public final DashboardFragment dashboardFragment;
    public final AppCategory category;

    public CategoryClickListener(DashboardFragment dashboardFragment, AppCategory category) {
        this.dashboardFragment = dashboardFragment;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // The tracking label is the localized dashboard category string, and no extra data is sent
        // with it.
        TrackerRegistry.getTracker().trackListItemEvent(dashboardFragment.getString(R.string.tickeos_tracking_dashboard_listitem_category), null);

        Bundle action = new Bundle();
        // The action entry tells the receiving activity which screen to open, and the category is
        // serialized with the shared Gson instance next to it.
        action.putSerializable("de.rendavia.mticket.TickeosLibrary.ACTION", TickeosLibrary.LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
        action.putString("de.rendavia.mticket.TickeosLibrary.PRODUCT_CATEGORY", GsonProvider.getGson().toJson(category));
        TickeosLibraryInternal.forwardToTickeosActivity((TickeosActivity) dashboardFragment.getActivity(), action, false);
    }
}
