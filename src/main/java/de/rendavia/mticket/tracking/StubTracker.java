/*
 * A Tracker whose every event method does nothing, shared through the single INSTANCE under the
 * tag "StubShopTracker".
 */
package de.rendavia.mticket.tracking;

import android.app.Activity;

public class StubTracker extends Tracker {

    /**
     * The private constructor keeps this the only instance; TrackerRegistry stores it in place of
     * a null tracker and wraps it for backends without one.
     */
    public final static StubTracker INSTANCE = new StubTracker();

    private StubTracker() {
        super("StubShopTracker");
    }

    @Override
    public void trackPageEvent(Activity activity, String page) {
    }

    @Override
    public void trackButtonEvent(String event) {
    }

    @Override
    public void trackListItemEvent(String event, String key) {
    }

    @Override
    public void trackCartEvent(String event, TrackingProduct product) {
    }

    @Override
    public void trackSaleEvent(String event, TrackingCart cart) {
    }

    @Override
    public void trackErrorEvent(String event, String error) {
    }

    @Override
    public void trackButtonEvent(String event, String name) {
    }

}
