/*
 * Opens the journey planner when the dashboard view is clicked, handing the fragment's host
 * activity and the library's journey planner intent to the internal launcher.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.view.View;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.internal.TickeosLibraryInternal;

class ActivityLaunchClickListener implements View.OnClickListener {

    public final DashboardFragment dashboardFragment;

    public ActivityLaunchClickListener(DashboardFragment dashboardFragment) {
        this.dashboardFragment = dashboardFragment;
    }

    @Override
    public void onClick(View v) {
        // The host activity is cast to TickeosActivity, so the fragment must be attached to one at
        // click time.
        TickeosLibraryInternal.startActivityIntent((TickeosActivity) dashboardFragment.getActivity(),
                TickeosLibraryInternal.getJourneyPlannerIntent());
    }
}
