/*
 * Maps backend identifiers to Tracker instances and returns the tracker for whichever backend
 * BackendRegistry reports as active. initialize must run before getInstance or getTracker, since
 * both read the static instance it creates. The first lookup for a backend with no registered
 * tracker returns StubTracker.INSTANCE and stores a CustomTracker around it, so later lookups for
 * that backend get the wrapper, which prefixes event names with the backend's tracker event
 * prefix. setTracker replaces the entry for a tag, storing the stub when given null.
 */
package de.rendavia.mticket.tracking;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.backend.structure.Backend;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Singleton TrackerRegistry holds each backend's Tracker instance and returns the one of the
 * active backend from the global BackendRegistry.
 */
public class TrackerRegistry {

    private static TrackerRegistry instance;

    public static TrackerRegistry getInstance() {
        return instance;
    }

    /**
     * When called on the singleton, this locks the same object as the synchronized setTracker, so
     * lookups and registrations don't interleave.
     */
    public static Tracker getTracker() {
        Tracker tracker;
        synchronized (instance) {
            final TrackerRegistry reg = instance;
            final Backend b = BackendRegistry.getActiveBackend();
            tracker = reg.trackers.get(b.getIdentifier());
            // default to a stub shopTracker
            if (tracker == null) {
                tracker = StubTracker.INSTANCE;
                reg.trackers.put(b.getIdentifier(), new CustomTracker(tracker));
            }
        }
        return tracker;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new TrackerRegistry(new WeakReference<>(context).get());
        }
    }

    private final Map<String, Tracker> trackers = new ArrayMap<>();

    public TrackerRegistry(Context context) {
    }

    public synchronized void setTracker(String tag, Tracker tracker) {
        if (tracker == null) {
            tracker = StubTracker.INSTANCE;
        }
        trackers.put(tag, tracker);
    }

    /**
     * Prepends the prefix to the event or page name and passes every other argument unchanged;
     * with prefix "app_", an event "buy" reaches the delegate as "app_buy".
     */
    public static class CustomTracker extends Tracker {

        private Tracker delegate;
        private String prefix;


        public CustomTracker(Tracker delegate) {
            super("external.custom");
            this.delegate = delegate;
            // The prefix is read once here, from the backend that is active at construction.
            this.prefix = BackendRegistry.getActiveBackend().getTrackerEventPrefix();
        }

        @Override
        public void trackPageEvent(Activity activity, String page) {
            delegate.trackPageEvent(activity, prefix + page);
        }

        @Override
        public void trackButtonEvent(String event) {
            delegate.trackButtonEvent(prefix + event);
        }

        @Override
        public void trackListItemEvent(String event, String key) {
            delegate.trackListItemEvent(prefix + event, key);
        }

        @Override
        public void trackCartEvent(String event, TrackingProduct product) {
            delegate.trackCartEvent(prefix + event, product);
        }

        @Override
        public void trackSaleEvent(String event, TrackingCart cart) {
            delegate.trackSaleEvent(prefix + event, cart);
        }

        @Override
        public void trackErrorEvent(String event, String error) {
            delegate.trackErrorEvent(prefix + event, error);
        }

        @Override
        public void trackButtonEvent(String event, String name) {
            delegate.trackButtonEvent(prefix + event, name);
        }
    }
}
