/*
 * Client for the Google Play services location service: it builds the binder interface for the
 * location manager service, sends update requests in the form the service supports, and tracks
 * three maps of listeners and callbacks. Disconnecting first sends an update request for every
 * listener, pending listener and pending callback, clears each map under its own lock, and sends
 * one more update request if the client is still flagged active, before the base client
 * disconnects. Any failure in that cleanup is logged and the disconnect goes ahead.
 */
package app.talnolor;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.Collection;
import java.util.HashMap;

public final class LocationServiceClient extends GmsServiceClient {
    /**
     * Registered listener holders; disconnect sends one request per value and then clears the map
     * under its lock.
     */
    public final HashMap locationListeners = new HashMap();
    public final HashMap pendingListeners = new HashMap();
    public final HashMap pendingCallbacks = new HashMap();
    /**
     * When true at disconnect, one final update request is sent; requestUpdates clears it.
     */
    public boolean clientActive;
    public final String clientName;

    public LocationServiceClient(Context context, Looper looper, GmsClientConfig config, GmsConnectionCallbacks connectionCallbacks, GmsConnectionFailedListener failedListener) {
        super(context, looper, 23, config, connectionCallbacks, failedListener);
        this.clientName = "locationServices";
    }

    public final void requestUpdates(UpdateRequest request) {
        // Uses the newer request form only when the service reports the update feature at the
        // required version or higher; otherwise the legacy call is made.
        if (hasFeature(LocationFeatures.updateFeature)) {
            ((LocationManagerService) getService()).sendUpdateRequest(request);
        } else {
            ((LocationManagerService) getService()).sendLegacyUpdateRequest();
            Status status = Status.f;
        }
        // Cleared after either path, so a disconnect sends at most one such request.
        this.clientActive = false;
    }

    /**
     * A feature matches by name and only the first match is compared: the service listing version
     * 2 passes a requirement of 1, while 1 against 2 fails. No feature list gives false.
     */
    public final boolean hasFeature(ServiceFeature feature) {
        ServiceFeature[] available = getAvailableFeatures();
        if (available == null) {
            return false;
        }
        ServiceFeature feature2 = null;
        for (ServiceFeature feature3 : available) {
            if (feature.name.equals(feature3.name)) {
                feature2 = feature3;
                break;
            }
        }
        return feature2 != null && feature2.getVersion() >= feature.getVersion();
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        IInterface queryLocalInterface;
        // A null binder gives no interface.
        if (iBinder == null) {
            return null;
        }
        queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        // An in-process implementation is used directly; otherwise calls go through a proxy over
        // the binder.
        return queryLocalInterface instanceof LocationManagerService ? (LocationManagerService) queryLocalInterface : new LocationManagerServiceProxy(iBinder);
    }

    @Override
    public final void disconnect() {
        // Locking the client keeps two disconnects from running the cleanup at the same time.
        synchronized (this) {
            // Cleanup needs a live connection; when not connected the maps are left as they are
            // and only the base disconnect runs.
            if (isConnected()) {
                try {
                    synchronized (this.locationListeners) {
                        for (LocationListenerHolder listenerHolder : (Collection<LocationListenerHolder>) this.locationListeners.values()) {
                            ((LocationManagerService) getService()).updateListener(new ListenerUpdateRequest(2, null, listenerHolder, null, null, null, null));
                        }
                        this.locationListeners.clear();
                    }
                    synchronized (this.pendingListeners) {
                        for (PendingListenerHolder pendingListener : (Collection<PendingListenerHolder>) this.pendingListeners.values()) {
                            ((LocationManagerService) getService()).updateListener(new ListenerUpdateRequest(2, null, null, pendingListener, null, null, null));
                        }
                        this.pendingListeners.clear();
                    }
                    synchronized (this.pendingCallbacks) {
                        for (PendingCallbackHolder pendingCallback : (Collection<PendingCallbackHolder>) this.pendingCallbacks.values()) {
                            ((LocationManagerService) getService()).updateCallback(new CallbackUpdateRequest(2, null, pendingCallback, null));
                        }
                        this.pendingCallbacks.clear();
                    }
                    if (this.clientActive) {
                        requestUpdates(new UpdateRequest());
                    }
                } catch (Exception e) {
                    Log.e("LocationClientImpl", "Client disconnected before listeners could be cleaned up", e);
                }
            }
            super.disconnect();
        }
    }

    @Override
    public final ServiceFeature[] getApiFeatures() {
        return LocationFeatures.allFeatures;
    }

    @Override
    public final Bundle getServiceRequestExtras() {
        Bundle bundle = new Bundle();
        // Names this client "locationServices" in the service request.
        bundle.putString("client_name", this.clientName);
        return bundle;
    }

    @Override
    public final int getMinApkVersion() {
        return 11717000;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }
}
