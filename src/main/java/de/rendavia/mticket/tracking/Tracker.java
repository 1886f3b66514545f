package de.rendavia.mticket.tracking;

import android.app.Activity;

/**
 * Base for tracking back ends. The tag identifies the implementation and cannot change after
 * construction.
 */
public abstract class Tracker {

    private final String mTag;

    /**
     * The tag is fixed here and exposed through the final getTag.
     */
    public Tracker(final String tag) {
        mTag = tag;
    }

    /**
     * This page has been shown
     *
     * @param activity Activity
     * @param page Name of the page
     */
    public abstract void trackPageEvent(Activity activity, String page);

    /**
     * sth. has been clicked
     *
     * @param event event name
     */
    public abstract void trackButtonEvent(String event);

    /**
     * this listview-item has been clicked
     *
     * @param event event name
     * @param key    Name of the button
     */
    public abstract void trackListItemEvent(String event, String key);

    /**
     * stuff has been added to the cart
     *
     * @param event event name
     * @param product for more info about tracking stuff takt a look into de.rendavia.mticket.tracking.TrackingProduct !!!
     */
    public abstract void trackCartEvent(String event, TrackingProduct product);

    /**
     * the user did shop in the app
     *
     * @param event event name
     * @param cart for more info about tracking stuff takt a look into de.rendavia.mticket.tracking.TrackingCart !!!
     */
    public abstract void trackSaleEvent(String event, TrackingCart cart);

    /**
     * user has been on this page and got error message
     *
     * @param event event name
     * @param error error message
     */
    public abstract void trackErrorEvent(String event, String error);

    /**
     * sth. has been clicked
     *
     * @param event event name
     * @param name    name of the button
     */
    public abstract void trackButtonEvent(String event, String name);

    /**
     * Returns the tag.
     * @return tag
     */
    public final String getTag() {
        return mTag;
    }
}
