/*
 * Tracker base whose tracking callbacks do nothing, so a subclass overrides only the events it
 * wants to forward. It registers the fixed screen name "external.custom" with the parent Tracker.
 */
package de.rendavia.mticket;

import android.app.Activity;

import de.rendavia.mticket.tracking.Tracker;
import de.rendavia.mticket.tracking.TrackingCart;
import de.rendavia.mticket.tracking.TrackingProduct;

public abstract class TickeosLibraryExternalTracker extends Tracker {

    private static final String SCREEN_NAME_CUSTOM = "external.custom";

    public TickeosLibraryExternalTracker() {
        super(SCREEN_NAME_CUSTOM);
    }

    @Override
    public void trackPageEvent(Activity activity, String screenName) {
    }

    @Override
    public void trackButtonEvent(String category) {
    }

    @Override
    public void trackButtonEvent(String category, String action) {
    }

    @Override
    public void trackListItemEvent(String category, String action) {
    }

    @Override
    public void trackSaleEvent(String category, TrackingCart cart) {
    }

    @Override
    public void trackCartEvent(String category, TrackingProduct product) {
    }

    @Override
    public void trackErrorEvent(String category, String error) {
    }

}
