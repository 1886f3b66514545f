package app.talnolor;

import android.view.View;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

/**
 * Centers the map on a tapped location candidate.
 */
public final class TakeMeThereListener implements TakeMeThereView.ItemClickListener {
    public MapScreenFactory locationHandler;

    public TakeMeThereListener(ConnectionRequestPresenter locationHandler) {
        this.locationHandler = locationHandler;
    }

    @Override
    public final void onCandidateClick(View view, SmartLocationCandidate smartLocationCandidate) {
        // The candidate's location is shown with the fixed value 10000.
        this.locationHandler.showLocation(smartLocationCandidate.getLocation(), 10000);
    }
}
