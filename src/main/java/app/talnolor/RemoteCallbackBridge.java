/*
 * Bridges marker clicks and marker removal between a map wrapper and per-marker listeners kept in
 * the inherited pending map. onReady registers a binder with the map delegate so that clicks reach
 * onMarkerClick. onMarkerClick looks up the marker's entry and forwards the click. A
 * RemoteException from the delegate is rethrown unchecked as WrappedRemoteException.
 */
package app.talnolor;

import android.os.RemoteException;

public final class RemoteCallbackBridge extends PendingRequestManager implements GoogleMapWrapper.OnMarkerClickListener {
    /**
     * An entry stored in pending under its marker. When listener is null, clicks on that marker
     * are dropped.
     */
    public final class ListenerEntry extends PendingRequestManager.PendingItem {
        public GoogleMapWrapper.OnMarkerClickListener listener;

        public ListenerEntry() {
            super();
        }
    }

    public RemoteCallbackBridge(GoogleMapWrapper googleMapWrapper) {
        super(googleMapWrapper);
    }

    @Override // app.talnolor.GoogleMapWrapper.OnMarkerClickListener
    public final void onMarkerClick(Marker marker) {
        ListenerEntry listenerCb = (ListenerEntry) pending.get(marker);
        if (listenerCb != null && listenerCb.listener != null) {
            listenerCb.listener.onMarkerClick(marker);
        }
    }

    @Override // app.talnolor.PendingRequestManager
    public final void onRemoved(Object object) {
        // Removal deletes the marker from the map through its delegate.
        Marker marker = (Marker) object;
        try {
            marker.delegate.remove();
        } catch (RemoteException e) {
            throw new WrappedRemoteException(e);
        }
    }

    @Override // app.talnolor.PendingRequestManager
    public final void onReady() {
        // If manager is still null, no click listener is registered.
        GoogleMapWrapper googleMapWrapper = manager;
        if (googleMapWrapper != null) {
            try {
                googleMapWrapper.delegate.setOnMarkerClickListener(new MarkerClickListenerBinder(this));
            } catch (RemoteException e) {
                throw new WrappedRemoteException(e);
            }
        }
    }

}
