package app.talnolor;

import androidx.annotation.Nullable;

/**
 * A tracker that the ticket shop reports its events to (see Phase).
 */
public interface TicketShopTracker {

    /** Reports the event action, with name as its value when there is one. */
    void trackEvent(String action, @Nullable String name);
}
