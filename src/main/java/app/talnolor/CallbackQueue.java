/*
 * Routes map marker events to the listener stored for each marker. onReady registers a
 * MarkerListenerWrapper around this queue with the manager's delegate, and onMarkerEvent looks
 * each marker up in the inherited pending map.
 */
package app.talnolor;

import android.os.RemoteException;

import androidx.annotation.NonNull;

/**
 * Forwards marker events of the map to the listener registered for the marker.
 */
public final class CallbackQueue extends PendingRequestManager implements GoogleMapWrapper.OnMarkerListener {

    /**
     * Value stored in pending per marker; when listener is null, events for that marker are
     * dropped.
     */
    public final class ListenerEntry extends PendingItem {

        public GoogleMapWrapper.OnMarkerListener listener;
    }

    /**
     * Items must be GoogleMarker instances, or the cast throws ClassCastException.
     */
    @Override
    public final void onRemoved(Object item) {
        ((GoogleMarker) item).remove();
    }

    public CallbackQueue(@NonNull final GoogleMapWrapper manager) {
        super(manager);
    }

    @Override
    public final void onMarkerEvent(GoogleMarker innerMarker) {
        final ListenerEntry e = (ListenerEntry) pending.get(innerMarker);
        if (e != null && e.listener != null) {
            e.listener.onMarkerEvent(innerMarker);
        }
    }

    @Override
    public final void onReady() {
        // Without a manager there is no delegate to register with, so readiness is ignored.
        if (manager == null) {
            return;
        }

        try {
            manager.delegate.setMarkerListener(new MarkerListenerWrapper(this));
        } catch(RemoteException ex) {
            // The checked RemoteException is rethrown unchecked.
            throw new RemoteCallException(ex);
        }
    }
}
