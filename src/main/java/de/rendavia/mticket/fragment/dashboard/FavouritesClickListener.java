/*
 * Opens the favourites list from the dashboard. It logs a button tracking event and pushes a new
 * FavoriteListFragment onto the host activity's fragment manager under the tag
 * "FavoriteListFragment".
 */
package de.rendavia.mticket.fragment.dashboard;

import android.view.View;
import de.rendavia.mticket.TickeosActivity;

import de.rendavia.mticket.buyticket.productlist.FavoriteListFragment;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

class FavouritesClickListener implements View.OnClickListener {

    public final DashboardFragment dashboardFragment;

    public FavouritesClickListener(DashboardFragment dashboardFragment) {
        this.dashboardFragment = dashboardFragment;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity and cannot resolve strings, so the click is ignored.
        if (!dashboardFragment.isAdded()) return;
        TrackerRegistry.getTracker().trackButtonEvent(dashboardFragment.getString(R.string.tickeos_tracking_dashboard_button_favourites));
        ((TickeosActivity) dashboardFragment.getActivity()).getEosFragmentManager().showFragment(new FavoriteListFragment(), null, 0, null, true, "FavoriteListFragment", -1);
    }
}
