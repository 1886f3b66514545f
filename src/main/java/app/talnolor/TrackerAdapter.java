package app.talnolor;

import android.app.Activity;

import de.rendavia.mticket.TickeosLibraryExternalTracker;

/**
 * Hands the ticket shop's tracking events to the app's tracker: the event's category as action,
 * its detail (action, screen, error) as value.
 */
public class TrackerAdapter extends TickeosLibraryExternalTracker {

    private final TicketShopTracker tracker;

    public TrackerAdapter(TicketShopTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void trackPageEvent(Activity activity, String screenName) {
        tracker.trackEvent(screenName, null);
    }

    @Override
    public void trackButtonEvent(String category) {
        tracker.trackEvent(category, null);
    }

    @Override
    public void trackButtonEvent(String category, String action) {
        tracker.trackEvent(category, action);
    }

    @Override
    public void trackListItemEvent(String category, String action) {
        tracker.trackEvent(category, action);
    }

    @Override
    public void trackErrorEvent(String category, String error) {
        tracker.trackEvent(category, error);
    }
}
