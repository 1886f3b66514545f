package app.talnolor;

import android.view.View;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

/**
 * Takes a tapped take-me-there candidate as the target of the request.
 */
public final class TakeMeThereListener implements TakeMeThereView.ItemClickListener {
    public RequestLocationReceiver locationHandler;

    public TakeMeThereListener(ConnectionRequestPresenter locationHandler) {
        this.locationHandler = locationHandler;
    }

    @Override
    public final void onItemClick(View view, SmartLocationCandidate smartLocationCandidate) {
        // The candidate's location becomes the target (200) of the request.
        this.locationHandler.onLocationSelected(smartLocationCandidate.getLocation(), 200);
    }
}
