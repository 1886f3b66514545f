/*
 * Click handler for the summary button that runs three steps in order. It logs a button event with
 * the tracking label current at click time, clears focus from the focused view, and then starts
 * the buy flow through SummaryFragment.onBuyClicked.
 */
package de.rendavia.mticket.buyticket.summary;

import android.view.View;

import de.rendavia.mticket.tracking.TrackerRegistry;

class TrackedClickListener implements View.OnClickListener {

    public final SummaryFragment fragment;
    public final SummaryButtonLabels buttonLabels;

    public TrackedClickListener(SummaryFragment fragment, SummaryButtonLabels buttonLabels) {
        this.fragment = fragment;
        this.buttonLabels = buttonLabels;
    }

    @Override
    public void onClick(View v) {
        TrackerRegistry.getTracker().trackButtonEvent(buttonLabels.getTrackingLabel());

        View view = fragment.getActivity().getCurrentFocus();
        if (null != view) {
            view.clearFocus();
        }

        SummaryFragment.onBuyClicked(fragment);
    }
}
